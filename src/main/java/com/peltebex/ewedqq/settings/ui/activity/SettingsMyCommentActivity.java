/*
 * Lists the user's comments in a pinned-section list with pull-down refresh and load-on-scroll.
 * Each page is fetched with act "mycomments" and a page number, and the reply lands in
 * onRequestResult. bindComments then turns each comment into a header row and a comment row,
 * appended to the list the adapter shows. Page 1 replaces the list, later pages append, and a
 * failed later page rolls page back.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.peltebex.ewedqq.settings.ui.adapter.MyCommentAdapter;
import com.peltebex.ewedqq.settings.ui.bean.CommentBean;
import com.peltebex.ewedqq.settings.ui.bean.MyCommentsBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.special.view.pullrefresh.PullToRefreshBase;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.PinnedSectionListView;
import com.peltebex.wedqq.view.RefreshPinnedListView;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingsMyCommentActivity extends BaseActivity {
	private RefreshPinnedListView refreshListView;
	private PinnedSectionListView listView;
	/**
	 * Current page, starting at 1. pageSize is only a threshold: a page with at least 10 entries
	 * is taken to mean more may follow.
	 */
	private int page = 1;
	private int pageSize = 10;

	private MyCommentAdapter adapter;
	private MyCommentsBean commentsBean;
	/**
	 * The adapter is built over this same list, so it must be changed in place and then notified,
	 * never reassigned.
	 */
	private List<CommentListItem> items = new ArrayList<CommentListItem>();

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.setting_commect);
	}

	@Override
	public void initView() {
		refreshListView = (RefreshPinnedListView) findViewById(R.id.listview);
		listView = (PinnedSectionListView) refreshListView.getRefreshableView();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		// 滤掉阴影
		listView.setShadowVisible(false);
		// 设置模式
		refreshListView.setPullLoadEnabled(false);
		// More comments load when the user scrolls to the end, not through a pull-up gesture.
		refreshListView.setScrollLoadEnabled(true);
	}

	@Override
	public void initData() {
		adapter = new MyCommentAdapter(SettingsMyCommentActivity.this, items);
		listView.setAdapter(adapter);

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadComments(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If the request fails, page is stepped back in onRequestResult, so the next pull-up retries it.
				page++;
				loadComments(page);
			}
		});
		refreshListView.doPullRefreshing(true, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			setResult(200);
			finish();
			break;
		}
	}

	/**
	 * The parameter shadows the field, and callers pass the field's current value. The reply
	 * returns to onRequestResult under key "mycomments".
	 */
	private void loadComments(int page) {
		RequestParams params = new RequestParams();
		params.put("type", "all");
		params.put("act", "mycomments");
		params.put("page", page);
		RequestManager.getInstance(this).get("mycomments", params, ConfigData.url, true, MyCommentsBean.class, this);
	}

	@Override
	public void onRequestResult(String key, int code, String msg, Object obj) {
		// Both refresh indicators are ended first, whichever one started this request and whether
		// it succeeded or not.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		if (null != obj && key.equals("mycomments")) {
			commentsBean = (MyCommentsBean) obj;
			bindComments();
		} else if (key.equals("mycomments") && page > 1) {
			// Only later pages roll back; a failed first page leaves the list unchanged.
			page--;
		}
	}

	@Override
	public void onLoginRequired() {
		Toast.makeText(this, "需要登录才能查看我的评论!", Toast.LENGTH_SHORT).show();
	}

	private void bindComments() {
		ArrayList<CommentListItem> dataList = new ArrayList<CommentListItem>(); // 重新拼装的数据
		// 下拉时
		if (page == 1) {
			// Page 1 clears the old rows and stamps the refresh time; later pages keep them and
			// append.
			items.clear();
			updateRefreshTime();
		}

		// 启用加载更多功能 true：可用 false:不可用
		if (null != commentsBean.list && commentsBean.list.size() >= pageSize) {
			// A full page of 10 or more entries enables loading more, while 7 entries or a null
			// list turns it off; null beans still count here.
			refreshListView.setHasMoreData(true);
		} else {
			refreshListView.setHasMoreData(false);
		}

		if (null != commentsBean.list) {
			// Each non-null bean becomes two rows: a header with type, item_id and item_name, then
			// a row with comment and comment_time. So 3 beans append 6 rows.
			for (int i = 0; i < commentsBean.list.size(); i++) {
				CommentBean commentBean = commentsBean.list.get(i);
				if (null != commentBean) {
					CommentBean tCommentBean = new CommentBean();
					tCommentBean.type = commentBean.type;
					tCommentBean.item_id = commentBean.item_id;
					tCommentBean.item_name = commentBean.item_name;
					dataList.add(new CommentListItem(CommentListItem.TYPE_HEADER, tCommentBean));

					tCommentBean = new CommentBean();
					tCommentBean.comment = commentBean.comment;
					tCommentBean.comment_time = commentBean.comment_time;
					dataList.add(new CommentListItem(CommentListItem.TYPE_COMMENT, tCommentBean));
				}
			}
		}
		items.addAll(dataList);
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("SimpleDateFormat")
	protected void updateRefreshTime() {
		// Month-day and 24-hour time, shown as the list's last-updated label.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		long curTime = System.currentTimeMillis();
		String time = format.format(new Date(curTime));
		refreshListView.setLastUpdatedLabel(time);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(200);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One list row: TYPE_HEADER marks a header holding the commented item's fields, and
	 * TYPE_COMMENT a row holding the comment text and time.
	 */
	public static class CommentListItem {
		public static final int TYPE_COMMENT = 0;
		public static final int TYPE_HEADER = 1;

		public final int itemType;
		public final CommentBean comment;

		public int sectionIndex;
		public int rowCount;

		public CommentListItem(int type, CommentBean comment) {
			this.itemType = type;
			this.comment = comment;
		}
	}

}
