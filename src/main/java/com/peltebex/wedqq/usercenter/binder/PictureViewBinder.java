/*
 * Binds a picture notice: the send time comes from the wrapped MessageTypeItem, and the image's
 * box height is set before the cover is loaded into it.
 */
package com.peltebex.wedqq.usercenter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.MessageTypeItem;
import com.peltebex.wedqq.usercenter.bean.PictureMessage;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 图片通知：时间和图片；服务器给出宽高时按宽高比定图片高度。
 */
public class PictureViewBinder extends ItemViewBinder<PictureMessage, PictureViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_notify_picture, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PictureMessage item) {
        MessageTypeItem m = item.messageItem;
        holder.timeView.setText(m.send_time);
        // The height follows the screen width, not the view's own width, and keeps the server's
        // aspect ratio. On a 1080-pixel screen an 800x600 picture gets 1080*600/800 = 810.
        // Multiplying before dividing keeps precision in integer math.
        if (m.width > 0 && m.height > 0) {
            int width = holder.itemView.getResources().getDisplayMetrics().widthPixels;
            holder.pictureView.getLayoutParams().height = width * m.height / m.width;
        } else {
            // Without both sizes, the height goes back to the layout's own value, so a recycled
            // holder does not keep a previous picture's height.
            holder.pictureView.getLayoutParams().height = holder.defaultPictureHeight;
        }
        ImageLoader.load(holder.itemView.getContext(), m.cover, holder.pictureView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ImageView pictureView;
        int defaultPictureHeight;

        ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            pictureView = itemView.findViewById(R.id.iv_picture);
            // Read once, before any bind changes the params, so it holds the height defined in
            // item_notify_picture.
            defaultPictureHeight = pictureView.getLayoutParams().height;
        }
    }
}
