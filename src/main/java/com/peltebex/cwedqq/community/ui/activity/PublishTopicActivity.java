/*
 * Screen for writing a forum topic with a title, a body, a category and attached images, then
 * posting it. Images come in through the camera, the gallery or the preview screen, and
 * onActivityResult collects them into selectedImages. The grid adapter holds that same list, and a
 * handler message refreshes the grid. Publishing first validates the text. If there are images,
 * PictureUploader uploads them and collects each returned picture info into pictureUrls, and
 * submitThread then builds the request and posts it as "newthread". onRequestComplete closes the
 * screen with RESULT_PUBLISHED when the server reports success.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.bean.NewThreadBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.location.fixed.LngLatBean;
import com.peltebex.wedqq.special.ui.pictures.PictureConfig;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.adapter.ImageGridAdapter2;
import com.peltebex.wedqq.special.ui.pictures.activity.ImageGridActivity;
import com.peltebex.wedqq.special.ui.pictures.activity.PhotoShowActivity;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表话题界面
 */
public class PublishTopicActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {
    // 发表成功resultCode
    public final static int RESULT_PUBLISHED = 20;
    // 话题的标题编辑框
    private EditText titleEdit;
    // 输入话题内容编辑框
    private EditText contentEdit;
    // 话题分类选择
    private RadioGroup tipsGroup;
    // 执行文本输入提示
    private TextView extraText;
    // 图片选择layout
    private LinearLayout picLayout;
    // gridview来显示选择的图片
    private GridView picGrid;
    /**
     * Bottom popup offering camera, album and cancel; this activity receives its clicks through
     * PopupShowListener.
     */
    private ShowPhotoView showPhotoView;
    // 分区版块id
    private String forumId;
    /**
     * Taken from PictureManager in initData; it starts both the gallery and the camera, and it
     * supplies the camera file path when the photo comes back.
     */
    private PictureSelector pictureSelector;
    /**
     * Built over the selectedImages list object itself, so changes to that list show up after
     * notifyDataSetChanged.
     */
    private ImageGridAdapter2 imageAdapter;
    // 上传至云端后的图片地址列表
    private List<String> pictureUrls = new ArrayList<String>();
    // 标题允许的字符长度
    private int titleMaxLength = 16;
    // 内容允许输入的最大字符数
    private int contentMaxLength = 2000;
    // 话题分类 默认为0
    private String typeId = "0";
    // 是否@作者
    private String allowNoticeAuthor = "1";
    // 设备类型
    private String mobileType = "2";

