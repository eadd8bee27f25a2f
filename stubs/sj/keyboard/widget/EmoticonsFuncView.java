// Stand-in for XhsEmoticonsKeyboard's EmoticonsFuncView (sj.keyboard.widget, not served by any registry): the pager
// of emoticon pages. It tells its listener (OnEmoticonsPageViewListener) about paging: playBy(oldPos, newPos, set) =
// moved within a set, playTo(pos, set) = went to a page of another set, emoticonSetChanged(set) = the set changed.
package sj.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;

/**
 * On each page selection checkPageChange compares the sets holding the old and new positions,
 * giving the listener playBy with positions counted from the set's first page when they match,
 * else playTo and emoticonSetChanged; setAdapter reports the first set only if the listener was
 * set before it.
 */
public class EmoticonsFuncView extends ViewPager {

    public interface OnEmoticonsPageViewListener {
        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void emoticonSetChanged(PageSetEntity pageSetEntity);
    }

    private PageSetAdapter pageSetAdapter;
    private OnEmoticonsPageViewListener listener;
    private int currentPagePosition;

    public EmoticonsFuncView(Context context) {
        this(context, null);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkPageChange(position);
                currentPagePosition = position;
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        pageSetAdapter = adapter;
        currentPagePosition = 0;
        if (adapter != null && listener != null && !adapter.getPageSetEntityList().isEmpty()) {
            PageSetEntity first = adapter.getPageSetEntityList().get(0);
            listener.playTo(0, first);
            listener.emoticonSetChanged(first);
        }
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        this.listener = listener;
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (pageSetAdapter == null || pageSetAdapter.getCount() == 0) {
            return;
        }
        int start = pageSetAdapter.getPageSetStartPosition(pageSetEntity);
        if (start >= 0) {
            setCurrentItem(start);
        }
    }

    private void checkPageChange(int position) {
        if (pageSetAdapter == null || listener == null) {
            return;
        }
        PageSetEntity newSet = pageSetAdapter.getPageSet(position);
        PageSetEntity oldSet = pageSetAdapter.getPageSet(currentPagePosition);
        if (newSet == null) {
            return;
        }
        int newStart = pageSetAdapter.getPageSetStartPosition(newSet);
        if (newSet == oldSet) {
            listener.playBy(currentPagePosition - newStart, position - newStart, newSet);
        } else {
            listener.playTo(position - newStart, newSet);
            listener.emoticonSetChanged(newSet);
        }
    }
}
