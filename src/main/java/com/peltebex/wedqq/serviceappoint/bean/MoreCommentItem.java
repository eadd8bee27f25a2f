/*
 * A list item that only carries the click listener to run when its row is tapped.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import android.view.View;

import library.base.recycler.RecyclerItem;

/**
 * "查看更多评论"条目，点击时交给传入的监听
 */
public class MoreCommentItem implements RecyclerItem {
    public View.OnClickListener onClickListener;

    public MoreCommentItem(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
