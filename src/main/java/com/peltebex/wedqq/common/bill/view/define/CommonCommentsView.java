/*
 * Shows a comment count heading and a list of comments in a nested list. The constructor binds an
 * adapter to the commentDatas list this view owns. setCommentsView refills that list in place and
 * hands the stored edit listener to the adapter, so setOnEditKeyboard has to run before
 * setCommentsView for the listener to reach the adapter. initData only sets the heading.
 */
package com.peltebex.wedqq.common.bill.view.define;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.listener.CommentEditListener;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.view.adapter.CommonCommentsAdapter;
import com.peltebex.wedqq.common.bill.view.bean.CommentData;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

public class CommonCommentsView extends LinearLayout {

    private NestListView nestListView;

    /**
     * The adapter holds this same instance, so the list is refilled rather than replaced.
     */
    private List<CommentData> commentDatas = new ArrayList<CommentData>();

    private CommonCommentsAdapter commonCommentsAdapter;

    private TextView txtCommentTotal;
    private CommentEditListener onEditKeyboardListener;


    public CommonCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_common_topic_comment, null);
        nestListView = (NestListView) view.findViewById(R.id.comment_nestlistview);
        txtCommentTotal = (TextView) view.findViewById(R.id.comment_title_num);

        commonCommentsAdapter = new CommonCommentsAdapter(context, commentDatas);
        nestListView.setAdapter(commonCommentsAdapter);
        addView(view);

    }

    /**
     * 初始化数据
     *
     * @param CommentTotal
     */
    public void initData(int CommentTotal) {

        // The heading is the number followed by two string resources with no separator added, for
        // example 12, then the person string, then the comment string.
        txtCommentTotal.setText(CommentTotal + getContext().getString(R.string.person) + getContext().getString(R.string.comment));

    }

    public void setCommentsView(List<CommentData> list) {

        if (list != null) {
            commentDatas.clear();
            commentDatas.addAll(list);
            // The listener is passed on each refill, so a listener set later reaches the adapter
            // only at the next non-null refill.
            commonCommentsAdapter.setOnCommentListener(onEditKeyboardListener);
            commonCommentsAdapter.notifyDataSetChanged();
        }
    }

    public void setOnEditKeyboard(CommentEditListener onEditKeyboardListener) {
        this.onEditKeyboardListener = onEditKeyboardListener;
    }
}