    // 保存选中的图片
    private List<ImageItem> selectedImages = new ArrayList<ImageItem>();
    /**
     * Limit handed to the gallery selector; the PictureConfig.MAX_IMG_CNT checks in this class are
     * separate from it.
     */
    private int maxSelectCount = 9;
    /**
     * Every message, whatever its content, only refreshes the grid; onActivityResult sends empty
     * messages here, and onDestroy removes any still pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            imageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void setView(Bundle arg0) {
        setContentView(R.layout.activity_community_topic_publish);
    }

    @Override
    public void initView() {
        // Passing this routes the back, camera, picture and publish clicks to onClick below.
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.ivCamera).setOnClickListener(this);
        findViewById(R.id.ivPic).setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.etTitle);
        contentEdit = (EditText) findViewById(R.id.etContent);
        tipsGroup = (RadioGroup) findViewById(R.id.rgTips);
        extraText = (TextView) findViewById(R.id.tvExtra);
        findViewById(R.id.tvPublish).setOnClickListener(this);
        picLayout = (LinearLayout) findViewById(R.id.llShowPic);
        picGrid = (GridView) findViewById(R.id.gvPics);
        // A transparent selector means tapping a grid cell shows no press highlight.
        picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The filters use twice the displayed limit: 32 units for the title and 4000 for the
        // content, measured by NameLengthFilter. The watchers subtract StringUtil.length from the
        // same doubled values and halve the result.
        InputFilter[] filters = {new NameLengthFilter(titleMaxLength * 2)};
        titleEdit.setFilters(filters);
        InputFilter[] filters1 = {new NameLengthFilter(contentMaxLength * 2)};
        contentEdit.setFilters(filters1);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setOnFocusChangeListener(focusListener);
        contentEdit.addTextChangedListener(contentWatcher);
        contentEdit.setOnFocusChangeListener(focusListener);
        // Only the category buttons handled in checkedListener change typeId; until one of them is
        // chosen, the default "0" is sent.
        tipsGroup.setOnCheckedChangeListener(checkedListener);
        picGrid.setOnItemClickListener(itemClickListener);
        showPhotoView = (ShowPhotoView) findViewById(R.id.showPop);
        showPhotoView.setPopupShowListener(this);
    }

    @Override
    public void initData() {
        // Uses picGrid, so it must run after initView has looked up the views.
        pictureSelector = PictureManager.getInstance(this).getSelector();
        // The forum id goes at the end of the post URL; if the "fid" extra is absent, it is null
        // and the URL ends in "fid=null".
        forumId = getIntent().getStringExtra("fid");
        imageAdapter = new ImageGridAdapter2(PublishTopicActivity.this, selectedImages);
        picGrid.setAdapter(imageAdapter);
    }

    TextWatcher titleWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Only this callback does anything. Example: a title whose StringUtil.length is 3 shows
        // (32 - 3) / 2 = 14, because integer division rounds down.
        @Override
        public void afterTextChanged(Editable s) {
            // 标题内容发生变化时，更新剩余字数提示
            extraText.setText(getResources().getString(R.string.extra_count)
                            + (titleMaxLength * 2 - StringUtil.length(s.toString())) / 2
                            + getResources().getString(R.string.count_character)
            );
        }
    };
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same calculation for the body: a StringUtil.length of 10 gives (4000 - 10) / 2 =
            // 1995 remaining.
            extraText.setText(getResources().getString(R.string.extra_count)
                            + (contentMaxLength * 2 - StringUtil.length(s.toString())) / 2
                            + getResources().getString(R.string.count_character)
            );
        }
    };
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus matters; losing focus leaves the picture layout and the hint as
            // they are.
            switch (v.getId()) {
                case R.id.etContent:
                    if (hasFocus) {
                        picLayout.setVisibility(View.VISIBLE); // 显示选择图片的layout
                        // On focus this uses the same halving as the watcher, so both show the
                        // same number.
                        extraText.setText(getResources().getString(R.string.extra_count) // 在更改焦点时就需要提示一次字符数量
                                        + (contentMaxLength * 2 - StringUtil.length(((EditText) v).getText().toString())) / 2
                                        + getResources().getString(R.string.count_character)
                        );
                    }
                    break;
                case R.id.etTitle:
                    if (hasFocus) {
                        // Hides the picture row while the title is edited; it appears again when
                        // the body gains focus.
                        picLayout.setVisibility(View.GONE); // 标题输入不需要显示选择图片的layout
                        extraText.setText(getResources().getString(R.string.extra_count) // 在更改焦点时就需要提示一次字符数量
                                        + (titleMaxLength * 2 - StringUtil.length(((EditText) v).getText().toString())) / 2
                                        + getResources().getString(R.string.count_character)
                        );
                    }
                    break;
            }
        }
    };
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 选中了帮忙般， 则为1
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rbtnHelp:
                    typeId = "1";
                    break;
                case R.id.rbtnShare:
                    typeId = "3";
                    break;
                case R.id.rbtnTransfer:
                    typeId = "2";
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position equal to the image count is the cell just past the last image, so it
            // opens the camera/album popup. Any lower position opens a preview of the list at that
            // index.
            if (position == selectedImages.size()) {
                showPhotoView.showPopup();
            } else {
                Intent intent = new Intent(PublishTopicActivity.this, PhotoShowActivity.class);
                // The list is sent as Serializable. The result comes back through
                // onActivityResult, which switches on resultCode and never looks at request code
                // 1.
                intent.putExtra("imagelist", (Serializable) selectedImages);
                intent.putExtra("current_position", position);
                startActivityForResult(intent, 1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.tvPublish:
                // Clearing first keeps a repeated publish tap from sending upload info left over
                // from an earlier attempt.
                pictureUrls.clear();
                publishTopic();
                break;
            case R.id.ivPic:
                // The same cap is checked before gallery and camera. The gallery counts the images
                // already selected, so the total after adding stays within MAX_IMG_CNT.
                if (selectedImages.size() >= PictureConfig.MAX_IMG_CNT) {
                    ToastUtil.show(this, "最多只能发表" + PictureConfig.MAX_IMG_CNT + "图片");
                    return;
                }
                // alreadySelectedCount is a static field on ImageGridActivity that tells the
                // gallery how many images this screen already holds.
                pictureSelector.selectPictures(this, false, maxSelectCount);
                ImageGridActivity.alreadySelectedCount = selectedImages.size(); // 已选中图片列表的大小
                break;
            case R.id.ivCamera: // 调用相机
                // The camera gets the same cap check before it starts.
                if (selectedImages.size() >= PictureConfig.MAX_IMG_CNT) {
                    ToastUtil.show(this, "最多只能发表" + PictureConfig.MAX_IMG_CNT + "图片");
                    return;
                }
                pictureSelector.startCameraRequest(PublishTopicActivity.this);
                break;
        }
    }

    @Override
    public void onCancelClick() {
        showPhotoView.hidePopup();
    }

    @Override
    public void onCameraClick() {
        showPhotoView.hidePopup();
        // The popup's camera path has no cap check here; the MAX_IMG_CNT test in the RESULT_OK
        // branch of onActivityResult still stops an extra image from being added.
        pictureSelector.startCameraRequest(PublishTopicActivity.this);
    }

    @Override
    public void onAlbumClick() {
        showPhotoView.hidePopup();
        // Mirrors the ivPic branch of onClick, without its cap check.
        pictureSelector.selectPictures(this, false, maxSelectCount);
        ImageGridActivity.alreadySelectedCount = selectedImages.size(); // 已选中图片列表的大小
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode alone; -1 is the value of Activity.RESULT_OK.
        switch (resultCode) {
            case -1: // 拍照
                // 只要得到照片，就要保存其路径到需要发送的列表里
                picGrid.setVisibility(View.VISIBLE);
                // At the cap, the new photo is dropped without a message, but the grid is still
                // refreshed.
                if (selectedImages.size() < PictureConfig.MAX_IMG_CNT) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.imagePath = pictureSelector.getCameraPath();
                    imageItem.isSelected = true; // 已经选中了图片
                    imageItem.isLocal = true; // 标记为本地的文件，还没有上传到云端
                    selectedImages.add(imageItem);
                }
                handler.sendMessage(Message.obtain()); // 无论是否成功选择了图片，界面都要更新一下
                break;
            // Appends the returned images. If the extras carry no "imagelist", the method returns
            // early with the grid hidden and no refresh.
            case 20231:
                picGrid.setVisibility(View.GONE);
                if (data != null && data.getExtras() != null) {
                    List<ImageItem> imageItemList = (List<ImageItem>) data.getExtras().getSerializable(
                            "imagelist");
                    if (imageItemList == null) {
                        return;
                    }
                    picGrid.setVisibility(View.VISIBLE);
                    selectedImages.addAll(imageItemList);
                }
                handler.sendMessage(Message.obtain()); // 无论是否成功选择了图片，界面都要更新一下
                break;
            // Replaces the whole list with the returned one. The clear happens even when there is
            // no data, which leaves the grid empty.
            case 202312:
                picGrid.setVisibility(View.GONE);
                // 每一次添加数据之前都要将原来的清空
                selectedImages.clear();
                if (data != null && data.getExtras() != null) {
                    ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>) data.getExtras().getSerializable(
                            "imagelist");
                    picGrid.setVisibility(View.VISIBLE);
                    selectedImages.addAll(imageItemList);
                }
                handler.sendMessage(Message.obtain()); // 无论是否成功选择了图片，界面都要更新一下
                break;
        }
    }

    /**
     * 流程 1、先上传图片（PictureUploader） 2、再根据返回的图片信息去发布话题（submitThread）
     */
    private void publishTopic() {
        // true means validation failed; validateInput has already shown the toast.
        if (validateInput()) { // 验证if中为true，验证有误，不提交服务器了
            return;
        }
        // 先把图片上传至服务器，上传结束后再提交文字
        if (selectedImages.size() > 0) {
            // The loading dialog is shown only on this path; onRequestComplete hides it once the
            // post request answers.
            showLoadingDialog(getString(R.string.publishing_topic));
            new PictureUploader().upload(this, selectedImages, new PictureUploader.UploadCallback() {
                @Override
                public void onPictureInfo(String picInfo) {
                    // Each info string becomes one attachnew key in submitThread, so the order of
                    // these calls sets the order of the keys.
                    pictureUrls.add(picInfo);
                }

                @Override
                public void onUploadStart() {
                }

                @Override
                public void onUploadFinished() {
                    // The text is posted only after the uploader reports it has finished, so that
                    // pictureUrls is filled by then.
                    submitThread(); // 图片上传结束后，再去发表文本
                }

                @Override
                public void onUploadFailed() {
                    ToastUtil.show(PublishTopicActivity.this, getString(R.string.uploading_info_pictures_error)); // 提示#{图片上传失败}
                    // On failure the post still goes out, carrying whatever picture info arrived
                    // before it.
                    submitThread(); // 图片上传失败，文本仍然要提交
                }
            });
        } else { // 没有选择到图片，则只需要将讨论贴的相关文字信息发给服务器即可
            submitThread();
        }
    }

