/*
 * Lists comments under a header showing how many there are. The constructor inflates the layout
 * and binds a CommentAdapter to the comments list. setComments refills that list in place, hands
 * the click listener to the adapter and refreshes the rows.
 */
package com.peltebex.wedqq.common.view.define;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.view.adapter.CommentAdapter;
import com.peltebex.wedqq.common.view.bean.CommentData;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommonCommentsView extends LinearLayout {

	private NestListView commentList;
	private CommentAdapter adapter;
	private List<CommentData> comments = new ArrayList<CommentData>();
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
  private OnCommentClickListener listener;


	public CommonCommentsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_common_topic_comment, null);

		commentList = (NestListView) view.findViewById(R.id.comment_nestlistview);
		// The adapter shares the comments list, which setComments mutates rather than replaces.
		adapter = new CommentAdapter(context, comments);
		commentList.setAdapter(adapter);

		addView(view);
	}

  public void setComments(List<CommentData> datas,OnCommentClickListener onCommentClickListener) {
    // A null list leaves everything unchanged, including the header and the adapter's listener.
    // Otherwise the header becomes the count followed by two string resources, so 3 comments gives
    // "3" plus those texts.
    if (datas != null) {
      ((TextView) this.findViewById(R.id.comment_title_num)).setText(datas.size()+getContext().getString(R.string.person)+getContext().getString(R.string.comment));
      comments.clear();
      comments.addAll(datas);
			// The listener is set before the refresh so that the rebuilt rows use it.
			adapter.setOnCommentClickListener(onCommentClickListener);
      adapter.notifyDataSetChanged();
    }
  }

	/**
	 * Callback passed through to the adapter, which receives a comment's item id string.
	 */
	public interface OnCommentClickListener{

		void onCommentClick(String item_id);
	}
}
