/*
 * Budget entry form that takes a total budget and a banquet table count, checks them, then opens
 * the budget detail screen and closes itself. initView sizes the three images from a 1125-wide
 * design at the current screen width. A successful submit sets a boolean preference under
 * BUDGET_COMPUTE_KEY, which other code can read through this public key. The remaining lifecycle
 * overrides only wrap the superclass calls with performance-tracing hooks.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import number.NumberUtils;
import screen.ScreenUtils;
import util.PreferenceUtil;

/**
 * 自己算预算弹出
 */
@NBSInstrumented
public class MarryBudgetActivity extends HaloBaseHttpAppActivity {

    public NBSTraceUnit traceUnit;
    private LinearLayout layoutBg;
    private ImageView ivTop;
    private EditText etPrice;
    private EditText etTable;
    private TextView tvSubmit;
    private ImageView ivBottom;
    /**
     * Preference key for the flag written after a successful submit.
     */
    public static final String BUDGET_COMPUTE_KEY = "BUDGET_COMPUTE";

    /**
     * Passes true to ActivityLauncher.start, where MarryOfficeActivity.launch passes false.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MarryBudgetActivity.class);
        ActivityLauncher.start(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_budget);
    }

    @Override
    public void initView() {
        super.initView();

        mTopBarCenterTitle.setText("结婚预算");

        layoutBg = (LinearLayout) findViewById(R.id.ll_bg);
        ivTop = (ImageView) findViewById(R.id.iv_top);
        etPrice = (EditText) findViewById(R.id.tv_price);
        etTable = (EditText) findViewById(R.id.tv_table);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        ivBottom = (ImageView) findViewById(R.id.iv_bottom);

        // Heights come from ScreenUtils.scaleHeight with the design width 1125, each block's
        // design height (540, 1748 and 1155) and the real screen width. They are set on the layout
        // params before the first layout pass.
        ivTop.getLayoutParams().height = ScreenUtils.scaleHeight(1125, 540, ScreenUtils.getScreenWidth(this));
        layoutBg.getLayoutParams().height = ScreenUtils.scaleHeight(1125, 1748, ScreenUtils.getScreenWidth(this));
        ivBottom.getLayoutParams().height = ScreenUtils.scaleHeight(1125, 1155, ScreenUtils.getScreenWidth(this));

        // The checks run in order and the first failure shows a toast and returns: empty budget,
        // budget under 20000, empty table count, then table count over 100.
        tvSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Emptiness is checked before parsing, so a blank field gets its own prompt
                // instead of the range message.
                if (TextUtils.isEmpty(etPrice.getText())) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请输入预算金额");
                    return;
                }
                // The threshold applies to the integer NumberUtils.toInt yields; 15000 is rejected
                // here while 20000 passes.
                if (NumberUtils.toInt(etPrice.getText().toString()) < 20000) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "预算给的有点少，我好像算不了哦\n预算不能低于2W~");
                    return;
                }
                if (TextUtils.isEmpty(etTable.getText())) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请输入婚宴桌数");
                    return;
                }

                // Only an upper bound is checked here: 100 tables passes and 101 is rejected.
                if (NumberUtils.toInt(etTable.getText().toString()) > 100) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "婚宴桌数不能大于100");
                    return;
                }

                // Sends the trimmed text of both fields, not the parsed integers, with false as
                // the last argument.
                WeddingBudgetDetailActivity.startWithPrice(MarryBudgetActivity.this,
                        etPrice.getText().toString().trim(),
                        etTable.getText().toString().trim(),
                        false);

                //保存已计算预算的标记
                PreferenceUtil.putBoolean(getContext(),BUDGET_COMPUTE_KEY,true);

                // finish runs after the flag is saved, so Back from the detail screen skips this
                // form.
                finish();
            }
        });
    }

    /**
     * Tracing starts before super.onCreate and ends after it, so the base-class create work is
     * measured.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, resume and start each wrap the superclass call between a begin hook and an end
     * hook; stop reports to the state monitor first.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
