/*
 * Shows a question-and-answer list in a RecyclerView, filled with ten generated placeholder
 * entries rather than server data. initView sets up the list, its adapter and a spacing
 * decoration, and initData then builds the entries and hands them to the adapter, so initView must
 * run first. The class is marked deprecated, and its own comment says it is not in use.
 */
package com.peltebex.wedqq.setting.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.setting.adapter.ShareGiftQuestionAdapter;
import com.peltebex.wedqq.setting.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;

/**
 * 邀请有礼 问答列表
 * 暂未使用
 */
@Deprecated
public class ShareGiftQuestionActivity extends BaseActivity {

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_gift_question);
    }

    private RecyclerView recyclerView;
    private ShareGiftQuestionAdapter adapter;

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_activity_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(ShareGiftQuestionActivity.this));
        adapter = new ShareGiftQuestionAdapter(ShareGiftQuestionActivity.this);
        recyclerView.setAdapter(adapter);
        // Adds 15dp above every item except the one at position 0, so ten items get nine gaps and
        // the list's top edge stays flush.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.top = ScreenUtils.dp2px(view.getContext(), 15.0f);
                }
            }
        });
    }

    /**
     * Reassigned in initData, so this initial list is replaced before the adapter sees any data.
     */
    private List<QuestionBean.QuestionData> questions = new ArrayList<QuestionBean.QuestionData>();

    @Override
    public void initData() {
        questions = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            QuestionBean questionBean = new QuestionBean();
            // QuestionData is a non-static inner class, so each one needs an enclosing
            // QuestionBean; one throwaway bean is made per entry for that.
            QuestionBean.QuestionData data = questionBean.new QuestionData();
            data.ask = "ask什么是" + i;
            // Entry i gets ask and answer strings ending in i, from 0 to 9.
            data.answer = "answer回答" + i;
            questions.add(data);
        }
        adapter.setData(questions);
    }
}
