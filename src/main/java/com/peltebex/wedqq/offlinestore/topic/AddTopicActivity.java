/*
 * Lets the user compose a topic post from text, emoji and up to nine pictures. initViews sets up
 * the send and picture buttons, a four-column picture grid backed by selectedPhotos, and a text
 * box preset with a tagged topic object whose length extends a 140-character allowance.
 * initEmojiView hands that text box to the emoji panel, so it runs only after the box is found.
 * openImagePicker asks for storage permission before launching the picker, and onActivityResult
 * rebuilds the parallel path and photo lists from the result before refreshing the grid. Sending
 * only shows a toast and closes the screen.
 */
package com.peltebex.wedqq.offlinestore.topic;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import androidx.appcompat.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ChoosePhotoBean;
import com.peltebex.wedqq.offlinestore.topic.adapter.TopicPhotoAdapter;
import com.peltebex.wedqq.offlinestore.topic.bean.RobjectBean;
import com.peltebex.wedqq.offlinestore.widget.REditText;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.view.halobearview.PelteBexEmojiView;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 发布话题：文本、表情、图片。
 */
public class AddTopicActivity extends BaseActivity {
    /**
     * onActivityResult matches this code so that it handles only results coming back from the
     * picture picker.
     */
    private static final int imagePickRequestCode = 1002;

    /**
     * Request code sent with the storage permission request.
     */
    protected static final int storagePermissionRequestCode = 101;

    public AddTopicActivity() {

    }

