/*
 * Shows the detail images in a RecyclerView built in code. The images fall into five sections in a
 * fixed order, each a title row followed by that section's image rows. setImages may arrive before
 * or after onCreateView. Both call showImages, which does nothing until the adapter exists and
 * otherwise rebuilds the shared items list from the stored images. Two MultiType binders draw the
 * title rows and the image rows. A scroll listener reports each scroll step with dy > 0 to the
 * ScrollToTopListener.
 */
package com.peltebex.wedqq.weddingdetail.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.view.LoadingImageView;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataImage;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailPlaceContentItemBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import screen.ScreenUtils;

/**
 * 商品详情第二页：按 仪式、致品、迎宾、灵感、花艺 分组列出图片（每组先是组名，再是图片和文字说明）。
 * 列表向上滑动时回调 ScrollToTopListener，页面据此把内容页滑到吸顶位置。
 */
public class DetailFragment extends Fragment {

    /**
     * Parsed once and shared by all rows of both binders.
     */
    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_GRAY = Color.parseColor("#999999");

    public interface ScrollToTopListener {
        void onScrollToTop();
    }

    /**
     * May be null, in which case scroll events are not reported.
     */
    private ScrollToTopListener scrollToTopListener;
    /**
     * Kept so the list can be built once the view exists, whichever of setImages and onCreateView
     * runs first.
     */
    private WeddingDetailDataImage images;
    /**
     * The single list the adapter reads. showImages changes it in place, so the adapter sees each
     * rebuild without being replaced.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;

    public void setScrollToTopListener(ScrollToTopListener scrollToTopListener) {
        this.scrollToTopListener = scrollToTopListener;
    }

    /**
     * 设置详情图片；控件还没创建时先保存，创建后再显示
     */
    public void setImages(WeddingDetailDataImage images) {
        this.images = images;
        showImages();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A fresh adapter is made each time the view is created, over the same items list.
        adapter = new MultiTypeAdapter(items);
        // Each item class in the list needs a registered binder: GroupTitle for section names and
        // WeddingDetailPlaceContentItemBean for images.
        adapter.register(GroupTitle.class, new GroupTitleBinder());
        adapter.register(WeddingDetailPlaceContentItemBean.class, new ImageBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //向上滑动时通知页面吸顶
                if (dy > 0 && scrollToTopListener != null) {
                    // Fires on every scroll callback with dy > 0, so a single fling calls it many
                    // times.
                    scrollToTopListener.onScrollToTop();
                }
            }
        });
        // Shows images that were set before the view existed.
        showImages();
        return recyclerView;
    }

    private void showImages() {
        // Before onCreateView there is no adapter. The images stay stored, and onCreateView shows
        // them later.
        if (adapter == null) {
            return;
        }
        // Rebuilds from scratch so repeated calls never duplicate rows.
        items.clear();
        if (images != null) {
            // The order is fixed. If only yishi has 2 images and huayi has 1, the items are
            // [title, image, image, title, image].
            addGroup("仪式", images.yishi);
            addGroup("致品", images.zhipin);
            addGroup("迎宾", images.yingbin);
            addGroup("灵感", images.linggan);
            addGroup("花艺", images.huayi);
        }
        // A full refresh, because the whole list may have changed.
        adapter.notifyDataSetChanged();
    }

    //空的分组不显示
    private void addGroup(String title, List<WeddingDetailPlaceContentItemBean> list) {
        // A null list counts as empty.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The title row goes first, followed by that group's images in their given order.
        items.add(new GroupTitle(title));
        items.addAll(list);
    }

    /**
     * A distinct item type, so MultiType routes section names to GroupTitleBinder.
     */
    static class GroupTitle {
        String title;

        GroupTitle(String title) {
            this.title = title;
        }
    }

    static class GroupTitleBinder extends ItemViewBinder<GroupTitle, GroupTitleBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            TextView titleView = new TextView(context);
            // 15dp of padding on the sides and top, and 10dp below the title.
            int padding = ScreenUtils.dp2px(context, 15);
            titleView.setPadding(padding, padding, padding, ScreenUtils.dp2px(context, 10));
            // The single-argument setTextSize takes sp units.
            titleView.setTextSize(16);
            titleView.setTextColor(COLOR_TITLE);
            titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(titleView);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GroupTitle item) {
            ((TextView) holder.itemView).setText(item.title);
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    static class ImageBinder extends ItemViewBinder<WeddingDetailPlaceContentItemBean, ImageBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 15dp of bottom padding separates consecutive image items.
            layout.setPadding(0, 0, 0, padding);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Full width. Its height is set on each bind from the image's size.
            LoadingImageView imageView = new LoadingImageView(context);
            layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleView = new TextView(context);
            titleView.setPadding(padding, ScreenUtils.dp2px(context, 8), padding, 0);
            titleView.setTextSize(14);
            titleView.setTextColor(COLOR_TITLE);
            layout.addView(titleView);
            TextView remarkView = new TextView(context);
            remarkView.setPadding(padding, ScreenUtils.dp2px(context, 4), padding, 0);
            remarkView.setTextSize(12);
            remarkView.setTextColor(COLOR_GRAY);
            layout.addView(remarkView);
            return new ViewHolder(layout, imageView, titleView, remarkView);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WeddingDetailPlaceContentItemBean item) {
            //图片按原图宽高比铺满屏幕宽度
            int width = ScreenUtils.getScreenWidth(holder.itemView.getContext());
            // Changes the view's existing LinearLayout params in place and then applies them again
            // below.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Only when both sizes are present and the width is positive is the height computed
            // from them and the screen width. Otherwise the view wraps the loaded image.
            if (item.width != null && item.height != null && item.width > 0) {
                params.height = ScreenUtils.scaleHeight(item.width, item.height, width);
            } else {
                // This reset is needed because a recycled holder may still carry a fixed height
                // from an earlier item.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.imageView.setLayoutParams(params);
            holder.imageView.loadImage(item.src, LoadingImageView.Type.BIG);
            // Falls back to the subtitle when the title is empty. If both are empty, the line is
            // hidden.
            setTextOrHide(holder.titleView, TextUtils.isEmpty(item.title) ? item.subtitle : item.title);
            setTextOrHide(holder.remarkView, item.remark);
        }

        private void setTextOrHide(TextView textView, String text) {
            // GONE leaves no blank space. VISIBLE is restored because a recycled view may have
            // been hidden for an earlier item.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            LoadingImageView imageView;
            TextView titleView;
            TextView remarkView;

            ViewHolder(View itemView, LoadingImageView imageView, TextView titleView, TextView remarkView) {
                super(itemView);
                this.imageView = imageView;
                this.titleView = titleView;
                this.remarkView = remarkView;
            }
        }
    }
}
