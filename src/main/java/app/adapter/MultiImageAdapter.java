/*
 * Binds full-width image rows. When the image's width is known, the row height follows its aspect
 * ratio; otherwise the row wraps its content. A flag shows or hides a bottom divider, and a tap
 * passes the image to a listener that is read at click time.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import screen.ScreenUtils;
import library.util.ItemCallback;

public class MultiImageAdapter extends ItemBinder<ImageItem, MultiImageAdapter.MultiImageHolder> {

    public ItemCallback<ImageItem> clickListener;
    /**
     * Only the value 1 shows the bottom line. The default of 0 and any other value hide it.
     */
    public int showBottomLine;

    @Override
    public void onBindViewHolder(@NonNull MultiImageHolder holder, @NonNull ImageItem item) {
        if (item.width > 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The height is worked out with integer math. For example, a 1080-pixel screen and a
            // 600x400 image give 1080*400/600 = 720. The sized load is used only in this branch,
            // where the row size is known.
            params.height = ScreenUtils.getScreenWidth(holder.itemView.getContext()) * item.height / item.width;
            holder.coverImage.loadSizedImage(item.path, HLLoadingImageView.Type.BIG);
        } else {
            // A zero or negative width cannot give a ratio, so the row wraps the loaded image
            // instead.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.coverImage.loadImage(item.path, HLLoadingImageView.Type.BIG);
        }
        if (1 == showBottomLine) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        // This is a plain click listener without debouncing, so quick repeated taps each reach
        // clickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }
                clickListener.onItemClick(item);
            }
        });
    }

    @NonNull
    @Override
    public MultiImageHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_service_detail_image_mul, viewGroup, false);
        return new MultiImageHolder(view);
    }

    public static class MultiImageHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public HLLoadingImageView coverImage;
        public View bottomLine;

        public MultiImageHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_item);
            coverImage = itemView.findViewById(R.id.iv_cover_1);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);
        }
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public MultiImageAdapter setShowBottomLine(int showBottomLine) {
        this.showBottomLine = showBottomLine;
        return this;
    }

    public MultiImageAdapter setClickListener(ItemCallback<ImageItem> clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
