/*
 * Binds a case entry into a row: the item's first image, if any, is shown in a ViewPager through a
 * new ImageViewPagerAdapter inside a container sized to the screen width at that image's aspect
 * ratio, followed by title, date and description texts. The holder looks up its views once when
 * onCreateViewHolder inflates the row and keeps the adapter from the latest bind. Static getters
 * on the holder hand those fields back to the binder. Each bind rewrites the container's
 * visibility and the three texts, so a recycled row keeps none of the previous item's values.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.adapter.ImageViewPagerAdapter;
import com.peltebex.wedqq.detail.bean.CaseInfoItem;
import com.peltebex.wedqq.detail.bean.ServiceInfoItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import binder.ItemBinder;
import screen.ScreenUtils;
import util.ListUtils;

public class CaseInfoViewBinder extends ItemBinder<CaseInfoItem, CaseInfoViewBinder.CaseInfoHolder> {

    public ServiceClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull CaseInfoHolder holder, @NonNull CaseInfoItem item) {
        // Holds at most one image, the item's first. When ListUtils reports the image list empty,
        // pathList stays empty and the image container is hidden further down.
        List<ImageItem> pathList = new ArrayList<>();
//        设置显示一张图片
        if (!ListUtils.isEmpty(item.images)) {
            pathList.add(item.images.get(0));
        }

        // The pager is set up again on every bind, so a recycled holder shows the current
        // item's image and height.
        holder.setAdapter(holder, null);
        if (holder.getAdapter(holder) == null) {
            // Tracks the image with the largest height-to-width ratio. Starting at 0 means only a
            // positive ratio can win, so a zero height never qualifies.
            float maxHeightRatio = 0;
            int maxHeight = 0;
            int maxWidth = 0;
            if (!ListUtils.isEmpty(pathList)) {
                for (ImageItem itemEntity : pathList) {
                    int height1 = itemEntity.height;
                    int width1 = itemEntity.width;
                    // With width 0 this float division gives Infinity or NaN rather than throwing,
                    // so an image without a width is skipped.
                    float ratio = height1 * 1f / width1;
                    // Example: an 800x600 image (width 800, height 600) gives 0.75, which beats
                    // the starting 0 and leaves maxHeight 600 and maxWidth 800.
                    if (width1 > 0 && ratio > maxHeightRatio) {
                        maxHeight = itemEntity.height;
                        maxWidth = itemEntity.width;
                        maxHeightRatio = ratio;
                    }
                }
                // No image qualified because its width or height was 0, so the first image's own
                // size is used. With width 0, the height below then falls back to WRAP_CONTENT.
                if (maxHeightRatio == 0) {
                    maxHeight = pathList.get(0).height;
                    maxWidth = pathList.get(0).width;
                }
                // The adapter receives the winning ratio, or 0 when none qualified. It is stored
                // on the holder before the pager reads it back through getAdapter.
                holder.setAdapter(holder, new ImageViewPagerAdapter(holder.itemView.getContext(), maxHeightRatio, pathList));
                holder.getViewPager(holder).setAdapter(holder.getAdapter(holder));
                // The cast requires the container's parent to be a LinearLayout. Any other parent
                // would throw ClassCastException here.
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) holder.getMaxHeightContainer(holder).getLayoutParams();
                // Integer arithmetic, e.g. width 1080, 800x600 image gives 810; maxWidth 0 wraps
                // the content.
                linearLayout.height = maxWidth > 0 ? ScreenUtils.getScreenWidth(holder.itemView.getContext()) * maxHeight / maxWidth
                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.getMaxHeightContainer(holder).setLayoutParams(linearLayout);
                if (!ListUtils.isEmpty(pathList)) {
                    holder.getViewPager(holder).setEnabled(false);
                    // Listeners left by an earlier bind of this recycled holder are cleared before
                    // adding one, so each bind leaves exactly one listener on the pager.
                    holder.getViewPager(holder).clearOnPageChangeListeners();
                    holder.getViewPager(holder).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            pathList.get(position % pathList.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
                // The container is visible only when there is an image to show. Otherwise GONE
                // removes it from the layout so it takes no space.
                holder.getMaxHeightContainer(holder).setVisibility(View.VISIBLE);
            } else {
                holder.getMaxHeightContainer(holder).setVisibility(View.GONE);
            }
        }

        holder.getTitleText(holder).setText(item.title);
        holder.getDateText(holder).setText(item.hold_date);
        holder.getDescText(holder).setText(item.desc);
    }

    @Override
    @NonNull
    public CaseInfoHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while
        // viewGroup still supplies the layout params.
        View view = layoutInflater.inflate(R.layout.item_guest_film_info, viewGroup, false);
        return new CaseInfoHolder(view);
    }

    /**
     * Stores the listener and returns this binder so the call can be chained after construction.
     */
    public CaseInfoViewBinder setListener(ServiceClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ServiceClickListener {
        void onServiceClick(ServiceInfoItem item);
    }

    /**
     * Views are found once in the constructor. The adapter field starts null and is replaced on
     * every bind.
     */
    public static class CaseInfoHolder extends RecyclerView.ViewHolder {
        public FrameLayout maxHeightContainer;
        public ViewPager viewPager;
        public TextView titleText, dateText, descText;
        public ImageViewPagerAdapter adapter;

        public CaseInfoHolder(View itemView) {
            super(itemView);
            maxHeightContainer = itemView.findViewById(R.id.fl_max_height);
            viewPager = itemView.findViewById(R.id.view_pager);
            titleText = itemView.findViewById(R.id.tv_title);
            dateText = itemView.findViewById(R.id.tv_date);
            descText = itemView.findViewById(R.id.tv_desc);
        }

        /**
         * Each static accessor below takes the holder explicitly and returns its field as is.
         * setAdapter overwrites the stored adapter, and null is accepted.
         */
        public static FrameLayout getMaxHeightContainer(CaseInfoHolder holder) {
            return holder.maxHeightContainer;
        }

        public static ImageViewPagerAdapter getAdapter(CaseInfoHolder holder) {
            return holder.adapter;
        }

        public static TextView getDateText(CaseInfoHolder holder) {
            return holder.dateText;
        }

        public static TextView getDescText(CaseInfoHolder holder) {
            return holder.descText;
        }

        public static TextView getTitleText(CaseInfoHolder holder) {
            return holder.titleText;
        }

        public static ViewPager getViewPager(CaseInfoHolder holder) {
            return holder.viewPager;
        }

        public static void setAdapter(CaseInfoHolder holder, ImageViewPagerAdapter adapter) {
            holder.adapter = adapter;
        }
    }
}
