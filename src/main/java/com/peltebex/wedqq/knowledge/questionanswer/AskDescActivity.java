/*
 * Collects a question (title, body text, one category tag, optional images and an optional invited
 * expert) and posts it to ApiUrls.QUESTION_ASK. Tapping tv_next runs checkAndSubmit, which
 * requires a title and a selected cateId. It then either uploads the chosen image paths through
 * ImageUploader and passes the returned list to submitQuestion, or submits with no images.
 * Category tags come from a separate request; onRequestSuccess routes that reply by request key,
 * caches it in questionList, and shows it in a popup that sets cateId and cateName. selectedImages
 * and the grid's selectedItems are kept in step by refreshImageList and onImageDelete, and the
 * body text is kept as a preference draft that is saved on back, restored in initData and cleared
 * after a successful post.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.peltebex.wedqq.knowledge.questionanswer.adapter.TagAdapter;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AddMoreImageBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AskFinishEvent;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AskResultBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ChoosePhotoBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionCateItem;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionListBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ReferExpertBean;
import com.peltebex.wedqq.usercenter.upload.ImageUploader;
import com.lzy.imagepicker.b.d;
import com.lzy.imagepicker.bean.ImageItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import log.Logger;
import com.yanzhenjie.permission.runtime.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import imageloader.ImageLoader;
import util.PreferenceUtil;
import library.app.base.util.ClickUtils;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：录入提问信息
 */
@NBSInstrumented
public class AskDescActivity extends HaloBaseHttpAppActivity implements AddMoreImageAdapter.OnAddImageClickListener, ChoosePhotoAdapter.OnPhotoActionListener {

    /**
     * Intent extra keys: startWithTitle sets EXTRA_ASK_TITLE, startWithExpert sets
     * EXTRA_EXPERT_BEAN and EXTRA_IS_ENTER_EXPERT_REFER, and initView reads them back.
     */
    public static final String EXTRA_ASK_TITLE = "ASK_TITLE";
    /**
     * Used here only as a preference key. While it reads true (the default), registerListener
     * schedules the hint popups, and dismissing the second hint stores false.
     */
    public static final String EXTRA_IS_SHOW_POP = "IS_SHOW_POP";
    public static final String EXTRA_IS_ENTER_EXPERT_REFER = "IS_ENTER_EXPERT_REFER";
    public static final String EXTRA_EXPERT_BEAN = "EXPERT_BEAN";
    /**
     * Request keys passed to HttpRequest and compared in onRequestSuccess to tell the tag-list
     * reply from the submit reply.
     */
    private static final String TAG_REQUEST_KEY = "REQUEST_TAG_DATA";
    private static final String UPLOAD_ASK_KEY = "UPLOAD_ASK_DATA";
    /**
     * Preference key holding the unsent question body. It is written on either back action, read
     * in initData, and reset to an empty string after a successful submit.
     */
    private static final String SP_ASK_DESC_KEY = "SP_ASK_DESC";

    // 最多选择图片数
    private static final int MAX_IMAGE_COUNT = 9;

    public NBSTraceUnit _nbs_trace;

    private String askTitle;
    /**
     * Id and title of the chosen child tag, set in the tag popup's onTagSelect. checkAndSubmit
     * refuses to submit while cateId is empty, and submitQuestion sends it as cate_id.
     */
    private String cateId;
    private String cateName;
    private boolean isEnterExpertRefer = false;

    /**
     * Invited expert. It stays null when none was chosen, in which case submitQuestion sends an
     * empty expert_id.
     */
    private ReferExpertBean expertBean;

    //标签pop
    private PopupWindow tagPopup;
    // 显示提问标签的列表，在弹出的pop中使用
    private Items tagItems;

    // 图片列表的adapter
    private MultiTypeAdapter adapter;
    // 接口数据请求回来的列表
    private QuestionListBean questionList;

    private ImageView iv_add_image;
    private ImageView iv_tag_two;
    private ImageView iv_tag_one;
    private LinearLayout ll_tag_one;
    private TextView tv_tag_one;
    private TextView tv_next;
    private EditText et_question;
    private EditText et_ask_title;
    private ImageView iv_back;
    private RecyclerView icon_recycler;