    /**
     * Starts the screen from the given activity with a right-slide-in, left-slide-out animation;
     * overridePendingTransition must come after startActivity to apply to that launch.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, AddTopicActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private NestedScrollView sv_content;

    // 输入通告内容
    private REditText et_topic_content;
    // 回复内容限制字数
    private TextView tv_remain_count;
    // 选择图片按钮
    private ImageView iv_pic;
    private TopicPhotoAdapter picAdapter;
    /**
     * Kept index-aligned with selectedPaths, so entry i in each list describes the same picture;
     * the delete handler depends on this when it removes one position from both lists.
     */
    private List<ChoosePhotoBean> selectedPhotos = new ArrayList<>();
    /**
     * Also given to the picker as its preselection, so the picker opens with the current pictures
     * already ticked.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private RecyclerView id_recycler_add_pic;
    private ImageView iV_topic_content;

    /**
     * When Android reports that an explanation should be shown, a dialog appears first and the
     * permission is requested only if the user presses OK; cancel does nothing. Otherwise the
     * request goes out at once, and the answer comes back to this activity under requestCode.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AddTopicActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /*
     * 打开图片选择
     */
    private void openImagePicker() {
        boolean showCamera = true;
        // READ_EXTERNAL_STORAGE is checked only from Jelly Bean on. If the permission is missing,
        // this call requests it and does not open the picker, so the user has to tap again after
        // granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    PelteBexApplication.getInstance().getString(R.string.mis_permission_rationale), storagePermissionRequestCode);
        } else {
            MultiImageSelector selector = MultiImageSelector.create();
            selector.showCamera(showCamera);
            selector.c();
            // Caps the selection at nine; seeding it with selectedPaths makes the returned list
            // the whole new selection rather than an addition to it.
            selector.count(9);
            selector.origin(selectedPaths);
            selector.start(this, imagePickRequestCode);
        }
    }

    private PelteBexEmojiView emojiView;
    private ImageView emojiIcon;

    private void initEmojiView() {
        sv_content = (NestedScrollView) findViewById(R.id.sv_content);
        emojiIcon = (ImageView) findViewById(R.id.iv_emo);
        emojiView = (PelteBexEmojiView) findViewById(R.id.halo_emoj);
        // The emoji panel receives the scroll view, text box and emoji icon; et_topic_content must
        // already be assigned when this runs, which is why initViews calls this method after
        // finding it.
        emojiView.setSv_content(sv_content);
        emojiView.setEt_topic_content(et_topic_content);
        emojiView.setIv_emo(emojiIcon);
    }

    @Override
    public void initViews() {
        super.initViews();
        // 发送按钮
        findViewById(R.id.tv_send_topic).setOnClickListener(this);
        // 剩余字数
        tv_remain_count = (TextView) findViewById(R.id.tv_remain_count);
        // 配图选择按钮
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_pic.setOnClickListener(this);
        // 选择的图片展示
        id_recycler_add_pic = (RecyclerView) findViewById(R.id.id_recycler_add_pic);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) id_recycler_add_pic.getLayoutParams();
        // Stretches the grid to the full screen width so that the four columns share the whole
        // row.
        params.width = ScreenUtils.getScreenWidth(this);// 设置当前控件布局的宽度
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        id_recycler_add_pic.setLayoutManager(manager);
        id_recycler_add_pic.setItemAnimator(new DefaultItemAnimator());
        id_recycler_add_pic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except the first gets a left offset of 0 dp, so no extra gap is added
                // between tiles.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = ScreenUtils.dp2px(view.getContext(), 0.0F);
                }
            }
        });
        picAdapter = new TopicPhotoAdapter(this);
        id_recycler_add_pic.setAdapter(picAdapter);
        picAdapter.setData(selectedPhotos);
        // 输入框
        et_topic_content = (REditText) findViewById(R.id.et_topic_content);
        // Sets the topic object on the text box; its text length is added to the character
        // allowance in the watcher below.
        final RobjectBean object = new RobjectBean();
        object.objectText = "三行情书 写给我的她";
        object.objectRule = "#";
        et_topic_content.setObject(object);
        initEmojiView();
        et_topic_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Allowance is 140 plus the topic text length. With the 10-character topic here,
                // the limit is 150: typing 152 characters gives -2, which turns the counter red
                // and shows a toast on every further change while over the limit.
                int remainCount = object.objectText.length() + 140 - length;
                if (remainCount < 0) {
                    tv_remain_count.setTextColor(getResources().getColor(R.color.fe3e62));
                    ToastUtil.show(AddTopicActivity.this, "字数超出限制");
                } else {
                    tv_remain_count.setTextColor(getResources().getColor(R.color.a999999));
                }
                tv_remain_count.setText("" + remainCount);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        this.setContentView(R.layout.activity_add_topic);

    }

    @Override
    public void onRequestSuccess(final String tag, final int code, final String msg, final BaseHaloBean data) {
        super.onRequestSuccess(tag, code, msg, data);
    }

    @Override
    public void onRequestError(final String tag, int code, String msg, BaseHaloBean data) {
        super.onRequestError(tag, code, msg, data);

    }

    @Override
    public void setListeners() {
        super.setListeners();
        picAdapter.setOnDeleteListener(new TopicPhotoAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View v, int position) {
                // Removes the same index from both lists so they stay aligned, then rebinds the
                // adapter to the shortened photo list.
                selectedPaths.remove(position);
                selectedPhotos.remove(position);
                if (picAdapter != null) {
                    picAdapter.setData(selectedPhotos);
                }

            }
        });

        picAdapter.setOnAddClickListener(new TopicPhotoAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(View v, int postion) {
                // Tapping the grid's add tile does the same as the picture button.
                openImagePicker();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick leaves the current selection unchanged.
        if (requestCode == imagePickRequestCode && resultCode == RESULT_OK) {
            selectedPaths.clear();
            selectedPhotos.clear();
            // Because the picker was seeded with the current paths, the returned list is taken as
            // the complete selection and replaces the old one.
            selectedPaths = intent.getStringArrayListExtra("select_result");
            if (selectedPaths.size() >= 0) {
                // Builds one ChoosePhotoBean per returned path, in the same order, so photo i
                // matches path i.
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String url = selectedPaths.get(i);
                    ChoosePhotoBean choosePhotoBean = new ChoosePhotoBean();
                    choosePhotoBean.imgUrl = url;
                    selectedPhotos.add(choosePhotoBean);
                }
                if (picAdapter != null) {
                    picAdapter.setData(selectedPhotos);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Send does not submit anything yet; it shows a success toast and closes the screen.
            case R.id.tv_send_topic:
                // TODO, 发送评论
                ToastUtil.show(this, "评论发送成功");
                finish();
                break;
            case R.id.iv_pic:
                openImagePicker();
                break;
        }
    }
}
