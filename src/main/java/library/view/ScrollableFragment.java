/*
 * Base fragment for one page of a pager. Subclasses expose their scrollable view and may notify
 * the BottomBarController stored by setOwner.
 */
package library.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.knowledge.weddingtool.bean.BottomBarController;

/**
 * 分页中的一页：向外提供自己的可滚动控件（供 HeaderScrollView 判断和传递滑动）；
 * 设置了 owner 时，列表滚动会通知 owner 收起或显示底部栏。
 */
public abstract class ScrollableFragment extends Fragment {

    protected BottomBarController owner;

    public abstract View getScrollableView();

    public void setOwner(BottomBarController owner) {
        this.owner = owner;
    }
}
