/*
 * Confirms a published case. It reads a case id and a fromMine flag from its intent. Its one
 * button finishes the screen, first opening MineCaseActivity only when fromMine is false.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.usercenter.MineCaseActivity;

import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;

/**
 * 案例发布成功
 */
public class CasePublishSuccessActivity extends HaloBaseHttpAppActivity {

    public static final String caseIdKey = "case_id";
    /**
     * Read with a default of false, so launching without this extra behaves as if fromMine were
     * false.
     */
    public static final String fromMineKey = "from_mine";

    public String caseId;
    public TextView moreButton;
    public boolean fromMine;

    public static void start(Context context, String caseId, boolean fromMine) {
        Intent intent = new Intent(context, CasePublishSuccessActivity.class);
        intent.putExtra(caseIdKey, caseId);
        intent.putExtra(fromMineKey, fromMine);
        ActivityNavigator.startIntent(context, intent, false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        caseId = getIntent().getStringExtra(caseIdKey);
        fromMine = getIntent().getBooleanExtra(fromMineKey, false);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        moreButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // When fromMine is true the button only finishes. When it is false,
                // MineCaseActivity is started before finishing.
                if (!fromMine) {
                    MineCaseActivity.start(asActivity());
                }
                finish();
            }
        });
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_publish);
    }

    @Override
    public void initView() {
        super.initView();
        // Found here so onViewsReady can attach the click listener to it.
        moreButton = (TextView) findViewById(R.id.tv_more);
    }

}
