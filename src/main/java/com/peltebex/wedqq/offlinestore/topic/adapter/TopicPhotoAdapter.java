/*
 * Shows chosen photos in a RecyclerView as square cells, followed by one add cell while fewer than
 * MAX_COUNT photos are held. View types tell photo cells from the add cell by position, and both
 * kinds of cell are built in code and kept in a PhotoHolder. Delete and add taps are not handled
 * here. They are forwarded, with the holder's current adapter position, to listeners set by the
 * caller, which own any change to the list. setData swaps the list and redraws.
 */
package com.peltebex.wedqq.offlinestore.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ChoosePhotoBean;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;

/**
 * 发话题时已选的配图，一行四张；每张右上角可删除，不满 9 张时最后一格是添加按钮
 */
public class TopicPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MAX_COUNT = 9;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    public interface OnDeleteListener {
        void onDelete(View v, int position);
    }

    public interface OnAddClickListener {
        void onAddClick(View v, int postion);
    }

    private Context context;
    private List<ChoosePhotoBean> photos = new ArrayList<>();
    private OnDeleteListener onDeleteListener;
    private OnAddClickListener onAddClickListener;

    public TopicPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChoosePhotoBean> photos) {
        // Null becomes an empty list, so getItemCount and getItemViewType never see null. The
        // given list is kept as is, not copied, and every row is redrawn.
        this.photos = photos == null ? new ArrayList<ChoosePhotoBean>() : photos;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    @Override
    public int getItemCount() {
        // The add cell appears only below the cap: 3 photos give 4 cells, while 9 photos give 9
        // cells and no add cell.
        return photos.size() < MAX_COUNT ? photos.size() + 1 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last photo are the add cell, so with 3 photos position 3 is TYPE_ADD.
        return position < photos.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are squares a quarter of the screen width; for example, 1080 px gives 270 px.
        int size = ScreenUtils.getScreenWidth(context) / 4;
        int padding = ScreenUtils.dp2px(context, 5);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        cell.setPadding(padding, padding, padding, padding);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stays null for the add cell, so binding code must check the view type before touching
        // deleteView.
        ImageView deleteView = null;
        if (viewType == TYPE_PHOTO) {
            deleteView = new ImageView(context);
            deleteView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            int deleteSize = ScreenUtils.dp2px(context, 20);
            cell.addView(deleteView, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        } else {
            // The add cell centers its icon instead of cropping it.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
        }
        return new PhotoHolder(cell, imageView, deleteView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PhotoHolder photoHolder = (PhotoHolder) holder;
        if (getItemViewType(position) == TYPE_PHOTO) {
            Glide.with(context).load(photos.get(position).imgUrl).into(photoHolder.imageView);
            // A new listener is set on each bind. It reads getAdapterPosition at tap time, so the
            // position stays right after earlier rows are removed.
            photoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(v, photoHolder.getAdapterPosition());
                    }
                }
            });
        } else {
            photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddClickListener != null) {
                        onAddClickListener.onAddClick(v, photoHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;

        PhotoHolder(View itemView, ImageView imageView, ImageView deleteView) {
            super(itemView);
            this.imageView = imageView;
            this.deleteView = deleteView;
        }
    }
}
