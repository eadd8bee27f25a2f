/*
 * Shows one question passed in the intent as a serializable extra: its title, asker and ask time
 * in a header, and its answers in a list that always ends with an end marker. initView builds the
 * list and its adapter; initTitleBar then reads the extra and fills them, so it depends on
 * initView having run first.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.bean.QuestionAnswerItem;
import com.peltebex.wedqq.detail.bean.QuestionListItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

import app.core.ActivityNavigator;
import app.adapter.QuestionAnswerAdapter;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class QuestionDetailActivity extends HaloBaseHttpAppActivity {

    /**
     * Extra key shared by start, which writes it, and initTitleBar, which reads it back.
     */
    public static final String EXTRA_QUESTION_ITEM = "question_item";

    public MultiTypeAdapter answerAdapter;
    public Items answerItems;

    public QuestionListItem questionItem;

    public TextView titleTextView;
    public TextView authorTextView;
    public TextView dateTextView;

    /**
     * The item goes into the intent as a Serializable extra, so initTitleBar casts it back to
     * QuestionListItem.
     */
    public static void start(Context context, QuestionListItem item){
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(EXTRA_QUESTION_ITEM, item);
        ActivityNavigator.open(context, intent, false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        questionItem = (QuestionListItem) getIntent().getSerializableExtra(EXTRA_QUESTION_ITEM);
        // Cleared before refilling, so the end marker is not added twice if this runs again.
        answerItems.clear();
        // Without an extra, only the end marker is shown and the header views keep their layout
        // text.
        if(questionItem != null) {
            titleTextView.setText(questionItem.title);
            authorTextView.setText(questionItem.confirm_user_name);
            // The time is shown after the fixed prefix "提问于 ".
            dateTextView.setText("提问于 " + questionItem.confirm_datetime);
            answerItems.addAll(questionItem.issue_answer);
        }

        ListEndItem item = new ListEndItem();
        // 40 dp of space above and below the end marker.
        item.margin_top = (int)getResources().getDimension(R.dimen.dp_40);
        item.margin_bottom = (int)getResources().getDimension(R.dimen.dp_40);
        answerItems.add(item);
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_detail);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView = (TextView) findViewById(R.id.tv_question_title);
        authorTextView = (TextView) findViewById(R.id.tv_question_author);
        dateTextView = (TextView) findViewById(R.id.tv_question_date);
        RecyclerView answerRecycler = (RecyclerView)findViewById(R.id.recycler_answer);
        answerRecycler.setLayoutManager(new LinearLayoutManager(
                this, RecyclerView.VERTICAL ,false));

        answerAdapter = new MultiTypeAdapter();
        // Only answer items and the end marker have binders, so the list may hold just these two
        // types.
        answerAdapter.register(QuestionAnswerItem.class, new QuestionAnswerAdapter());
        answerAdapter.register(ListEndItem.class, new ListEndViewBinder());
        answerItems = new Items();
        // The adapter works on this same Items list, so initTitleBar adds to it directly and then
        // notifies the adapter.
        answerAdapter.setItems(answerItems);
        answerRecycler.setAdapter(answerAdapter);
    }
}
