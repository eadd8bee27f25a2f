/*
 * Shows the invitation reward details passed in by start: the list of invite records, a progress
 * bar set to the invite count, and a summary line built from the invite_desc3 format string.
 */
package com.peltebex.wedqq.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.setting.adapter.InviteRecordAdapter;
import com.peltebex.wedqq.setting.bean.InviteRecordBean;

import screen.ScreenUtils;

/**
 * <p>邀约礼金</p>
 */
public class ShareAwardDetailActivity extends BaseActivity {
    /**
     * Written by start and read back by initData.
     */
    private static final String RECORD_DATA_KEY = "record_data";
    private ProgressBar progressBar;

    private RecyclerView recyclerView;
    private InviteRecordAdapter adapter;


    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_invite_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        //条目间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition != 0) outRect.top = ScreenUtils.dp2px(view.getContext(), 15);
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_people);
    }

    @Override
    public void initLayout(Bundle bundle) {
        super.initLayout(bundle);
        setContentView(R.layout.activity_share_award_detail);
    }

    public static void start(Activity activity, InviteRecordBean.InviteRecordData data) {
        Intent intent = new Intent(activity, ShareAwardDetailActivity.class);
        intent.putExtra(RECORD_DATA_KEY, data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initData() {
        super.initData();
        InviteRecordBean.InviteRecordData data = (InviteRecordBean.InviteRecordData) getIntent().getSerializableExtra(RECORD_DATA_KEY);
        String text = getResources().getString(R.string.invite_desc3);
        // Without the extra, the record list is left unset, the progress bar keeps its layout
        // value, and both format arguments become "0".
        if (data != null) {
            adapter.setData(data.record);
            progressBar.setProgress(data.num);
            // num is used twice: as the progress value and as the first format argument, followed
            // by amount.
            text = String.format(text, data.num, data.amount);
        } else {
            text = String.format(text, "0", "0");
        }
        TextView tvDesc = (TextView) findViewById(R.id.tv_invite_desc3);
        tvDesc.setText(text);
    }
}