    /**
     * Grid items: one ChoosePhotoBean per entry of selectedImages in the same order, optionally
     * followed by a single AddMoreImageBean. A grid position below selectedImages.size() therefore
     * indexes both lists alike.
     */
    private Items selectedItems;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * True exactly when selectedItems ends with the AddMoreImageBean. onImageDelete reads it so
     * that item is appended at most once.
     */
    private boolean isShowAddButton = false;
    private ChoosePhotoAdapter photoAdapter;
    private AddMoreImageAdapter addImageAdapter;

    //邀请的专家信息
    private RelativeLayout rl_expert;
    private CircleImageView iv_icon;
    private TextView tv_name;
    private TextView tv_tag;
    private ImageView iv_select_another;

    /**
     * Opens the screen with an expert already invited; the title field is left editable.
     */
    public static void startWithExpert(Context context, ReferExpertBean bean) {
        Intent intent = new Intent(context, AskDescActivity.class);
        intent.putExtra(EXTRA_EXPERT_BEAN, bean);
        intent.putExtra(EXTRA_IS_ENTER_EXPERT_REFER, true);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a fixed title, which initView puts into the title field and disables.
     */
    public static void startWithTitle(Context context, String title) {
        Intent intent = new Intent(context, AskDescActivity.class);
        intent.putExtra(EXTRA_ASK_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask_desc);
    }

    /**
     * Builds the submit request from the current title and body text, cateId and expertBean, and
     * sends it under UPLOAD_ASK_KEY. Passing null, as checkAndSubmit does when no image is chosen,
     * omits image_id entirely.
     */
    private void submitQuestion(List<String> uploadedImages) {
        HLRequestParamsEntity request = new HLRequestParamsEntity()
                .add("title", et_ask_title.getText().toString())
                .add("content", et_question.getText().toString())
                .add("cate_id", cateId)
                .add("expert_id", expertBean == null ? "" : expertBean.id)
                .build();
        if (uploadedImages != null) {
            // Joins the uploaded entries into a bracketed, comma-separated string. For a, b and c
            // the loop appends a then ',', b then ',', c then ']', giving [a,b,c].
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            for (int i = 0; i < uploadedImages.size(); i++) {
                stringBuilder.append(uploadedImages.get(i));
                stringBuilder.append(i == uploadedImages.size() - 1 ? "]" : ",");
            }
            request.add("image_id", stringBuilder.toString());
        }
        // This activity is passed as the listener; the UPLOAD_ASK_KEY branch of onRequestSuccess
        // matches the reply.
        HttpRequest.with(getActivity()).request(
                2002,
                4001,
                3002,
                5002,
                UPLOAD_ASK_KEY,
                request,
                ApiUrls.QUESTION_ASK,
                AskResultBean.class,
                this);
    }

    @Override
    public void initData() {
        super.initData();
        // Restores the saved draft body and moves the cursor to its end; an empty or missing draft
        // leaves the field as laid out. It uses et_question, so initView must have bound the views
        // first.
        String question = PreferenceUtil.getString(getContext(), SP_ASK_DESC_KEY);
        if (!TextUtils.isEmpty(question)) {
            et_question.setText(question);
            et_question.setSelection(et_question.length());
        }
    }

    @Override
    public void initView() {
        super.initView();
        iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
        iv_tag_one = (ImageView) findViewById(R.id.iv_tag_one);
        iv_tag_two = (ImageView) findViewById(R.id.iv_tag_two);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_question = (EditText) findViewById(R.id.et_question);
        et_ask_title = (EditText) findViewById(R.id.tv_ask_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_tag_one = (LinearLayout) findViewById(R.id.ll_tag_one);
        tv_tag_one = (TextView) findViewById(R.id.tv_tag_one);
        icon_recycler = (RecyclerView) findViewById(R.id.icon_recycler);

        rl_expert = (RelativeLayout) findViewById(R.id.rl_expert);
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        iv_select_another = (ImageView) findViewById(R.id.iv_select_another);

        // The selected-tag chip and the expert card both start hidden; they appear only after a
        // tag is confirmed or an expert bean is available.
        ll_tag_one.setVisibility(View.GONE);
        rl_expert.setVisibility(View.GONE);

        // The expert flag decides the mode. With it, the title stays editable and the expert card
        // shows if a bean came along. Without it, the title comes from EXTRA_ASK_TITLE and cannot
        // be edited.
        isEnterExpertRefer = getIntent().getBooleanExtra(EXTRA_IS_ENTER_EXPERT_REFER, false);
        if (isEnterExpertRefer) {
            expertBean = (ReferExpertBean) getIntent().getSerializableExtra(EXTRA_EXPERT_BEAN);
            et_ask_title.setEnabled(true);
            if (expertBean != null) {
                showExpertInfo();
            }
        } else {
            askTitle = getIntent().getStringExtra(EXTRA_ASK_TITLE);
            et_ask_title.setText(askTitle);
            et_ask_title.setEnabled(false);
        }

        setupImageGrid();
    }

    private void setupImageGrid() {
        // A three-column grid whose single adapter renders both item types from selectedItems.
        // refreshImageList and onImageDelete mutate that same list and then notify the adapter.
        GridLayoutManager gridManager = new GridLayoutManager(this, 3);
        icon_recycler.setLayoutManager(gridManager);

        adapter = new MultiTypeAdapter();
        selectedItems = new Items();
        photoAdapter = new ChoosePhotoAdapter();
        photoAdapter.setOnPhotoActionListener(this);
        addImageAdapter = new AddMoreImageAdapter();
        addImageAdapter.setOnAddImageClickListener(this);
        adapter.register(ChoosePhotoBean.class, photoAdapter);
        adapter.register(AddMoreImageBean.class, addImageAdapter);
        adapter.setItems(selectedItems);
        icon_recycler.setAdapter(adapter);
    }

    private void pickImagesWithPermission() {
        // Skips everything when ClickUtils.isFastClick(1000) reports true.
        if (ClickUtils.isFastClick(1000)) return;
        // Asks for the camera and storage groups together. Only when they are granted is d.a
        // called with the current selection, MAX_IMAGE_COUNT and request code 4098, which
        // onActivityResult checks for.
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        Logger.e("permission", "camera:授权拍照权限");
                        d.a(AskDescActivity.this, selectedImages, MAX_IMAGE_COUNT, 4098);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        Logger.e("permission", "camera:拒绝拍照权限");
                        // A denial leads to the settings dialog only when a permission is
                        // permanently denied; otherwise nothing further happens.
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(AskDescActivity.this, deniedPermissions)) {
                            PermissionSettingsHelper.showSettingDialog(AskDescActivity.this, deniedPermissions);
                        }
                    }
                }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each accepted result replaces the whole selection. Both lists are cleared first because
        // refreshImageList only appends to selectedItems, so without the clear the old grid items
        // would remain. Request 4098 with result 1004 reads the list through d.e, and request 1003
        // with result 1005 reads it through d.a.
        if (requestCode == 4098 && resultCode == 1004) {
            selectedItems.clear();
            selectedImages.clear();
            selectedImages.addAll(d.e(data));
            refreshImageList();
        } else if (requestCode == 1003 && resultCode == 1005) {
            selectedItems.clear();
            selectedImages.clear();
            selectedImages.addAll(d.a(data));
            refreshImageList();
        } else if (requestCode == 1) {
            // Request code 1 carries an expert under SELECTED_EXPERT; a missing intent or bean
            // keeps the current expert.
            if (data == null) return;
            expertBean = (ReferExpertBean) data.getSerializableExtra("SELECTED_EXPERT");
            if (expertBean != null) showExpertInfo();
        }
    }

    /**
     * Rebuilds the grid items from selectedImages, assuming selectedItems was just cleared. With 0
     * images the lone add icon shows and the grid hides. With 3 images the grid gets 3 photo items
     * plus the add item (4 items, isShowAddButton true). With 9 it gets only the 9 photos, so the
     * grid offers no add item.
     */
    private void refreshImageList() {
        int imageSize = selectedImages.size();
        if (imageSize == 0) {
            iv_add_image.setVisibility(View.VISIBLE);
            icon_recycler.setVisibility(View.GONE);
        } else if (imageSize == MAX_IMAGE_COUNT) {
            iv_add_image.setVisibility(View.GONE);
            icon_recycler.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageSize; i++) {
                String filePath = selectedImages.get(i).path;
                ChoosePhotoBean cpb = new ChoosePhotoBean();
                cpb.imgUrl = filePath;
                // Carries each image's isSetFirst flag over into its grid item.
                cpb.isSetFirst = selectedImages.get(i).isSetFirst;
                selectedItems.add(cpb);
            }
            isShowAddButton = false;
        } else {
            iv_add_image.setVisibility(View.GONE);
            icon_recycler.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageSize; i++) {
                String filePath = selectedImages.get(i).path;
                ChoosePhotoBean cpb = new ChoosePhotoBean();
                cpb.imgUrl = filePath;
                cpb.isSetFirst = selectedImages.get(i).isSetFirst;
                selectedItems.add(cpb);
            }
            selectedItems.add(new AddMoreImageBean());
            isShowAddButton = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // The standalone add icon, visible only while no image is chosen, starts
        // pickImagesWithPermission.
        iv_add_image.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickImagesWithPermission();
            }
        });
        iv_tag_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A loading dialog covers the tag request; showTagPopup or the error branch of
                // onRequestSuccess hides it.
                showTranLoadingDialog();
                requestTagData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Opens InviteExpertListActivity, the same action iv_select_another takes once the expert
        // card is shown.
        iv_tag_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                InviteExpertListActivity.start(AskDescActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkAndSubmit();
            }
        });
        // The chip, visible after a tag is confirmed, reopens the popup from the cached
        // questionList without a new request, so earlier isSelect marks and cateId are still in
        // place.
        ll_tag_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showTranLoadingDialog();
                showTagPopup();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        iv_select_another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                InviteExpertListActivity.start(AskDescActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The on-screen back saves the trimmed body as a draft before finishing, matching what
        // onKeyDown does for the hardware back key.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PreferenceUtil.putString(getContext(), SP_ASK_DESC_KEY, et_question.getText().toString().trim());
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The hint chain runs while the preference reads true and waits 500 ms before showing the
        // tag hint. Dismissing the tag hint shows the invite hint, and dismissing that one stores
        // false, so the chain does not run on later visits.
        if (PreferenceUtil.getBoolean(getContext(), EXTRA_IS_SHOW_POP, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTagHint();
                }
            }, 500);
        }
    }

    // 请求问题标签数据
    private void requestTagData() {
        // The tag-list request sends no parameters; its reply is handled in the TAG_REQUEST_KEY
        // branch of onRequestSuccess.
        HLRequestParamsEntity request = new HLRequestParamsEntity().build();
        HttpRequest.with(getActivity()).request(
                2001,
                4001,
                3002,
                5002,
                TAG_REQUEST_KEY,
                request,
                ApiUrls.QUESTION_CATE_LIST, QuestionListBean.class, this);
    }

    // 展示问题标签popup
    private void showTagPopup() {
        // Calls hideTranLoadingDialog first, matching the showTranLoadingDialog made before both
        // callers reach here. It then returns when no tag data is held.
        hideTranLoadingDialog();
        if (questionList == null || questionList.data == null) return;
        // 创建底部下半部分布局
        View view = LayoutInflater.from(this).inflate(R.layout.pop_ask_tag, null, false);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        RecyclerView pop_recycler = (RecyclerView) view.findViewById(R.id.pop_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        pop_recycler.setLayoutManager(llm);
        final MultiTypeAdapter popAdapter = new MultiTypeAdapter();
        TagAdapter tagAdapter = new TagAdapter();
        // Single choice across all categories. Each child whose id equals the tapped id is marked
        // and becomes cateId and cateName, and every other child is unmarked. If no child matches,
        // all marks clear but cateId and cateName keep their old values.
        tagAdapter.setOnTagSelectListener(new TagAdapter.OnTagSelectListener() {
            @Override
            public void onTagSelect(String tagId) {
                for (int i = 0; i < questionList.data.list.size(); i++) {
                    QuestionCateItem questionCateItem = questionList.data.list.get(i);
                    for (int q = 0; q < questionCateItem.child.size(); q++) {
                        if (tagId.equals(questionCateItem.child.get(q).id)) {
                            questionCateItem.child.get(q).isSelect = true;
                            cateId = questionCateItem.child.get(q).id;
                            cateName = questionCateItem.child.get(q).title;
                        } else {
                            questionCateItem.child.get(q).isSelect = false;
                        }
                    }
                }
                popAdapter.notifyDataSetChanged();
            }
        });
        // Confirm closes the popup only when some tag has been chosen. It then swaps the add-tag
        // icon for the chip showing cateName.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (TextUtils.isEmpty(cateId)) {
                    Toast.makeText(getContext(), "您还未选择标签哦", Toast.LENGTH_SHORT).show();
                } else {
                    iv_tag_one.setVisibility(View.GONE);
                    ll_tag_one.setVisibility(View.VISIBLE);
                    tv_tag_one.setText(cateName);
                    tagPopup.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        popAdapter.register(QuestionCateItem.class, tagAdapter);
        // Each opening builds a new Items list holding the top-level categories from questionList.
        tagItems = new Items();
        popAdapter.setItems(tagItems);
        pop_recycler.setAdapter(popAdapter);
        tagItems.addAll(questionList.data.list);
        popAdapter.notifyDataSetChanged();
        //设置弹窗布局
        tagPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tagPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tagPopup.setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        tagPopup.setBackgroundDrawable(dw);
        tagPopup.setAnimationStyle(R.style.pop_anim_style);
        tagPopup.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Replaces the invite icon with the expert card, filled from expertBean. Both callers check
     * expertBean for null first.
     */
    private void showExpertInfo() {
        iv_tag_two.setVisibility(View.GONE);
        rl_expert.setVisibility(View.VISIBLE);
        ImageLoader.loadAvatar(getContext(), expertBean.avatar, iv_icon);
        tv_name.setText("您邀请了" + expertBean.username);
        tv_tag.setText(expertBean.user_tag);
    }

    /**
     * Validation order: an empty trimmed title is reported first, then a missing tag. The body
     * text is not required. When both checks pass, it uploads images if there are any, or submits
     * straight away.
     */
    private void checkAndSubmit() {
        if (TextUtils.isEmpty(et_ask_title.getText().toString().trim())) {
            ToastUtil.show(getContext(), "提问标题不能为空哦");
        } else if (TextUtils.isEmpty(cateId)) {
            ToastUtil.show(getContext(), "至少选择一个标签哦");
        } else {
            if (selectedImages.size() > 0) {
                uploadImagesThenSubmit();
            } else {
                submitQuestion(null);
            }
        }
    }

    /**
     * Collects the local paths in selection order and uploads them with the label question. Only
     * onSuccess goes on to submitQuestion, using the list the uploader returns.
     */
    private void uploadImagesThenSubmit() {
        ArrayList<String> filePaths = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            filePaths.add(selectedImages.get(i).path);
        }
        // The transparent loading dialog stays up through upload and submit. onSuccess hides only
        // the progress dialog, and the submit reply in onRequestSuccess hides the loading one. On
        // failure both are hidden and nothing is submitted.
        showTranLoadingDialog();
        ImageUploader.getInstance().upload(this, "question", filePaths, new ImageUploader.UploadCallback() {
            @Override
            public void onStart() {
                showProgressDialog("图片上传中...");
            }

            @Override
            public void onProgress(String count) {
                setProgressContent("图片上传第" + count + "张");
            }

            @Override
            public void onSuccess(List<String> imageUrlList) {
                hideProgressDialog();
                submitQuestion(imageUrlList);
            }

            @Override
            public void onFailure() {
                hideTranLoadingDialog();
                hideProgressDialog();
                ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请重试");
            }
        });
    }

    @Override
    public void onRequestFailed(String tag, int httpStatusCode, String requestString, BaseHaloBean bean) {
        super.onRequestFailed(tag, httpStatusCode, requestString, bean);
    }

    @Override
    public void onRequestSuccess(String tag, int httpStatusCode, String requestString, BaseHaloBean bean) {
        // Replies are told apart by request key, and an iRet of "1" counts as success in both
        // branches.
        super.onRequestSuccess(tag, httpStatusCode, requestString, bean);
        if (TAG_REQUEST_KEY.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                // Caches the tag list so the chip can reopen the popup later without another
                // request.
                questionList = (QuestionListBean) bean;
                showTagPopup();
            } else {
                hideTranLoadingDialog();
                ToastUtil.show(getContext(), bean.info);
            }
        } else if (UPLOAD_ASK_KEY.equals(tag)) {
            // On success it finishes, posts AskFinishEvent on the default EventBus, records the
            // event with ModuleTracker, and clears the saved title and body drafts by storing
            // empty strings.
            hideTranLoadingDialog();
            if ("1".equals(bean.iRet)) {
                ToastUtil.show(getContext(), bean.info);
                //关闭此页面
                finish();
                EventBus.getDefault().post(new AskFinishEvent());
                ModuleTracker.track("question", bean.iRet);

                // 清除草稿箱
                PreferenceUtil.putString(getContext(), "SP_ASK_TITLE", "");
                PreferenceUtil.putString(getContext(), SP_ASK_DESC_KEY, "");
            } else {
                ToastUtil.show(getContext(), bean.info);
            }
        }
    }

    /**
     * Removes the same position from both lists, which works because photo items come first in
     * selectedItems. If the grid was full (9 photos, no add item), the add item is appended, so
     * deleting one of 9 leaves 8 photos plus the add item. The first remaining image is then
     * marked as main in both lists; the cast is valid because a non-empty selection means item 0
     * is a photo.
     */
    @Override
    public void onImageDelete(int position) {
        selectedImages.remove(position);
        selectedItems.remove(position);
        if (!isShowAddButton) {
            selectedItems.add(new AddMoreImageBean());
            isShowAddButton = true;
        }
        if (selectedImages.size() > 0) {
            // 始终将第一张设为主图
            ((ChoosePhotoBean) selectedItems.get(0)).isSetFirst = true;
            selectedImages.get(0).isSetFirst = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the whole selection and the tapped position to d.a.
     */
    @Override
    public void onImagePreview(int position) {
        d.a(this, selectedImages, position);
    }

    /**
     * The same d.a call as the granted-permission path in pickImagesWithPermission, made without
     * the permission request or the fast-click check.
     */
    @Override
    public void onAddImageClick() {
        d.a(this, selectedImages, MAX_IMAGE_COUNT, 4098);
    }

    /**
     * Saves the trimmed body only for the back key, then returns the superclass result, so back
     * keeps its normal handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        if (i == KeyEvent.KEYCODE_BACK) {
            PreferenceUtil.putString(getContext(), SP_ASK_DESC_KEY, et_question.getText().toString().trim());
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * A white-text hint anchored below iv_tag_one, offset by ScreenUtils.toPx(5). Because it is
     * focusable and outside-touchable with a background set, tapping elsewhere dismisses it, and
     * its listener then shows the invite hint.
     */
    private void showTagHint() {
        TextView view = new TextView(this);
        view.setTextColor(0xFFFFFFFF);
        view.setText("添加标签更容易获得满意回答");
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        view.setPadding(ScreenUtils.toPx(getContext(), 4.0f), ScreenUtils.toPx(getContext(), 6.0f),
                ScreenUtils.toPx(getContext(), 4.0f), ScreenUtils.toPx(getContext(), 2.0f));
        view.setBackground(getResources().getDrawable(R.drawable.question_popbg));
        view.setTextSize(ScreenUtils.toPx(getContext(), 5));
        final PopupWindow profitPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        profitPop.setFocusable(true);
        profitPop.setOutsideTouchable(true);
        profitPop.setBackgroundDrawable(new BitmapDrawable());

        profitPop.showAsDropDown(iv_tag_one, 0, ScreenUtils.toPx(getContext(), 5));

        profitPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showInviteHint();
            }
        });
    }

    /**
     * The second hint, anchored below iv_tag_two. Only its dismissal writes false to the
     * EXTRA_IS_SHOW_POP preference, so closing the first hint alone does not stop the chain from
     * running next time.
     */
    private void showInviteHint() {
        TextView view = new TextView(this);
        view.setTextColor(0xFFFFFFFF);
        view.setText("邀请婚礼专家获得权威回答");
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        view.setPadding(ScreenUtils.toPx(getContext(), 4.0f), ScreenUtils.toPx(getContext(), 6.0f),
                ScreenUtils.toPx(getContext(), 4.0f), ScreenUtils.toPx(getContext(), 2.0f));
        view.setBackground(getResources().getDrawable(R.drawable.question_popbg));
        view.setTextSize(ScreenUtils.toPx(getContext(), 5));
        final PopupWindow profitPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        profitPop.setFocusable(true);
        profitPop.setOutsideTouchable(true);
        profitPop.setBackgroundDrawable(new BitmapDrawable());

        profitPop.showAsDropDown(iv_tag_two, 0, ScreenUtils.toPx(getContext(), 5));

        profitPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PreferenceUtil.putBoolean(getContext(), EXTRA_IS_SHOW_POP, false);
            }
        });
    }

    /**
     * Tracing starts before super.onCreate and the create-end mark follows it. The lifecycle
     * overrides below likewise place tracing calls around, or before, their super calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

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
