/*
 * Finds the header's image, nested point list, empty hint and sort views once by id, and exposes
 * them as public fields for the page to fill.
 */
package com.peltebex.wedqq.offlinestore.topic.item.head;

import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.peltebex.wedqq.view.LoadingImageView;

/**
 * 话题详情的头部：头图、话题要点列表、排序按钮和空数据提示
 */
public class TopicHeadHolder {

    public View headView;
    public LoadingImageView headImage;
    public NestListView topicList;
    public TextView emptyView;
    public TextView sortView;

    public TopicHeadHolder(View headView) {
        this.headView = headView;
        // Each cast assumes the view at that id has the matching type; an id missing from the
        // layout leaves its field null.
        headImage = (LoadingImageView) headView.findViewById(R.id.image_hot_topic_head);
        topicList = (NestListView) headView.findViewById(R.id.nv_topic_list);
        emptyView = (TextView) headView.findViewById(R.id.tv_no_data);
        sortView = (TextView) headView.findViewById(R.id.tv_sort);
    }
}
