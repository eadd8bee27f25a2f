/*
 * Single callback that receives the clicked banner's int position.
 */
package listener;

/**
 * 轮播图点击监听，position 为真实数据位置
 */
public interface BannerClickListener {
    void onItemClick(int position);
}
