/*
 * Lists the threads of the forum given by the "fid" extra, page by page, under one of three sort
 * orders chosen from a TopicPopView. A header shows the forum's picture, name, counts and pinned
 * threads. loadThreads sends a "forumdisplay" request with the inherited page number and the
 * current orderBy, and onRequestResult passes the result to handleThreads. On page 1,
 * handleThreads clears the list and rebuilds the header; appendThreads then adds the threads and
 * decides whether more pages exist. Each sort choice, and a return with result code 20, restarts
 * from page 1.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.adapter.ThreadAdapter;
import com.peltebex.cwedqq.community.ui.adapter.TopListAdapter;
import com.peltebex.cwedqq.community.ui.bean.TopicsBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.special.ui.user.ui.UserActivity;
import com.peltebex.wedqq.ui.base.activity.BaseListActivity;
import com.peltebex.wedqq.view.TopicPopView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TopicsActivity extends BaseListActivity implements TopicPopView.ChoiceListener {
    private String fid;
    private TopicPopView topicPopView;
    private TextView titleView;
    private ThreadAdapter threadAdapter;
    private View headView;
    private LayoutInflater inflater;
    private ImageView forumImage;
    private TextView forumNameView;
    private TextView threadCountView;
    private TextView postCountView;
    private ListView topList;
    /**
     * Sort key sent as "orderby"; onLeftChosen, onCenterChosen and onRightChosen set it to
     * "dateline", "lastpost" and "heats".
     */
    private String orderBy = "dateline";

    /**
     * Shared with ThreadAdapter, so threads are appended in place and followed by
     * notifyDataSetChanged.
     */
    private List<TopicsBean.Variable.ForumThread> threads = new ArrayList<>();

    @Override
    public void pullDownRefresh(int page) {
        // The page number from the base class is passed through unchanged.
        loadThreads(page);
    }

    private void loadThreads(int page) {
        RequestParams params = new RequestParams();
        params.put("module", "forumdisplay");
        params.put("version", "3");
        params.put("fid", fid);
        params.put("page", String.valueOf(page));
        //只有第一页请求时才获取置顶
        if (page == 1)
            params.put("top", "1");
        else
            params.put("top", "0");
        params.put("orderby", orderBy);
        RequestManager.getInstance(this).get("forumdisplay", params, ConfigData.groupUrl, TopicsBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String description, Object obj) {
        super.onRequestResult(tag, code, description, obj);
        // Only non-null "forumdisplay" results are handled; other tags and null results leave the
        // list as it is.
        if (obj != null && tag.equals("forumdisplay")) {
            TopicsBean bean = (TopicsBean) obj;
            handleThreads(bean.Variables);
        }
    }

    private void handleThreads(TopicsBean.Variable variable) {
        // Page 1 empties the list and notifies the adapter before the header is refreshed, so old
        // threads are not shown under the new header. This runs even when variable is null.
        if (page == 1) {
            threads.clear();
            threadAdapter.notifyDataSetChanged();
            showForumHead(variable);
            stopRefresh();
        }
        if (variable != null) {
            appendThreads(variable);
        }

    }

    private void showForumHead(TopicsBean.Variable variable) {
        // The header view is inflated and added once; later calls only refresh its texts and
        // pinned list.
        if (headView == null) {
            headView = inflater.inflate(R.layout.layout_topics_head_view, null);
            forumImage = (ImageView) headView.findViewById(R.id.ivTopicPic);
            forumNameView = (TextView) headView.findViewById(R.id.tvName);
            threadCountView = (TextView) headView.findViewById(R.id.tvTipNums);
            postCountView = (TextView) headView.findViewById(R.id.tvReplyNums);
            topList = (ListView) headView.findViewById(R.id.lvTops);
            listView.addHeaderView(headView);
        }
        if (variable != null && variable.forum != null) {
            TopicsBean.Variable.Forum forum = variable.forum;
            if (!TextUtils.isEmpty(forum.fid)) {
                // The forum picture URL is groupImgUrl2 followed by the fid and ".png", so fid
                // "12" loads groupImgUrl2 + "12.png".
                MyImageLoader.imageLoader.displayImage(ConfigData.groupImgUrl2 + forum.fid + ".png", forumImage);
            }
            if (!TextUtils.isEmpty(forum.name)) {
                forumNameView.setText(forum.name);
            }
            if (!TextUtils.isEmpty(forum.threads)) {
                threadCountView.setText(forum.threads);
            }
            if (!TextUtils.isEmpty(forum.posts)) {
                postCountView.setText(forum.posts);
            }
        }
        // The pinned list is set only when variable is present.
        if (variable != null) {
            // A new TopListAdapter is made for each page 1 result that has a variable, replacing
            // the pinned list shown before.
            TopListAdapter topListAdapter = new TopListAdapter(this, variable.toplist);
            topList.setAdapter(topListAdapter);
        }
    }

    private void appendThreads(TopicsBean.Variable variable) {
        int tempTops = 0;
        int tempLength = 0;
        if (variable.toplist != null && !variable.toplist.isEmpty()) {
            tempTops = variable.toplist.size();
        }
        if (variable.forum_threadlist != null) {
            if (!variable.forum_threadlist.isEmpty()) {
                tempLength = variable.forum_threadlist.size();
            }
            // More pages exist when a full page of threads came back, or when on page 1 the pinned
            // and normal threads together fill exactly one page. With a pageSize of 10, page 1
            // with 3 pinned and 7 normal threads gives 7 < 10, but 3 + 7 == 10 keeps paging on.
            if ((!(variable.forum_threadlist.size() < pageSize) ? true : false) || (page == 1 && (tempTops + tempLength) == pageSize)) {
                setHasMore(true);
            } else {
                setHasMore(false);
            }
            // A null thread list leaves hasMore and the list untouched.
            if (variable.forum_threadlist.size() > 0) {
                threads.addAll(variable.forum_threadlist);
                threadAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_topics);
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.llChoice).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.ivAdd).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_bar_center_title);
        topicPopView = (TopicPopView) findViewById(R.id.tpvChoice);
        topicPopView.setChoiceListener(this);
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void initData() {
        topicPopView.setChoiceTexts(R.string.new_topic, R.string.new_reply, R.string.hot_topic);
        fid = getIntent().getStringExtra("fid");
        threadAdapter = new ThreadAdapter(this, fid, threads);
        listView.setAdapter(threadAdapter);
    }

    private void resetListScroll() {
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }

    /***
     * 所有点击事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                if (topicPopView.isShowing()){
                    topicPopView.hideView();
                }
                else
                finish();
                break;
            case R.id.llChoice:
                if (topicPopView.isShowing()){
                    topicPopView.hideView();
                }else
                topicPopView.showView();
                break;
            case R.id.ivAdd:
                String savedToken = PrefsHelper.getLoginToken(this);
                // A stored login token counts as logged in; without one the user screen opens
                // instead of the publish screen.
                if (!TextUtils.isEmpty(savedToken)){
                    openPublish();
                }else {
                    startActivity(UserActivity.class);
                }
                break;
        }

    }

    private void openPublish() {
        Intent intent = new Intent(this, PublishTopicActivity.class);
        intent.putExtra("fid", fid);
        // onActivityResult checks only the result code, not this request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 20 reloads page 1 with the current orderBy, whichever request it came from.
        if (resultCode == 20) {
            page = 1;
            loadThreads(page);
        }
    }

    @Override
    public void onLeftChosen() {
        resetListScroll();
        titleView.setText(R.string.new_topic);
        // Each choice restarts at page 1, so handleThreads clears the old threads when the result
        // arrives.
        page = 1;
        orderBy = "dateline";
        loadThreads(page);
    }

    @Override
    public void onCenterChosen() {
        resetListScroll();
        titleView.setText(R.string.new_reply);
        page = 1;
        orderBy = "lastpost";
        loadThreads(page);
    }

    @Override
    public void onRightChosen() {
        resetListScroll();
        titleView.setText(R.string.hot_topic);
        page = 1;
        orderBy = "heats";
        loadThreads(page);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = false;
        // Only the first back event counts. An open sort popup is closed first; otherwise back
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (topicPopView.isShowing()) {
                topicPopView.hideView();
                handler = true;
            }
        }
        if (!handler){
            handler = super.onKeyDown(keyCode,event);
        }
        return handler;
    }
}