    /**
     * 发布帖子 之前所有的文本上的验证已经ok了
     */
    private void submitThread() {
        // The text is read again here at send time, not taken from the copy checked in
        // validateInput.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Each location field is joined in turn into one value; a null field becomes the text
        // "null".
        LngLatBean bean = LocationHelper.getLocation(this);
        String lng = bean.lng;
        String lat = bean.lat;
        String location = bean.desc;
        String adCode = bean.adCode;

        RequestParams params = new RequestParams();
        params.put("typeid", typeId); // 主题分类
        params.put("subject", title); // 标题
        params.put("message", content); // 内容
        params.put("formhash", PrefsHelper.getString(this, "formhash")); // 发布的hash值
        params.put("allownoticeauthor", allowNoticeAuthor); // 是否@作者
        params.put("mobiletype", mobileType); // 发送设备
        // 发布的定位
        params.put("location", adCode + "|" + lng + "|" + lat + "|" + location);

        if (pictureUrls.size() > 0) {
            for (int i = 0; i < pictureUrls.size(); i++) {
                // Each uploaded picture becomes a key attachnew[info][description] with an empty
                // value; the loop sets one key per entry in pictureUrls.
                params.put("attachnew[" + pictureUrls.get(i) + "][description]", "");
            }
        }
        // The request name "newthread" must match the name checked in onRequestComplete. Passing
        // this makes the activity the callback.
        RequestManager.getInstance(this).httpPost("newthread", params,
                ConfigData.groupUrl + "?charset=utf-8&version=3&mobile=no&topicsubmit=yes&module=newthread&fid="
                        + forumId,
                true, NewThreadBean.class, this);
    }

