/*
 * Shows the picked images full screen in a pager, with a delete button and a cover label in place
 * of the selection checkbox, and hands the edited list back when the screen closes. The cover mark
 * is the isSetFirst flag on each ImageItem. The label reads that flag at currentPosition, and
 * tapping the label clears the flag on every item before setting it on one. onPageSelected keeps
 * currentPosition and the counter text in step, and both the label and the delete dialog rely on
 * that. Deleting removes the item at currentPosition and refreshes the adapter, or leaves the
 * screen once the list is empty.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.ScreenObserver;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 查看大图并设为封面
 */
@NBSInstrumented
public class HLImagePreviewDelActivity extends HLImagePreviewBaseActivity implements View.OnClickListener {

    /**
     * Made visible in onCreate, then hidden or shown together with topBar in toggleBars.
     */
    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup falls inside the trace;
        // activityCreateEndIns at the end of this method closes it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        // topBar, viewPager, imageItems, currentPosition, setFirstText and imageCountText are
        // inherited fields, and they are read only after this call.
        super.onCreate(savedInstanceState);

        ImageView btnDel = (ImageView) findViewById(R.id.btn_del);
        btnDel.setOnClickListener(this);
        btnDel.setVisibility(View.VISIBLE);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);

        // The checkbox is hidden because this screen edits and deletes items rather than selecting
        // them.
        findViewById(R.id.cb_check).setVisibility(View.GONE);
        topBar.findViewById(R.id.btn_back).setOnClickListener(this);
        setFirstText.setVisibility(View.VISIBLE);
        //初始化当前页面的状态
        imageCountText.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));

        // The size check only guards an empty list; currentPosition is assumed to be a valid index into imageItems
        // here.
        if (imageItems.size() >= 1) {
            // The dimmed color (alpha 0x66) with the already-cover text marks the shown image as
            // the cover, and full white with the set-cover text invites the tap.
            if (imageItems.get(currentPosition).isSetFirst) {
                imageItems.get(currentPosition).isSetFirst = true;
                setFirstText.setTextColor(Color.parseColor("#66ffffff"));
                setFirstText.setText("已为封面");
            } else {
                imageItems.get(currentPosition).isSetFirst = false;
                setFirstText.setTextColor(Color.parseColor("#ffffff"));
                setFirstText.setText("设为封面");
            }
        }

        //滑动ViewPager的时候，根据外界的数据改变当前的选中状态和当前的图片的位置描述文本
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // This runs on every scroll frame, so the cover label follows page currentPosition, which
            // onPageSelected updates, while the click listener made below captures the scrolled
            // position.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (imageItems.size() >= 1) {
                    if (imageItems.get(currentPosition).isSetFirst) {
                        setFirstText.setTextColor(Color.parseColor("#66ffffff"));
                        setFirstText.setText("已为封面");
                    } else {
                        imageItems.get(currentPosition).isSetFirst = false;
                        setFirstText.setTextColor(Color.parseColor("#ffffff"));
                        setFirstText.setText("设为封面");
                    }
                }

                //点击设为封面
                setFirstText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // position is the page index captured by the onPageScrolled call that last
                        // replaced this listener. A tap on an item that is not yet the cover
                        // clears every flag first, so at most one item is flagged afterwards. A
                        // tap on the current cover changes nothing.
                        if (!imageItems.get(position).isSetFirst) {
                            for (ImageItem item : imageItems) {
                                item.isSetFirst = false;
                            }
                            imageItems.get(position).isSetFirst = true;
                            setFirstText.setTextColor(Color.parseColor("#66ffffff"));
                            setFirstText.setText("已为封面");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // currentPosition must change before the counter text, because the label shows currentPosition + 1 of the list
                // size (index 2 of 5 reads 3/5).
                currentPosition = position;
                imageCountText.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        // When the keyboard shows, topBar gets right padding equal to the keyboard height, and it goes
        // back to zero when the keyboard hides.
        ScreenObserver.get(this, 2).addListener(new ScreenObserver.Listener() {

            @Override
            public void onSystemUiHidden(int height) {
                topBar.setPadding(0, 0, 0, 0);
            }

            @Override
            public void onSystemUiShown(int height, int keyboardHeight) {
                topBar.setPadding(0, 0, keyboardHeight, 0);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key code for instrumentation, then leaves key handling to the base
        // class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Only btn_del and btn_back are routed here; a click from any other view falls through
        // both branches and does nothing.
        int i = v.getId();
        if (i == R.id.btn_del) {//删除
            showDeleteDialog();

        } else if (i == R.id.btn_back) {
            onBackPressed();

        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onBackPressed() {
        // 点击返回时带个标记位
        Intent intent = new Intent();
        // The whole list goes back under "extra_image_items", with deletions applied and the cover
        // flag set, and result code 1005 is attached. Every exit path, including the empty-list
        // case after a delete, passes through here.
        intent.putExtra("extra_image_items", imageItems);
        setResult(1005, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * 删除图片
     */
    private void showDeleteDialog() {
        // autoDismiss(false) means a button press does not close the dialog by itself, which is
        // why both callbacks call dialog.dismiss. The dialog can be cancelled with back but not by
        // a touch outside it.
        new MaterialDialog.Builder(this).contentColorRes(R.color.app_theme_main_color).widgetColorRes(R.color.app_theme_main_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(false).title((CharSequence) "确定删除该图片吗?").positiveText("确定").negativeText("取消").negativeColorRes(R.color.app_theme_main_color).positiveColorRes(R.color.app_theme_main_color).onPositive(new MaterialDialog.SingleButtonCallback() {
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Once currentPosition is removed, the first item is made the cover if the removed one was it, so
                // deleting the cover never leaves the list without one.
                ImageItem removed = imageItems.remove(currentPosition);
                // Example: the list has three items, index 1 is the cover and index 1 is deleted.
                // Two items remain, and index 0 becomes the cover.
                if (imageItems.size() > 0) {
                    if (removed.isSetFirst) {
                        imageItems.get(0).isSetFirst = true;
                    }
                    adapter.setData(imageItems);
                    adapter.notifyDataSetChanged();
                    // The adapter answers POSITION_NONE, so after the last page is deleted the pager moves to the new
                    // last page and onPageSelected sets currentPosition before the counter is set.
                    imageCountText.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
                } else {
                    // Once the last image is deleted, the screen closes through onBackPressed and
                    // returns the empty list.
                    onBackPressed();
                }
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cancelling leaves imageItems and currentPosition untouched.
                dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * Toggles the top bar and bottom bar together, and uses color 0 for the status bar tint while they are hidden.
     */
    @Override
    public void toggleBars() {
        // topBar's visibility alone decides the direction, so both bars and the tint always switch
        // together.
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            topBar.setVisibility(View.GONE);
            bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
            bottomBar.setVisibility(View.GONE);
            tintManager.setTintColor(0);
        } else {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in));
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            bottomBar.setVisibility(View.VISIBLE);
            // Showing the bars restores the library's primary dark color as the status bar tint.
            tintManager.setTintColor(getResources().getColor(com.lzy.imagepicker.R.color.ip_color_primary_dark));
        }
    }

    /**
     * This override and the lifecycle overrides below add nothing of their own; they only wrap the
     * super calls with NBS instrumentation hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    public NBSTraceUnit _nbs_trace;
}
