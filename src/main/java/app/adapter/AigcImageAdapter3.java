/*
 * Renders one AIGC detail card from an AIGCImageData: cover, title, subtitle, a duration and
 * play-count line built from the first video, a blurred copy of the cover as background, and a
 * nested vertical list of the data's images. A tap on the cover reports to the play callback and
 * then opens VideoActivity. Taps on the select and back-to-top views only forward the bound data
 * to their callbacks. The three callbacks are set through chainable setters and are read when a
 * tap happens, not when bind runs, so one set after binding still takes effect.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.AIGCImageData;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import binder.ItemBinder;
import app.image.BlurUtils;
import app.click.NoDoubleClickListener;
import util.ListUtils;
import library.util.ItemCallback;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

// AIGC video detail item: cover with video info, blurred background and image list
public class AigcImageAdapter3 extends ItemBinder<AIGCImageData, AigcImageAdapter3.AigcImageViewHolder> {

    /**
     * Optional callback for cover taps; null means only the video screen opens. It is checked at
     * click time.
     */
    private ItemCallback<AIGCImageData> playListener;
    /**
     * Optional callback for the select view; null makes the tap do nothing.
     */
    private ItemCallback<AIGCImageData> selectListener;
    /**
     * Optional callback for the back-to-top view; null makes the tap do nothing.
     */
    private ItemCallback<AIGCImageData> backTopListener;

    /**
     * Runs each time a recycled holder is given new data, so every listener and target is rebuilt
     * here to capture the current data rather than the previous item's.
     */
    @Override
    public void bind(@NonNull AigcImageViewHolder holder, @NonNull final AIGCImageData data) {
        holder.coverImage.loadImage(data.cover, HLLoadingImageView.Type.MIDDLE);
        holder.titleView.setText(data.title);
        holder.subtitleView.setText(data.subtitle);

        // A null or empty video list skips the duration text and leaves the cover without a click
        // handler.
        if (data.video != null && data.video.size() > 0) {
            final AIGCListItem firstVideo = data.video.get(0);
            // Only the first video is used; for example, duration "03:20" and watch count 12 give
            // "时长03:20 / 12次播放".
            holder.durationView.setText("时长" + firstVideo.duration + " / " + data.video_watch_num + "次播放");
            // This listener is set only when a video exists; otherwise it is removed below.
            holder.coverImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The callback runs first, and the video screen still opens whether or not a
                    // callback is set.
                    if (playListener != null) {
                        playListener.call(data);
                    }
                    // Builds a one-item playlist from the first video's cover and path, opened at
                    // index 0 with the card's title.
                    List<VideoItem> items = new ArrayList<>();
                    VideoItem item = new VideoItem("");
                    item.cover = firstVideo.cover ;
                    item.url = firstVideo.path;
                    item.title = "";
                    items.add(item);
                    VideoActivity.start(holder.itemView.getContext(), items, 0, data.title);
                }
            });
        } else {
            holder.coverImage.setOnClickListener(null);
        }

        // Re-set on every bind so the tap reports the data currently shown, not the data of an
        // earlier bind.
        holder.selectView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (selectListener != null) {
                    selectListener.call(data);
                }
            }
        });

        // Blurred copy of the cover as background
        RequestManager with = Glide.with(holder.itemView.getContext());
        RequestBuilder<Bitmap> requestBuilder = with.asBitmap();
        // The cover is fetched a second time as a raw Bitmap so it can be blurred; the holder is
        // tagged with the current cover so only the latest load is shown.
        holder.blurredView.setImageDrawable(null);
        holder.blurredView.setTag(data.cover);
        requestBuilder.load(data.cover).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (holder.blurredView.getTag() != data.cover) {
                    return;
                }
                // Blurring runs inside the Glide callback, which Glide delivers on the main
                // thread; 25 and .2f are passed to BlurUtils as they stand.
                Bitmap bitmap = BlurUtils.blur(holder.itemView.getContext(), resource, 25, .2f);
                holder.blurredView.setImageBitmap(bitmap);
            }

            // Left empty, so when Glide clears this load the blurred view keeps whatever it shows.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // Re-set on every bind for the same reason as the select listener.
        holder.backTopView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (backTopListener != null) {
                    backTopListener.call(data);
                }
            }
        });

        // A fresh adapter and layout manager are built on every bind; when images are empty the
        // adapter is removed.
        if (!ListUtils.isEmpty(data.images)) {
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items items = new Items();
            // Nested rows are ImageItem objects drawn by ImageViewBinder; no other type is
            // registered, so the list should hold only ImageItem entries.
            adapter.register(ImageItem.class, new ImageViewBinder());
            adapter.setItems(items);
            holder.imageRecycler.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext(), RecyclerView.VERTICAL, false));
            holder.imageRecycler.setAdapter(adapter);

            // The items are added after the adapter is attached, so the notifyDataSetChanged call
            // below is what makes them show.
            items.addAll(data.images);
            adapter.notifyDataSetChanged();
        } else {
            holder.imageRecycler.setAdapter(null);
        }
    }

    @Override
    @NonNull
    public AigcImageViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // still passed so the layout's params are resolved.
        View itemView = inflater.inflate(R.layout.item_aigc_video_detail, parent, false);
        return new AigcImageViewHolder(itemView);
    }

    /**
     * Looks up each child view once at creation so bind does no view searches.
     */
    public static class AigcImageViewHolder extends RecyclerView.ViewHolder {

        private HLLoadingImageView coverImage;
        private TextView titleView;
        private TextView subtitleView;
        private TextView durationView;
        private TextView selectView;
        private ImageView backTopView;
        private ImageView playView;
        private LinearLayout mainLayout;
        private ImageView blurredView;
        private NestScrollRecyclerView imageRecycler;

        public AigcImageViewHolder(View itemView) {
            super(itemView);
            coverImage = (HLLoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            selectView = (TextView) itemView.findViewById(R.id.tv_select);
            backTopView = (ImageView) itemView.findViewById(R.id.iv_back_top);
            playView = (ImageView) itemView.findViewById(R.id.iv_play);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            blurredView = (ImageView) itemView.findViewById(R.id.iv_blurred);
            imageRecycler = (NestScrollRecyclerView) itemView.findViewById(R.id.rv_image);
        }
    }

    /**
     * Each setter returns this so the binder can be configured in one chained expression.
     */
    public AigcImageAdapter3 setBackTopListener(ItemCallback<AIGCImageData> backTopListener) {
        this.backTopListener = backTopListener;
        return this;
    }

    public AigcImageAdapter3 setPlayListener(ItemCallback<AIGCImageData> playListener) {
        this.playListener = playListener;
        return this;
    }

    public AigcImageAdapter3 setSelectListener(ItemCallback<AIGCImageData> selectListener) {
        this.selectListener = selectListener;
        return this;
    }
}
