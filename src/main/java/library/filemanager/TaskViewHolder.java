/*
 * Looks up the views of one download-list row once, when the holder is created, so binding code
 * reuses them on every rebind.
 */
package library.filemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.view.LoadingImageView;

/**
 * 下载管理列表的一行：编辑时的勾选框、封面、名称和大小
 */
public class TaskViewHolder extends RecyclerView.ViewHolder {
    public View checkLayout;
    public ImageView checkImage;
    public LoadingImageView coverImage;
    public TextView taskNameText;
    public TextView taskSizeText;

    /**
     * Each cast assumes the layout declares that id with that view type; a mismatch throws
     * ClassCastException here, and a missing id leaves the field null.
     */
    public TaskViewHolder(View itemView) {
        super(itemView);
        checkLayout = itemView.findViewById(R.id.ll_check);
        checkImage = (ImageView) itemView.findViewById(R.id.iv_check);
        coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
        taskNameText = (TextView) itemView.findViewById(R.id.tv_task_name);
        taskSizeText = (TextView) itemView.findViewById(R.id.tv_task_size);
    }
}
