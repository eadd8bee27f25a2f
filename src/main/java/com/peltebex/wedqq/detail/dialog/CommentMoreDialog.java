/*
 * Dialog listing the comments of a CommentData under a total count, in a vertical RecyclerView
 * inside a MaxHeightView. bindContentView sets up the views and the close button; onAfterShow
 * builds a fresh MultiTypeAdapter on each show, rendering CommentItem rows with a CommentAdapter
 * that receives the CommentItemListener. The data object must be set before the dialog is shown.
 */
package com.peltebex.wedqq.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.CommentData;
import com.peltebex.wedqq.detail.bean.CommentItem;

import app.adapter.CommentAdapter;

import app.click.NoDoubleClickListener;

import app.comment.CommentItemListener;

import library.view.MaxHeightView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

/**
 * 全部评论
 */
public class CommentMoreDialog extends HLBaseCustomDialog {
    public CommentData data;
    public TextView totalView;
    public MaxHeightView maxHeightView;
    public RecyclerView recyclerView;
    public CommentItemListener listener;
    public ImageView closeView;

    public CommentMoreDialog(Activity activity, CommentData data, CommentItemListener listener) {
        super(activity);
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void bindContentView(View view) {
        maxHeightView = view.findViewById(R.id.max_height);
        // The container is given 0.6f as its maximum ratio.
        maxHeightView.setMaxRatio(0.6f);
        totalView = view.findViewById(R.id.tv_total);
        recyclerView = view.findViewById(R.id.recycler_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAfterShow() {
        // data must be non-null here; a total of 12 is shown as 共12条评论.
        totalView.setText("共" + data.total + "条评论");
        MultiTypeAdapter mMultiTypeAdapter = new MultiTypeAdapter();
        mMultiTypeAdapter.register(CommentItem.class, new CommentAdapter(listener));
        Items mItems = new Items();
        mMultiTypeAdapter.setItems(mItems);
        // When ListUtils.isEmpty reports the list empty, no rows are added and only the total is
        // shown.
        if (!ListUtils.isEmpty(data.list)) {
            mItems.addAll(data.list);
        }
        // A new adapter replaces the previous one on every show, so the rows reflect the data
        // object as it is at that moment.
        recyclerView.setAdapter(mMultiTypeAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment_more;
    }
}
