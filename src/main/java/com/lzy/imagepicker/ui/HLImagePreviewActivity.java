/*
 * Shows a swipeable full-screen preview of the images loaded by the base activity. In it the user
 * can select images, mark one selected image as the cover, and turn on an original-size flag that
 * shows the total byte size. In onCreate it registers with the shared ImagePicker as a selection
 * listener, and it unregisters in onDestroy, so each selection change refreshes the cover label,
 * the done button and the original-size total. Page events keep currentPosition, the select
 * checkbox and the counter text in step, and scrolling rebinds the cover button to the page being
 * scrolled. It finishes with result code 1004 and the selected images from the done button, or
 * 1005 and the original-size flag on back.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.util.DisplayUtils;
import com.lzy.imagepicker.util.ImageFileUtils;
import com.lzy.imagepicker.util.ImagePickerToast;
import com.lzy.imagepicker.util.ScreenObserver;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.SuperCheckBox;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class HLImagePreviewActivity extends HLImagePreviewBaseActivity implements ImagePicker.OnImageSelectionListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key used both to read the starting original-size flag and to return it to the
     * caller.
     */
    public static final String ORIGIN_EXTRA = "isOrigin";
    public NBSTraceUnit _nbs_trace;
    private SuperCheckBox checkBox;
    private Button okButton;
    private View bottomBar;
    private View marginBottom;
    /**
     * Mirrors originCheckBox through onCheckedChanged; this value, not the checkbox, goes into the
     * back result.
     */
    private boolean originChecked;
    private SuperCheckBox originCheckBox;


    /**
     * 选中图片变化时，更新封面、完成按钮和原图大小
     */
    @Override
    public void onImageSelectionChanged(int position, ImageItem item, boolean isAdd) {
        // The first image added becomes the cover automatically: with an add and a count of 1,
        // index 0 of the selected list is that image. The dimmed white text marks the cover as
        // already set.
        if (isAdd && imagePicker.getSelectedCount() == 1) {
            List<ImageItem> imageItems1 = imagePicker.getSelectedImages();
            imageItems1.get(0).isSetFirst = true;
            setFirstText.setTextColor(Color.parseColor("#66ffffff"));
            setFirstText.setText("已为封面");
        }

        // With a selection, the count and the limit are formatted into ip_select_complete and the
        // button is enabled. With none, it shows the plain complete text, dimmed and disabled.
        if (imagePicker.getSelectedCount() > 0) {
            okButton.setTextColor(Color.parseColor("#ffffff"));
            okButton.setText(getString(R.string.ip_select_complete, imagePicker.getSelectedCount(), imagePicker.getSelectLimit()));
            okButton.setEnabled(true);
        } else {
            okButton.setTextColor(Color.parseColor("#66ffffff"));
            okButton.setText(getString(R.string.ip_complete));
            okButton.setEnabled(false);
        }

        // Only while original size is on is the byte sum over selectedItems recomputed, so the
        // label follows additions and removals. For example, items of 1,000,000 and 500,000 bytes
        // give 1,500,000, which Formatter turns into a readable size.
        if (originCheckBox.isChecked()) {
            long fileSize = 0;
            for (ImageItem item1 : selectedItems) {
                fileSize += item1.size;
            }
            String fileSizeStr = Formatter.formatFileSize(this, fileSize);
            originCheckBox.setText(getString(R.string.ip_origin_size, fileSizeStr));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister so the shared picker stops calling back into a destroyed activity.
        imagePicker.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back returns only the original-size flag, under code 1005, not the selected list.
        Intent intent = new Intent();
        intent.putExtra(ORIGIN_EXTRA, originChecked);
        setResult(1005, intent);  //返回的原图的标识符
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());   //开启统计
        super.onCreate(savedInstanceState);
        // Read before the checkbox listener is set. When it is true, the setChecked call below
        // fires onCheckedChanged, which fills in the size text.
        originChecked = getIntent().getBooleanExtra(ORIGIN_EXTRA, false);
        imagePicker.addOnImageSelectionListener(this);
        // The base activity hides btn_ok; this screen shows it again and routes its clicks to
        // onClick.
        okButton = (Button) topBar.findViewById(R.id.btn_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(this);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
        setFirstText.setVisibility(View.VISIBLE);
        // Until the pager first scrolls, cover clicks go to onClick; onPageScrolled then replaces
        // this listener.
        setFirstText.setOnClickListener(this);
        checkBox = (SuperCheckBox) findViewById(R.id.cb_check);
        originCheckBox = (SuperCheckBox) findViewById(R.id.cb_origin);
        marginBottom = findViewById(R.id.margin_bottom);

        originCheckBox.setText(getString(R.string.ip_origin));
        originCheckBox.setOnCheckedChangeListener(this);
        originCheckBox.setChecked(originChecked);

        // A single preselected image is made the cover, matching the rule in
        // onImageSelectionChanged.
        if (imagePicker.getSelectedCount() == 1) {
            List<ImageItem> imageItems2 = imagePicker.getSelectedImages();
            imageItems2.get(0).isSetFirst = true;
        }

        Log.e("isSetFirstposi", "mCurrentPosition:" + currentPosition + "\t\tisSetFirst:" + imageItems.get(currentPosition).isSetFirst);
        // The cover label depends on whether the current page's image is the first selected image,
        // compared by path. With nothing selected, the label keeps its layout default.
        if (imagePicker.getSelectedCount() >= 1) {
            if (imagePicker.getSelectedImages().get(0).path.equals(imageItems.get(currentPosition).path)) {
                imageItems.get(currentPosition).isSetFirst = true;
                setFirstText.setTextColor(Color.parseColor("#66ffffff"));
                setFirstText.setText("已为封面");
            } else {
                imageItems.get(currentPosition).isSetFirst = false;
                setFirstText.setTextColor(Color.parseColor("#ffffff"));
                setFirstText.setText("设为封面");
            }
        }
        // Called only to refresh the done button and the size text. With isAdd false the
        // auto-cover branch is skipped, so the null item is never read.
        onImageSelectionChanged(0, null, false);
        ImageItem item = imageItems.get(currentPosition);
        boolean isSelected = imagePicker.isSelected(item);
        // The counter is 1-based: index 0 of 12 items shows 1 and 12.
        imageCountText.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
        checkBox.setChecked(isSelected);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Runs on every scroll frame with the leftmost visible page, so the cover label
                // follows the page being dragged.
                if (imagePicker.getSelectedCount() >= 1) {
                    if (imagePicker.getSelectedImages().get(0).path.equals(imageItems.get(position).path)) {
                        imageItems.get(position).isSetFirst = true;
                        setFirstText.setTextColor(Color.parseColor("#66ffffff"));
                        setFirstText.setText("已为封面");
                    } else {
                        imageItems.get(position).isSetFirst = false;
                        setFirstText.setTextColor(Color.parseColor("#ffffff"));
                        setFirstText.setText("设为封面");
                    }
                }

                // A new listener is built each frame and captures that frame's position, so a tap
                // acts on the page that onPageScrolled reported last.
                setFirstText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);   //开启统计
                        //文件本地是否存在，如果不存在，就不允许设置
                        try {
                            // A missing file cannot become the cover. Any exception from this
                            // check or the steps below shows the same damaged-image toast.
                            if (!ImageFileUtils.exists(imageItems.get(position).path)) {
                                ImagePickerToast.show(HLImagePreviewActivity.this, "图片已损坏");
                                NBSActionInstrumentation.onClickEventExit();   //结束统计
                                return;
                            }
                            int limit = imagePicker.getSelectLimit();
                            // For an unselected image, making it the cover also checks it, so the
                            // selection limit is tested first. For example, with a limit of 9 and
                            // 9 selected, only the limit toast appears.
                            if (!imagePicker.isSelected(imageItems.get(position)) && !imageItems.get(position).isSetFirst) {
                                if (selectedItems.size() >= limit) {
                                    ImagePickerToast.show(HLImagePreviewActivity.this, getString(R.string.ip_select_limit, limit));
                                } else {
                                    // Clear the flag on every previewed item so that exactly one
                                    // item in imageItems carries isSetFirst afterwards.
                                    for (ImageItem item : imageItems) {
                                        item.isSetFirst = false;
                                    }
                                    imageItems.get(position).isSetFirst = true;
                                    setFirstText.setTextColor(Color.parseColor("#66ffffff"));
                                    setFirstText.setText("已为封面");
                                    // setChecked only updates the box; it does not run the
                                    // checkbox click listener.
                                    checkBox.setChecked(true);
                                    ImageItem item = imageItems.get(currentPosition);
                                    imagePicker.setCoverItem(currentPosition, item);
                                    Log.e("selectedCount", "" + imagePicker.getSelectedCount());
                                }
                            } else if (imagePicker.isSelected(imageItems.get(position)) && !imageItems.get(position).isSetFirst) {
                                for (ImageItem item : imageItems) {
                                    item.isSetFirst = false;
                                }
                                imageItems.get(position).isSetFirst = true;
                                setFirstText.setTextColor(Color.parseColor("#66ffffff"));
                                setFirstText.setText("已为封面");
                                ImageItem item = imageItems.get(currentPosition);
                                imagePicker.setCoverItem(currentPosition, item);
                            }
                        } catch (Exception e) {
                            ImagePickerToast.show(HLImagePreviewActivity.this, "图片已损坏");
                        }
                        NBSActionInstrumentation.onClickEventExit();   //结束统计
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);   //开启统计
                // Fires once a page settles. The checkbox handler and the setCoverItem calls read
                // this index.
                currentPosition = position;
                ImageItem item = imageItems.get(currentPosition);
                boolean isSelected = imagePicker.isSelected(item);
                checkBox.setChecked(isSelected);
                imageCountText.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
                NBSActionInstrumentation.onPageSelectedExit();   //结束统计
            }
        });

        /**
         * 点击选择状态，判断本地文件是否存在
         */
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);   //开启统计
                // The box has already toggled by the time onClick runs, so isChecked is the state
                // the user asked for.
                ImageItem item = imageItems.get(currentPosition);
                try {
                    if (ImageFileUtils.exists(item.path)) {
                        int limit = imagePicker.getSelectLimit();
                        // Checking past the limit is refused and the toggle is undone; unchecking
                        // is never blocked here. For example, with a limit of 9 and 9 selected,
                        // checking a tenth shows the toast and unchecks the box.
                        if (checkBox.isChecked() && selectedItems.size() >= limit) {
                            Toast.makeText(HLImagePreviewActivity.this, getString(R.string.ip_select_limit, limit), Toast.LENGTH_SHORT).show();
                            checkBox.setChecked(false);
                        } else {
                            imagePicker.addSelectedItem(currentPosition, item, checkBox.isChecked());
                            Log.e("ischeck", "" + checkBox.isChecked());
                            // Unselecting the cover image clears its flag and restores the
                            // set-as-cover label.
                            if (!checkBox.isChecked()) {
                                if (imageItems.get(currentPosition).isSetFirst) {
                                    setFirstText.setTextColor(Color.parseColor("#ffffff"));
                                    setFirstText.setText("设为封面");
                                    imageItems.get(currentPosition).isSetFirst = false;
                                }
                            }
                        }
                    } else {
                        checkBox.setChecked(false);
                        ImagePickerToast.show(HLImagePreviewActivity.this, "图片已损坏");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    checkBox.setChecked(false);
                    ImagePickerToast.show(HLImagePreviewActivity.this, "图片已损坏");
                    Log.e("local_image_path", " catch local_image_path 图片损坏");
                }
                NBSActionInstrumentation.onClickEventExit();   //结束统计
            }
        });

        // When the system bars show, the bottom spacer appears. A height of 0 means it has not
        // been sized yet, so it is set once to the navigation bar height.
        ScreenObserver.get(this).addListener(new ScreenObserver.Listener() {
            @Override
            public void onSystemUiShown(int statusBarHeight, int navigationBarHeight) {
                marginBottom.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = marginBottom.getLayoutParams();
                if (lp.height == 0) {
                    lp.height = DisplayUtils.getNavigationBarHeight(HLImagePreviewActivity.this);
                    marginBottom.requestLayout();
                }
            }

            @Override
            public void onSystemUiHidden(int statusBarHeight) {
                marginBottom.setVisibility(View.GONE);
            }
        });

        // This observer, obtained with 2, pads the right edge of both bars by the reported
        // navigation bar height while the system UI is shown, and clears that padding when it
        // hides.
        ScreenObserver.get(this, 2).addListener(new ScreenObserver.Listener() {
            @Override
            public void onSystemUiShown(int statusBarHeight, int navigationBarHeight) {
                topBar.setPadding(0, 0, navigationBarHeight, 0);
                bottomBar.setPadding(0, 0, navigationBarHeight, 0);
            }

            @Override
            public void onSystemUiHidden(int statusBarHeight) {
                topBar.setPadding(0, 0, 0, 0);
                bottomBar.setPadding(0, 0, 0, 0);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();   //结束统计
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());   //开启统计
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs both for user taps and for setChecked calls made in code, as in onCreate.
        if (buttonView.getId() == R.id.cb_origin) {
            if (isChecked) {
                long fileSize = 0;
                for (ImageItem item : selectedItems) {
                    fileSize += item.size;
                }
                String fileSizeStr = Formatter.formatFileSize(this, fileSize);
                originChecked = true;
                originCheckBox.setText(getString(R.string.ip_origin_size, fileSizeStr));
            } else {
                originChecked = false;
                originCheckBox.setText(getString(R.string.ip_origin));
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);   //开启统计
        int viewId = v.getId();
        if (viewId == R.id.btn_ok) {
            Intent intent = new Intent();
            // The picker's selected list goes out under extra_result_items with code 1004; the
            // caller tells this result apart from the back result by the code.
            intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
            setResult(1004, intent);   //返回选中的图片
            finish();
        } else if (viewId == R.id.btn_back) {
            Intent intent = new Intent();
            intent.putExtra(ORIGIN_EXTRA, originChecked);
            setResult(1005, intent);  //返回的原图的标识符
            finish();
        } else if (viewId == R.id.tvSetFirst) {

        }
        NBSActionInstrumentation.onClickEventExit();   //结束统计
    }

    @Override
    public void toggleBars() {
        // The top bar's visibility decides the direction, and both bars always move together.
        // Hiding sets the tint to color 0; showing restores the primary dark color.
        int titleVisibility = topBar.getVisibility();
        int color = 0;
        if (titleVisibility == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            tintManager.setTintColor(color);
        } else {
            color = ContextCompat.getColor(this, R.color.ip_color_primary_dark);
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in));
            bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            tintManager.setTintColor(color);
        }
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides only wrap the super call with trace begin and end calls.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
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
