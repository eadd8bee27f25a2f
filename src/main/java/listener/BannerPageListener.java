/*
 * Mirrors RecyclerView scroll offsets and scroll state, plus the selected page index.
 */
package listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图翻页监听
 */
public interface BannerPageListener {
    void onPageScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageScrollStateChanged(RecyclerView recyclerView, int newState);

    void onPageSelected(int index);
}
