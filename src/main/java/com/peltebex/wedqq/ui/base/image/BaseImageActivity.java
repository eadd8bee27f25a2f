package com.peltebex.wedqq.ui.base.image;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * 全屏看图页基类：页码文字（indexText）、底部说明栏（bottomLayout、descText）和打开的那张图的位置
 * （currentIndex / position）。initViews 找控件之后，initData 调用 initContent 填充图片。
 * 点击图片时底部栏显示或隐藏。
 */
public abstract class BaseImageActivity extends BaseActivity {

    public TextView indexText;
    public TextView descText;
    public RelativeLayout bottomLayout;
    public int currentIndex;
    public int position;

    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    public DisplayImageOptions imageOptions = displayOptions;

    @Override
    public void initData() {
        initContent();
    }

    /**
     * 读取页面参数，填充图片
     */
    public void initContent() {
    }

    /**
     * 点击图片：显示或隐藏底部栏
     */
    public void onImageClick() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