    /**
     * 验证输入 true 验证有误，false 验证无误
     */
    private boolean validateInput() {
        // Checks the title first and then the body, so at most one toast appears; only when both
        // trimmed texts are non-empty does the method return false.
        boolean result = true;
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.show(this, R.string.input_topic);
        } else if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.show(this, R.string.input_content);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onRequestComplete(String name, int status, String msg, Object obj) {
        // A null result only closes the dialog, so the user sees no message and the screen stays
        // open.
        if (obj == null) {
            hideLoadingDialog();// 关闭网络加载对话框
        } else {
            if (name.equals("newthread")) {
                NewThreadBean newThread = (NewThreadBean) obj;
                hideLoadingDialog();// 关闭网络加载对话框
                // Any messageval other than the success string keeps the screen open, with the
                // dialog closed; the server's message text is logged either way.
                if (newThread.Message.messageval.equals("post_newthread_succeed")) {
                    setResult(RESULT_PUBLISHED); // 发表成功,界面为了更新数据
                    finish();
                    // The list is cleared after finish() is called, which empties the adapter's
                    // data for this screen.
                    selectedImages.clear();
                }
                Logger.i(this, newThread.Message.messagestr);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = false;
        // Only the first press of back, not a repeat, is checked. If the popup is open, that press
        // closes it and is consumed, so the activity stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (showPhotoView.isPopupShowing()) {
                showPhotoView.hidePopup();
                tag = true;
                return tag;
            }
        }
        tag = super.onKeyDown(keyCode, event);
        return tag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops refresh messages still queued, so the adapter is not notified after the activity
        // has been destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
