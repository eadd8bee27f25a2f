/*
 * Binds each item of the editor's thumbnail strip to a fixed-size ImageView built in code. Items
 * that are CardV2PageBean show the screenshot file stored for their id, or nothing if no file
 * exists, and report their adapter position on click. Any other item shows a plus icon and reports
 * itself as an add request. Selection comes from is_selected on the item and is only rendered
 * here, never changed.
 */
package com.peltebex.invitation_card.activity.edit.binder;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.imagemaker.path.PageImagePaths;
import com.peltebex.wedqq.common.bill.util.FileUtils;

import me.drakeet.multitype.ItemViewBinder;
import screen.ScreenUtils;

/**
 * 编辑页底部的页面缩略图：显示每页生成的截图，选中页加边框；不是请柬页面的条目为“添加页面”
 */
public class PageItemBinder extends ItemViewBinder<CardPageItem, PageItemBinder.ViewHolder> {

    public interface PageItemListener {
        void onPageSelected(int position);

        void onAddClick(CardPageItem item);
    }

    private PageItemListener listener;

    public void setListener(PageItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        // Cells are 48 × 76 dp with 4 dp margins. The 2 dp padding leaves a ring of the border
        // background visible around the image.
        int width = ScreenUtils.dp2px(parent.getContext(), 48);
        int height = ScreenUtils.dp2px(parent.getContext(), 76);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
        int margin = ScreenUtils.dp2px(parent.getContext(), 4);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int padding = ScreenUtils.dp2px(parent.getContext(), 2);
        imageView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(imageView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final CardPageItem item) {
        final boolean isPage = item instanceof CardV2PageBean;
        // A fresh border is built on every bind, so a recycled view never keeps the previous
        // item's selection stroke.
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(ScreenUtils.dp2px(holder.imageView.getContext(), 1), item.is_selected ? Color.parseColor("#FF5A5F") : Color.parseColor("#DDDDDD"));
        holder.imageView.setBackground(border);
        if (isPage) {
            // The file is decoded synchronously on each bind, so a rewritten screenshot at the
            // same path shows on the next rebind.
            String path = PageImagePaths.getPath(holder.imageView.getContext(), item.id);
            if (FileUtils.isFileExists(path)) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            } else {
                // Cleared explicitly so a recycled view does not show another page's image.
                holder.imageView.setImageDrawable(null);
            }
            // Marks the cover as refreshed once it has been read from disk.
            item.need_refresh_cover = false;
        } else {
            holder.imageView.setImageResource(android.R.drawable.ic_input_add);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (isPage) {
                    // The position is looked up at click time rather than captured during binding.
                    listener.onPageSelected(getPosition(holder));
                } else {
                    listener.onAddClick(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
