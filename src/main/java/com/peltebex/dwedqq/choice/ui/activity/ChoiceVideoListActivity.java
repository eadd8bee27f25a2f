/*
 * Paged, tag-filterable list of video entries built on BaseChoiceListActivity. The activity
 * supplies that base class with style labels through getStyles and with requests through loadPage.
 * loadPage sends "hxjxlist" with type "jxsp", an optional tag and the page number.
 * onRequestSuccess hands VideoListBean replies to showVideos, which resets on page 1, sets
 * load-more and appends rows. Tapping a row opens ChoiceVideoInfoActivity with that row's hxjx_id.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.dwedqq.choice.ui.adapter.VideoAdapter;
import com.peltebex.dwedqq.choice.ui.bean.VideoListBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.VideoData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChoiceVideoListActivity extends BaseChoiceListActivity {
    private VideoAdapter adapter;
    /**
     * Shared by the adapter and onItemClick, and changed in place by showVideos.
     */
    private List<VideoData> videos = new ArrayList<VideoData>();

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_video);
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new VideoAdapter(this, videos);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChoiceVideoInfoActivity.start(this, videos.get(position).hxjx_id);
    }

    @Override
    protected String[] getStyles() {
        // Labels from the choice_video_style array, returned to the base list class.
        return getResources().getStringArray(R.array.choice_video_style);
    }

    /**
     * 条件筛选，分页加载
     */
    @Override
    protected void loadPage(int startPage, String tag) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "hxjxlist");
        requestParams.put("type", "jxsp");
        // An empty or null tag sends no "tag" parameter, so only type and page go out.
        if (!TextUtils.isEmpty(tag)) {
            requestParams.put("tag", tag);
        }
        requestParams.put("page", startPage);
        // The wedding list uses the same act and flag, and only the type value "jxsp" sets this
        // request apart.
        RequestManager.getInstance(this).request("hxjxlist", requestParams, ConfigData.url, VideoListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String flag, int t, String showMsg, Object obj) {
        super.onRequestSuccess(flag, t, showMsg, obj);
        if (obj != null) {
            if (flag.equals("hxjxlist")) {
                showVideos((VideoListBean) obj);
            }
        }
    }

    private void showVideos(VideoListBean videoListBean) {
        // Page 1 drops old rows and resets the load state. Here the adapter is notified only in
        // the append step below.
        if (currentPage == 1) {
            //      当当前页码为1,清空数据
            videos.clear();
            resetLoadState();
        }

        // With a pageSize of 10, a reply of 10 items keeps load-more on, while 4 items or a null
        // list turns it off.
        if (videoListBean.list != null && videoListBean.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }

        if (videoListBean.list != null && videoListBean.list.size() > 0) {
            videos.addAll(videoListBean.list);
            adapter.notifyDataSetChanged();
        }

    }


}
