/*
 * Binds one wedding case into a list row: a swipeable pager of media pages (a video cover first
 * when the case has a video, then its images), the author's details, an optional service card and
 * a favorite toggle. The pager is built only on the first bind of a holder that has pages; later
 * binds of that holder refresh only the text, service and favorite views. When a shared Timer has
 * been set, each pager build schedules a repeating task on it that moves the pager forward on the
 * view's thread. Favorite taps go through FavoriteClickListener, whose FavoriteCallback writes the
 * result back into the same holder and item.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.click.NoDoubleClickListener;
import app.share.AvatarLoader;
import binder.ItemBinder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.adapter.ImageViewPagerAdapter;
import com.peltebex.wedqq.detail.bean.CaseInfoItem;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.WeddingServiceItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import screen.ScreenUtils;
import util.ListUtils;

public class CaseInfoAdapter extends ItemBinder<CaseInfoItem, CaseInfoAdapter.CaseInfoHolder> {
    /**
     * Receives the whole case item when its service card is tapped. It is read at click time, so
     * setting it after binding still works, and null makes the tap do nothing.
     */
    public CaseClickListener clickListener;
    /**
     * Shared by every holder. Each pager built while it is non-null adds its own auto-advance
     * task; while it is null, pagers do not scroll by themselves.
     */
    public Timer timer;

    @Override
    public void onBindViewHolder(@NonNull CaseInfoHolder holder, @NonNull CaseInfoItem item) {
        // The play icon is shown only when the case has a video. Tapping it opens VideoActivity
        // with a one-item list at index 0, built from the cover and video URL.
        if (!TextUtils.isEmpty(item.video)) {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playIcon.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    List<VideoItem> list = new ArrayList<>();
                    VideoItem videoItem = new VideoItem("");
                    videoItem.cover = item.cover;
                    videoItem.url = item.video;
                    list.add(videoItem);
                    VideoActivity.start(holder.itemView.getContext(), list, 0, "");
                }
            });
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        // Page order is the video cover first, tagged type "video" so the page listener can tell
        // it apart, then every image. item.images must be non-null, because addAll throws a
        // NullPointerException on null.
        List<ImageItem> imageList = new ArrayList<>();
        if (!TextUtils.isEmpty(item.video)) {
            ImageItem videoItem = new ImageItem();
            videoItem.path = item.cover;
            videoItem.type = "video";
            imageList.add(videoItem);
        }
        imageList.addAll(item.images);

        // A holder keeps its first pager adapter, so this block runs only while pagerAdapter is
        // null and the item has at least one page.
        if (holder.pagerAdapter == null) {
            if (!ListUtils.isEmpty(imageList)) {
                // Finds the tallest page by height/width ratio so the container fits it. For
                // example, 800x1200 (1.5) beats 1000x500 (0.5). A page counts only when its width
                // is positive and its height is also positive, since the ratio must exceed 0.
                float maxScale = 0;
                int maxHeight = 0, maxWidth = 0;
                for (ImageItem image : imageList) {
                    int height = image.height;
                    int width = image.width;
                    // A zero width makes scale Infinity, or NaN when the height is also zero, so
                    // an image without a width is skipped.
                    float scale = height * 1.0f / width;
                    if (width > 0 && scale > maxScale) {
                        maxHeight = height;
                        maxWidth = width;
                        maxScale = scale;
                    }
                }
                // If no page has both a positive width and a positive height, the first page's
                // size is used. If that width is also 0, the container wraps its content.
                if (maxScale == 0) {
                    maxHeight = imageList.get(0).height;
                    maxWidth = imageList.get(0).width;
                }

                // maxScale is passed to the pager adapter and stays 0 in the fallback case above.
                holder.pagerAdapter = new ImageViewPagerAdapter(holder.itemView.getContext(), maxScale, imageList);
                holder.viewPager.setAdapter(holder.pagerAdapter);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.maxHeightContainer.getLayoutParams();
                // Container height = screen width × maxHeight / maxWidth, in integer math. For
                // example, a 1080 screen with a 800x1200 image gives 1620. A zero maxWidth (no
                // image has a width) wraps the content.
                params.height = maxWidth > 0 ? ScreenUtils.getScreenWidth(holder.itemView.getContext()) * maxHeight / maxWidth
                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                // The counter starts at "1/N" to match the starting page chosen below.
                if (!ListUtils.isEmpty(imageList)) {
                    holder.numText.setText("1/" + imageList.size());
                    holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The pager works with large virtual positions, and position modulo
                            // the page count maps them to a real page. For example, with 3 pages,
                            // position 7 gives index 1 and the text "2/3". The play icon is shown
                            // only while the video page is selected.
                            int index = position % imageList.size();
                            if ("video".equals(imageList.get(index).type)) {
                                holder.playIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.playIcon.setVisibility(View.GONE);
                            }
                            holder.numText.setText((position % imageList.size() + 1) + "/" + imageList.size());

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
                holder.maxHeightContainer.setVisibility(View.VISIBLE);
                //图片移到中间
                int size = imageList.size();
                // mid - mid % size is a multiple of size, so position % size is 0 and the first
                // page shown is imageList[0], matching the "1/N" text. For example, with 2 pages
                // this gives 1073741822.
                int mid = Integer.MAX_VALUE / 2;
                holder.viewPager.setCurrentItem(mid - mid % size);

                if (timer != null) {
                    // The first advance comes after 4000 ms and then repeats every 4000 ms. The
                    // task runs on the Timer's thread, so the page change is posted to the view.
                    // Cancelling discards every task on the shared timer, not just this holder's.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (holder.viewPager != null) {
                                holder.viewPager.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Moves one page forward with a smooth scroll. The modulo
                                        // mapping above makes this wrap around to the first real
                                        // page.
                                        holder.viewPager.setCurrentItem(holder.viewPager.getCurrentItem() + 1, true);
                                    }
                                });
                            } else {
                                timer.cancel();
                            }
                        }
                    }, 4000, 4000);
                }
            } else {
                // With no pages at all, the media area is hidden.
                holder.maxHeightContainer.setVisibility(View.GONE);
            }

        }
        // These fields are refreshed on every bind, unlike the pager.
        holder.titleText.setText(item.title);
        AvatarLoader.loadAvatar(holder.itemView.getContext(), item.avatar, holder.avatar);
        holder.nameText.setText(item.user_name);
        holder.regionText.setText("来自" + item.region_name);
        holder.dateText.setText(item.hold_date + "礼成");
        holder.descText.setText(item.desc);

        // The service card is shown only when the case has a service. Its price is shown with a
        // currency sign in front of the minimum price.
        if (item.service != null) {
            WeddingServiceItem service = item.service;
            holder.serviceLayout.setVisibility(View.VISIBLE);
            holder.coverImage.loadImage(service.cover, HLLoadingImageView.Type.SMALL);
            holder.caseTitleText.setText(service.name);
            holder.casePriceText.setText("¥" + service.min_price + "起");
            holder.serviceLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (clickListener == null) {
                        return;
                    }
                    clickListener.onCaseClick(item);
                }
            });
        } else {
            holder.serviceLayout.setVisibility(View.GONE);
        }

        // The icon is selected only when is_favorite is exactly "1". A new listener is made on
        // each bind, capturing this holder and item so the result of the request updates them.
        holder.praiseIcon.setSelected("1".equals(item.is_favorite));
        holder.praiseNumText.setText(item.favorite_count + "");
        holder.praiseIcon.setOnClickListener(new FavoriteClickListener(this, holder, item));
    }

    @NonNull
    @Override
    public CaseInfoHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The view is inflated without attaching it, because the RecyclerView attaches item views
        // itself.
        View view = layoutInflater.inflate(R.layout.item_case_info, viewGroup, false);
        return new CaseInfoHolder(view);
    }

    /**
     * Caches the row's views. pagerAdapter stays null until the first bind that has pages.
     */
    public static class CaseInfoHolder extends RecyclerView.ViewHolder {
        public ImageViewPagerAdapter pagerAdapter;

        public FrameLayout maxHeightContainer;
        public ViewPager viewPager;
        public TextView numText;
        public ImageView playIcon;
        public TextView titleText;
        public CircleImageView avatar;
        public ImageView praiseIcon;
        public TextView praiseNumText;
        public TextView nameText;
        public TextView regionText;
        public TextView dateText;
        public TextView descText;

        public LinearLayout serviceLayout;
        public HLLoadingImageView coverImage;
        public TextView caseTitleText;
        public TextView casePriceText;
        public TextView caseMoreText;

        public CaseInfoHolder(@NonNull View itemView) {
            super(itemView);
            maxHeightContainer = itemView.findViewById(R.id.fl_max_height);
            viewPager = itemView.findViewById(R.id.view_pager);
            // Keeps three pages on each side of the current one alive, so nearby pages are not
            // rebuilt while swiping or auto-advancing.
            viewPager.setOffscreenPageLimit(3);
            numText = itemView.findViewById(R.id.tv_num);
            playIcon = itemView.findViewById(R.id.iv_video_play);
            titleText = itemView.findViewById(R.id.tv_title);
            avatar = itemView.findViewById(R.id.iv_avatar);
            praiseIcon = itemView.findViewById(R.id.iv_praise);
            praiseNumText = itemView.findViewById(R.id.tv_praise_num);
            nameText = itemView.findViewById(R.id.tv_name);
            regionText = itemView.findViewById(R.id.tv_region);
            dateText = itemView.findViewById(R.id.tv_date);
            descText = itemView.findViewById(R.id.tv_desc);

            serviceLayout = itemView.findViewById(R.id.ll_service);
            coverImage = itemView.findViewById(R.id.iv_cover);
            caseTitleText = itemView.findViewById(R.id.tv_case_title);
            casePriceText = itemView.findViewById(R.id.tv_case_price);
            caseMoreText = itemView.findViewById(R.id.tv_case_more);
        }
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public CaseInfoAdapter setClickListener(CaseClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface CaseClickListener {
        public void onCaseClick(CaseInfoItem item);
    }

    /**
     * Should be set before rows are bound, because only pagers built after this call get an
     * auto-advance task.
     */
    public CaseInfoAdapter setTimer(Timer timer) {
        this.timer = timer;
        return this;
    }
}
