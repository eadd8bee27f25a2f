/*
 * Lets the user write an answer to one question and attach up to nine images before submitting.
 * The question id and title arrive as Intent extras set by start; initView closes the screen if
 * either is missing, and initData restores a draft saved in preferences under SP_ANSWER plus the
 * id. selectedImages holds the attachments, mirrored by the items list shown in a three-column
 * grid of photo tiles plus an optional add-more tile. On submit, text alone is posted directly, or
 * the images are uploaded first and their returned ids sent with the text; a success reply clears
 * the draft and closes the screen.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.module.ModuleTracker;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.wedqq.baserooter.permission.PermissionSettingsHelper;
import com.peltebex.wedqq.knowledge.questionanswer.binder.AddMoreImageAdapter;
import com.peltebex.wedqq.knowledge.questionanswer.binder.ChoosePhotoAdapter;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AddMoreImageBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AnswerBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ChoosePhotoBean;
import com.peltebex.wedqq.usercenter.upload.ImageUploader;
import com.lzy.imagepicker.b.d;
import com.lzy.imagepicker.bean.ImageItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import util.ListUtils;
import library.util.common.ClickUtil;
import util.PreferenceUtil;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 回答描述
 */
@NBSInstrumented
public class AnswerDescActivity extends HaloBaseHttpAppActivity
        implements AddMoreImageAdapter.OnAddImageClickListener, ChoosePhotoAdapter.OnPhotoActionListener {
    private static final String questionIdKey = "QUESTION_ID";
    private static final String questionTitleKey = "QUESTION_TITLE";
    /**
     * Cap on attached images; refreshImages drops the add-more tile once selectedImages reaches
     * it.
     */
    private static final int maxImages = 9;
    private static final String uploadRequestKey = "REQUEST_UPLOAD_DATA";
    /**
     * Draft key prefix; the question id is appended so each question keeps its own unsaved answer.
     */
    private static final String spAnswerPrefix = "SP_ANSWER";
    public NBSTraceUnit traceUnit;
    private RecyclerView recyclerView;
    private Items items;
    private MultiTypeAdapter adapter;
    private ChoosePhotoAdapter choosePhotoAdapter;
    private AddMoreImageAdapter addMoreAdapter;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * True while the grid ends with the add-more tile; onPhotoDelete reads it to decide whether to
     * put the tile back.
     */
    private boolean showAddMore = false;
    private EditText contentEdit;
    private ImageView addImageView;
    private String questionId;
    private String questionTitle;
    private TextView titleView;

    /**
     * Both extras must be non-empty or initView closes the activity.
     */
    public static void start(Context context, String questionId, String questionTitle) {
        Intent intent = new Intent(context, AnswerDescActivity.class);
        intent.putExtra(questionIdKey, questionId);
        intent.putExtra(questionTitleKey, questionTitle);
        context.startActivity(intent);
    }

    /**
     * 提交回答
     *
     * @param content 内容
     */
    private void submitAnswer(String content) {
        // With any image selected, the text is only sent from the upload success callback, so the
        // answer carries the returned image ids.
        if (selectedImages.size() > 0) {
            uploadImagesThenSubmit(content);
        } else {
            //无图，直接上传文字
            uploadAnswer(content, null);
        }
    }

    /**
     * 提交回答（内容、图片ID列表）
     *
     * @param content  文字内容
     * @param imageIds 图片ID列表，可为null
     */
    private void uploadAnswer(String content, List<String> imageIds) {
        // question_id and content are always sent; image_id is added only when ids came back from
        // the image upload, joined by ListUtils.join into one value.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("question_id", questionId)
                .add("content", content)
                .build();
        if (imageIds != null) {
            entity.add("image_id", ListUtils.join(imageIds));
        }
        // The reply returns through onRequestSuccess under uploadRequestKey and is parsed as
        // AnswerBean.
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002,
                uploadRequestKey, entity, ApiUrls.ANSWER_QUESTION, AnswerBean.class, this);
    }

    private void setupGrid() {
        // Three columns per row, matching the divide-by-three tile size below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MultiTypeAdapter();
        items = new Items();
        choosePhotoAdapter = new ChoosePhotoAdapter();
        choosePhotoAdapter.setOnPhotoActionListener(this);
        addMoreAdapter = new AddMoreImageAdapter();
        addMoreAdapter.setOnAddImageClickListener(this);
        adapter.register(ChoosePhotoBean.class, choosePhotoAdapter);
        adapter.register(AddMoreImageBean.class, addMoreAdapter);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // Tile width is the screen width minus the two dp2px margins, split in three; with a width
        // of 1080 and the calls returning 120 and 30, each tile is (1080 - 120 - 30) / 3 = 310,
        // with any remainder dropped by integer division.
        int size = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 40f) -
                ScreenUtils.dp2px(getContext(), 10f)) / 3;
        choosePhotoAdapter.setImageSize(size);
        addMoreAdapter.setImageSize(size);
    }

    /**
     * 上传图片，然后提交回答
     *
     * @param content 回答文字内容
     */
    private void uploadImagesThenSubmit(final String content) {
        // Only the local paths of the selected images go to the uploader, in selection order.
        final ArrayList<String> filePaths = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            filePaths.add(selectedImages.get(i).path);
        }
        // The transparent loading dialog stays up through the upload and the answer request;
        // onFailure hides it, and otherwise onRequestSuccess hides it once the answer reply
        // arrives.
        showTranLoadingDialog();
        ImageUploader.getInstance().upload(this, "ask", filePaths, new ImageUploader.UploadCallback() {
            @Override
            public void onStart() {
                showProgressDialog("图片上传中...");
            }

            @Override
            public void onProgress(String uploadIndex) {
                setProgressContent("图片上传第" + uploadIndex + "张");
            }

            @Override
            public void onFailure() {
                // On failure nothing is submitted; the selection and text are kept so the user can
                // submit again.
                hideTranLoadingDialog();
                hideProgressDialog();
                ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请重试");
            }

            @Override
            public void onSuccess(List<String> imageIds) {
                hideProgressDialog();
                // Sends the text captured when submit was tapped, not the field's current
                // contents.
                uploadAnswer(content, imageIds);
            }
        });
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Taps within 1000 ms of the previous one are ignored so the permission flow is not
        // started twice.
        if (ClickUtil.isFastDoubleClick(1000)) {
            return;
        }
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        log.Logger.e("permission", "camera:授权拍照权限");
                        // Passes the current selection, the nine-image cap and request code 4098,
                        // the same code onActivityResult checks before replacing the selection.
                        d.a(AnswerDescActivity.this, selectedImages, maxImages, 4098);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        log.Logger.e("permission", "camera:拒绝拍照权限");
                        // The settings dialog appears only when a permission was permanently
                        // denied; a plain denial only logs.
                        if (AndPermission.hasAlwaysDeniedPermission(AnswerDescActivity.this, permissions)) {
                            PermissionSettingsHelper.showSettingDialog(AnswerDescActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 刷新图片数据
     */
    private void refreshImages() {
        // Expects items to be empty on entry, since it only appends; onActivityResult clears it
        // first. Example: three selected images give three ChoosePhotoBean tiles plus one add-more
        // tile, while nine give nine tiles and no add-more tile.
        int size = selectedImages.size();
        // With no images the grid is hidden and the standalone add button is shown instead.
        if (size == 0) {
            addImageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (size == maxImages) {
            addImageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                String path = selectedImages.get(i).path;
                ChoosePhotoBean bean = new ChoosePhotoBean();
                bean.imgUrl = path;
                // isSetFirst is copied from the image item so the tile shows which image is marked
                // first.
                bean.isSetFirst = selectedImages.get(i).isSetFirst;
                items.add(bean);
            }
            showAddMore = false;
        } else {
            addImageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                String path = selectedImages.get(i).path;
                ChoosePhotoBean bean = new ChoosePhotoBean();
                bean.imgUrl = path;
                bean.isSetFirst = selectedImages.get(i).isSetFirst;
                items.add(bean);
            }
            items.add(new AddMoreImageBean());
            showAddMore = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddImageClick() {
        // Same call and request code 4098 as after the permission grant, so the result is handled
        // by the same onActivityResult branch.
        d.a(this, selectedImages, maxImages, 4098);
    }

    @Override
    public void onPhotoDelete(int position) {
        // Photo tiles precede the add-more tile in items, so the same position indexes both lists.
        selectedImages.remove(position);
        items.remove(position);
        // Deleting from a full grid of nine brings the add-more tile back, leaving eight photos
        // plus the tile.
        if (!showAddMore) {
            items.add(new AddMoreImageBean());
            showAddMore = true;
        }
        // Whichever image now sits first is marked first in both the tile and the image item, so
        // deleting the first image passes the mark to the next one.
        if (selectedImages.size() > 0) {
            ChoosePhotoBean choosePhotoBean = (ChoosePhotoBean) items.get(0);
            choosePhotoBean.isSetFirst = true;
            selectedImages.get(0).isSetFirst = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoPreview(int position) {
        // Passes the tapped position along with the current selection.
        d.a(this, selectedImages, position);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("回答");
        titleView.setText(questionTitle);
        //显示历史输入内容
        String answerContent = PreferenceUtil.getString(getContext(), spAnswerPrefix + questionId);
        if (!TextUtils.isEmpty(answerContent)) {
            contentEdit.setText(answerContent);
            // Places the cursor after the restored text.
            contentEdit.setSelection(contentEdit.length());
        }
        setTopBarRightTitleText("提交");
    }

    @Override
    public void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.tv_title);
        addImageView = (ImageView) findViewById(R.id.iv_add_image);
        contentEdit = (EditText) findViewById(R.id.et_question);
        recyclerView = (RecyclerView) findViewById(R.id.icon_recycler);
        questionId = getIntent().getStringExtra(questionIdKey);
        questionTitle = getIntent().getStringExtra(questionTitleKey);
        // Absent or empty extras close the activity, since the answer could not be tied to a
        // question.
        if (questionId == null
                || questionTitle == null
                || TextUtils.isEmpty(questionId)
                || TextUtils.isEmpty(questionTitle)) {
            finish();
        }
        setupGrid();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 under request code 4098 replaces the whole selection; both lists are
        // cleared first so refreshImages can rebuild items from scratch.
        if (requestCode == 4098 && resultCode == 1004) {
            items.clear();
            selectedImages.clear();
            selectedImages.addAll(d.e(data));
            refreshImages();
        }
        // Result code 1005 under request code 1003 is handled the same way, with the new selection
        // read from data.
        if (requestCode == 1003 && resultCode == 1005) {
            items.clear();
            selectedImages.clear();
            selectedImages.addAll(d.a(data));
            refreshImages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // The back key saves the trimmed text as this question's draft before the base class
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //保存输入内容
            PreferenceUtil.putString(getContext(), spAnswerPrefix + questionId, contentEdit.getText().toString().trim());
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestFailed(String requestKey, int resultCode, String resultMsg, BaseHaloBean info) {
        super.onRequestFailed(requestKey, resultCode, resultMsg, info);
    }

    @Override
    public void onRequestSuccess(String requestKey, int resultCode, String resultMsg, BaseHaloBean info) {
        super.onRequestSuccess(requestKey, resultCode, resultMsg, info);
        // Only the answer submission reply is handled here, and on any such reply the loading
        // dialog is hidden.
        if (uploadRequestKey.equals(requestKey)) {
            hideTranLoadingDialog();
            if ("1".equals(info.iRet)) {
                ToastUtil.show(getContext(), info.info);
                ModuleTracker.track("answer", info.iRet);
                //清空缓存的回复
                PreferenceUtil.putString(getContext(), spAnswerPrefix + questionId, "");
                // Finishing after the draft is cleared means reopening this question starts with
                // an empty field.
                finish();
            } else {
                // On a non-success reply the screen, text and images remain so the user can retry.
                ToastUtil.show(getContext(), info.info);
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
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

    @Override
    public void registerListener() {
        super.registerListener();
        addImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestCameraPermission();
            }
        });
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Trimming before the empty check means whitespace-only text is rejected.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(getContext(), "您还没有输入回答呢");
                } else {
                    //提交回答
                    submitAnswer(content);
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the submit title's colour follows the text; the click handler does its own
                // trimmed check, so an answer of only spaces shows the active colour yet is still
                // rejected.
                if (TextUtils.isEmpty(s.toString())) {
                    mTopBarRightTitle.setTextColor(ContextCompat.getColor(AnswerDescActivity.this, R.color.bcbcc1));
                } else {
                    mTopBarRightTitle.setTextColor(ContextCompat.getColor(AnswerDescActivity.this, R.color.app_theme_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit tracing calls bracket the click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //保存输入内容
                PreferenceUtil.putString(getContext(), spAnswerPrefix + questionId, contentEdit.getText().toString().trim());
                // This handler finishes directly rather than passing through the base class's back
                // key handling as onKeyDown does.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_desc);
    }
}
