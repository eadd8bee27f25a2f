/*
 * Binds the media rows of a service detail page at full screen width. A video item shows its cover
 * at a fixed height with a play icon, and tapping it opens VideoActivity with the item's URL. An
 * image item takes its height from its aspect ratio and has no click action. itemWidth is set from
 * the screen width when a holder is created, so it is ready before any bind.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import com.peltebex.app.R;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import binder.ItemBinder;
import library.util.ItemCallback;
import screen.ScreenUtils;
import log.Logger;

public class ServiceImageAdapter extends ItemBinder<ImageItem, ServiceImageAdapter.ServiceImageHolder> {
    public ItemCallback<ImageItem> imageClickListener;
    /**
     * Stays 0 until onCreateViewHolder first runs, and is then refreshed from the screen width on
     * each holder creation.
     */
    public float itemWidth;

    @Override
    public void onBindViewHolder(@NonNull ServiceImageHolder holder, @NonNull ImageItem item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        params.width = (int) itemWidth;
        if ("video".equals(item.type)) {
            holder.coverImage.setVisibility(View.GONE);
            holder.videoCover.setVisibility(View.VISIBLE);
            // The fixed video height comes from the dimension resource dp_210 in
            // com.peltebex.app.R, while the layout and view ids come from com.peltebex.wedqq.R.
            params.height = (int) holder.itemView.getResources().getDimension(R.dimen.dp_210);
            holder.videoCover.loadImage(item.path, HLLoadingImageView.Type.BIG);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    List<VideoItem> list = new ArrayList<>();
                    VideoItem videoItem = new VideoItem("");
                    videoItem.cover = item.path;
                    videoItem.url = item.url;
                    list.add(videoItem);
                    VideoActivity.start(holder.itemView.getContext(), list, 0, "");
                }
            });
        } else {
            // The height is worked out in float and then truncated. For example, a width of 1080
            // and an 800x600 image give 810. With width 0, casting gives Integer.MAX_VALUE when
            // the height is positive and 0 when the height is also 0.
            params.height = (int) (itemWidth * item.height * 1.0f / item.width);
            // When the height is 0, the image view is hidden and the row height above is 0 as
            // well.
            if (item.height > 0) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.coverImage.loadSizedImage(item.path, HLLoadingImageView.Type.BIG);
                // These are debug logs of the original and computed sizes. They do not affect
                // layout.
                Logger.debug("image_parent", "title " + item.title + "cover" + holder.coverImage.getLayoutParams().height);
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }
            Logger.debug("image_parent", "title " + item.title + "width_org " + item.width + " width" + params.width);
            Logger.debug("image_parent", "title " + item.title + "height_org " + item.height + " height" + params.height);
            holder.videoCover.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            // The click listener is cleared because a recycled holder may still carry the video
            // listener from an earlier bind.
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ServiceImageHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The layout is inflated without attaching it, because the RecyclerView attaches item
        // views itself.
        View view = layoutInflater.inflate(com.peltebex.wedqq.R.layout.item_service_detail_image, viewGroup, false);
        itemWidth = ScreenUtils.getScreenWidth(viewGroup.getContext());
        return new ServiceImageHolder(view);
    }

    /**
     * Returns this so setup calls can be chained. The stored listener is not called anywhere in
     * the binding code.
     */
    public ServiceImageAdapter setImageClickListener(ItemCallback<ImageItem> imageClickListener) {
        this.imageClickListener = imageClickListener;
        return this;
    }

    public static class ServiceImageHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public HLLoadingImageView coverImage;
        public ImageView playIcon;
        public HLLoadingImageView videoCover;

        public ServiceImageHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(com.peltebex.wedqq.R.id.fl_item);
            coverImage = itemView.findViewById(com.peltebex.wedqq.R.id.iv_cover_1);
            playIcon = itemView.findViewById(com.peltebex.wedqq.R.id.iv_video_play);
            videoCover = itemView.findViewById(com.peltebex.wedqq.R.id.iv_cover_video);
        }
    }
}
