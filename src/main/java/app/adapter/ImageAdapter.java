/*
 * Binds an ImageFirstItem to a full-width image row in a service detail list. Items of type
 * "video" show a play icon, and a tap opens VideoActivity with a one-item playlist; other items
 * have no tap action. A positive width sizes the row to the image's aspect ratio at screen width
 * and uses one image view. Otherwise the row is reset to the height its layout was inflated with
 * and a second image view is used.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageFirstItem;

import java.util.ArrayList;
import java.util.List;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import library.util.ItemCallback;
import screen.ScreenUtils;

public class ImageAdapter extends ItemBinder<ImageFirstItem, ImageAdapter.ImageViewHolder> {

    /**
     * Held by the setter below; bind never reads it.
     */
    public ItemCallback<ImageFirstItem> itemListener;

    @Override
    public void bind(@NonNull ImageViewHolder holder, @NonNull final ImageFirstItem imageItem) {
        // Types are compared with equals on the literal, so a null type falls to the non-video
        // branch and clears any listener left by an earlier bind.
        if ("video".equals(imageItem.type)) {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Builds a playlist of one, using the item's path as the cover and its url as
                    // the stream, opened at index 0 with an empty title.
                    List<VideoItem> items = new ArrayList<>();
                    VideoItem item = new VideoItem("");
                    item.cover = imageItem.path;
                    item.url = imageItem.url;
                    items.add(item);
                    VideoActivity.start(holder.itemView.getContext(), items, 0, "");
                }
            });
        } else {
            holder.playIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }

        // The width check also guards the division below against zero and negative widths.
        if (imageItem.width > 0) {
            holder.videoCoverImage.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);

            // Item height follows the image's aspect ratio at screen width
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Integer math scales height to screen width; for example, a 400x600 image on a
            // 1080-pixel-wide screen gives 600 * 1080 / 400 = 1620.
            layoutParams.height = (imageItem.height * ScreenUtils.getScreenWidth(holder.itemView.getContext())) / imageItem.width;
            holder.coverImage.loadSizedImage(imageItem.path, HLLoadingImageView.Type.BIG);
        } else {
            holder.videoCoverImage.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.GONE);
            // Restores the inflated height, since a recycled holder may still carry the height
            // computed for an earlier image.
            holder.itemView.getLayoutParams().height = holder.defaultHeight;
            holder.videoCoverImage.loadImage(imageItem.path, HLLoadingImageView.Type.BIG);
        }
    }

    @Override
    @NonNull
    public ImageViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_service_detail_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private HLLoadingImageView coverImage;
        private HLLoadingImageView videoCoverImage;
        private FrameLayout frameLayout;
        private ImageView playIcon;
        private int defaultHeight;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Read once at creation, before bind changes anything. It relies on the view having
            // been inflated with a parent so that its layout params exist.
            defaultHeight = itemView.getLayoutParams().height;
            frameLayout = (FrameLayout) itemView.findViewById(R.id.fl_item);
            coverImage = (HLLoadingImageView) itemView.findViewById(R.id.iv_cover_1);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_video_play);
            videoCoverImage = (HLLoadingImageView) itemView.findViewById(R.id.iv_cover_video);
        }
    }

    /**
     * Returns this so the binder can be configured in one chained expression.
     */
    public ImageAdapter setItemListener(ItemCallback<ImageFirstItem> itemListener) {
        this.itemListener = itemListener;
        return this;
    }
}
