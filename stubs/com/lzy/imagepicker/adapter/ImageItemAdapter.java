// Stand-in for ImagePicker's ImageItemAdapter (com.lzy.imagepicker.adapter, not served by any registry): the grid
// of a folder's images, a camera cell first when the picker shows it. Tapping an image (or the camera cell, as
// position 0) goes to the listener; in multi mode each image has a check box that adds it to the selection, up to
// the picker's limit.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.ImagePickerToast;

import java.util.ArrayList;

public class ImageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_CAMERA = 0;
    private static final int ITEM_TYPE_NORMAL = 1;

    public interface OnItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    private final Activity activity;
    private final ImagePicker imagePicker;
    private final int imageSize;
    private ArrayList<ImageItem> images;
    private OnItemClickListener listener;

    public ImageItemAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        imagePicker = ImagePicker.getInstance();
        imageSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ImageItem getItem(int position) {
        if (imagePicker.isShowCamera()) {
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return imagePicker.isShowCamera() && position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return imagePicker.isShowCamera() ? images.size() + 1 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(activity);
        cell.setLayoutParams(new RecyclerView.LayoutParams(imageSize, imageSize));
        if (viewType == ITEM_TYPE_CAMERA) {
            TextView camera = new TextView(activity);
            camera.setText("拍摄照片");
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            cell.addView(camera, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            CheckBox checkBox = new CheckBox(activity);
            cell.addView(checkBox, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageItemClick(v, null, holder.getAdapterPosition());
                    }
                }
            });
            return;
        }
        final ImageItem item = getItem(position);
        ImageView imageView = (ImageView) cell.getChildAt(0);
        final CheckBox checkBox = (CheckBox) cell.getChildAt(1);
        imagePicker.getImageLoader().displayImage(activity, item.path, imageView, imageSize, imageSize);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
        checkBox.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(imagePicker.isSelected(item));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int limit = imagePicker.getSelectLimit();
                if (checkBox.isChecked() && imagePicker.getSelectedCount() >= limit) {
                    ImagePickerToast.show(activity, "最多选择" + limit + "张图片");
                    checkBox.setChecked(false);
                } else {
                    imagePicker.addSelectedImageItem(holder.getAdapterPosition(), item, checkBox.isChecked());
                }
            }
        });
    }
}
