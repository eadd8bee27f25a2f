/*
 * Lets the user fill in or change a wedding topic (subject, date, city, a cover picture and eight
 * option rows) and sends it to the group server, either as an edit of an existing thread or as a
 * new thread. initViews wires the views and the list, and initData then builds the eight rows from
 * an intent extra and, when a top post is passed in, takes its tid, pid, subject and first image.
 * A tapped row is edited in a separate activity whose result replaces that row, while the date and
 * city come back from wheel popups through the handler. On finish the form is checked, any new
 * cover is uploaded first, and onRequestResult closes the screen once the server reports success.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.ewedqq.settings.ui.adapter.OptionAdapter;
import com.peltebex.ewedqq.settings.ui.bean.WeddingEditorBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.location.fixed.LngLatBean;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.peltebex.wedqq.special.view.wheelview.SelectDateWheel;
import com.peltebex.wedqq.special.view.wheelview.SelectLocationWheel;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description:我的婚礼编辑
 */
public class MySettingWeddingEditorActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {
    /**
     * Request code for the row editor started from the list. The same code is also passed when the
     * details screen is opened after a new wedding is published.
     */
    private static final int REQUEST_CODE_TEAM = 1;
    private ShowPhotoView showPhotoView;// 弹出层来选择拍照还是图库

    /**
     * optionList
     */
    private ArrayList<HashMap<String, String>> optionItems = new ArrayList<HashMap<String, String>>();
    /**
     * Adapter over optionItems. After each change to that list, notifyDataSetChanged is called so
     * the rows repaint.
     */
    private OptionAdapter optionAdapter;
    private ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * These four public keys do two jobs: they are entries inside each row map, and they are the
     * bundle keys exchanged with MySettingWeddingEditorAddTeamActivity in both directions.
     */
    public static final String typeOptionNameKey = "typeoptionname";
    public static final String typeKey = "type";
    /**
     * Per-row request parameter keys, read from a string array. Row i stores its id under
     * optionIdKeys.get(i) and its text under optionKeys.get(i), so the arrays and optionItems must
     * stay in the same order. initData reads indices 0 to 7, and the submit loops walk every key
     * against optionItems, which has eight entries, so both arrays need exactly eight entries.
     */
    private ArrayList<String> optionIdKeys = new ArrayList<String>();
    public static final String typeOptionIdKey = "typeoptionid";
    private ArrayList<String> optionKeys = new ArrayList<String>();
    public static final String typeOptionKey = "typeoption";
    private ArrayList<String> typeNames = new ArrayList<String>();
    /**
     * Set on each row tap and read when the row editor returns, so only the most recently tapped
     * row can be replaced.
     */
    private int selectedIndex;// 当前选中的位置

    private TextView dateText, locationText;
    /**
     * These hold what the wheels last reported and are handed back to them as the starting value.
     * Validation and the request parameters read the TextViews instead.
     */
    private String marryDate, city;// 存储选中的时间和地点
    private String threadId;// 该条主题的tid

    /**
     * pid and threadId come only from the topPost extra. An empty threadId is what sends a submit
     * down the publish path instead of the edit path.
     */
    private String pid;// 获取该主题下第一条帖子的pid，要在提交修改的时候传递，代表主题帖的id
    /**
     * 图片上传
     */
    private PictureSelector cropTool;
    private ImageView cameraButton;
    /**
     * imagePath holds either the URL of the existing cover or the local path of a newly chosen or
     * cropped file. imageAid is the attachment id of the existing cover, and an edit passes it
     * back to the server unchanged.
     */
    private String imagePath, imageAid;
    private RoundedImageView coverImage;
    private DisplayImageOptions imageOptions;
    /**
     * At least one of these flags must be true to submit. hasNewImage also decides whether an
     * upload happens before the request is sent.
     */
    private boolean hasNewImage = false, hasExistingImage = false;
    private TextView uploadingText;
    private EditText themeEditText;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_wedding_editor);
    }

    @Override
    public void initViews() {
        // Decodes with RGB_565, which uses two bytes per pixel and no alpha, and caches images
        // both in memory and on disk. The avatar and both cover displays use these options.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
        showPhotoView = (ShowPhotoView) findViewById(R.id.showPop);
        showPhotoView.setPopupShowListener(this);
        findViewById(R.id.setting_mywedding).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        cameraButton = (ImageView) findViewById(R.id.settings_mywedding_camera);
        cameraButton.setOnClickListener(this);
        coverImage = (RoundedImageView) findViewById(R.id.weddingtheme_person_main);
        uploadingText = (TextView) findViewById(R.id.settings_mywedding_uploading);
        themeEditText = (EditText) findViewById(R.id.settings_mywedding_theme);
        dateText = (TextView) findViewById(R.id.settings_mywedding_date);
        dateText.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.settings_mywedding_location);
        locationText.setOnClickListener(this);
        // Assigned here although the field is declared further down. The click listener below
        // depends on optionItems being filled by initData before any tap.
        categoryList = (NestListView) findViewById(R.id.category_all);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                // 跳转到选项编辑页面
                Intent intent = new Intent(MySettingWeddingEditorActivity.this, MySettingWeddingEditorAddTeamActivity.class);
                Bundle bundle = new Bundle();
                // Each value is looked up with the key array entry at the same position, because
                // every row map stores its id and text under its own keys rather than shared ones.
                bundle.putString(typeOptionIdKey, optionItems.get(i).get(optionIdKeys.get(i)));
                bundle.putString(typeOptionKey, optionItems.get(i).get(optionKeys.get(i)));
                bundle.putString(typeOptionNameKey, optionItems.get(i).get(typeOptionNameKey));
                bundle.putString(typeKey, optionItems.get(i).get(typeKey));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_TEAM);
            }
        });
        // A ColorDrawable of 0 is fully transparent, so tapped rows show no selection highlight.
        categoryList.setSelector(new ColorDrawable(0));
        optionAdapter = new OptionAdapter(this, optionItems);
        categoryList.setAdapter(optionAdapter);
        loadAvatar();
    }


    @Override
    public void initData() {
        // initData needs initViews to have run first, because it fills optionAdapter and writes
        // into dateText, locationText, themeEditText and coverImage.
        cropTool = PictureManager.getInstance(this).getPictureSelector();
        // 获取分类名称、类型及对应的参数键
        categoryNames = StringUtil.trans(getResources().getStringArray(R.array.wedding_category));
        typeNames = StringUtil.trans(getResources().getStringArray(R.array.wedding_category_type));
        optionIdKeys = StringUtil.trans(getResources().getStringArray(R.array.wedding_category_typeoptionid));
        optionKeys = StringUtil.trans(getResources().getStringArray(R.array.wedding_category_typeoption));
        // 读取传入的选项数据，没有则使用空实体
        TopicWeddingReplyBean bean = new TopicWeddingReplyBean();
        // Variable and OptionList are inner classes, so an enclosing instance has to exist before
        // an empty OptionList can be created as the fallback.
        TopicWeddingReplyBean.Variable variable = bean.new Variable();
        TopicWeddingReplyBean.Variable.OptionList optionList = (TopicWeddingReplyBean.Variable.OptionList) getIntent().getSerializableExtra("optionlist");
        if (optionList == null) optionList = variable.new OptionList();
        HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
        // The rows are added in a fixed order (hotel, plan, formal, ring, host, makeup, camera,
        // photo), and that order must match the order of the four string arrays. Row 0 is the one
        // the submit check requires to be non-empty.
        stringStringHashMap.put(optionIdKeys.get(0), optionList.hotel_id);
        stringStringHashMap.put(optionKeys.get(0), optionList.hotel);
        stringStringHashMap.put(typeOptionNameKey, categoryNames.get(0));
        stringStringHashMap.put(typeKey, typeNames.get(0));
        optionItems.add(0, stringStringHashMap);
        HashMap<String, String> stringStringHashMap1 = new HashMap<String, String>();
        stringStringHashMap1.put(optionIdKeys.get(1), optionList.plan_id);
        stringStringHashMap1.put(optionKeys.get(1), optionList.plan);
        stringStringHashMap1.put(typeOptionNameKey, categoryNames.get(1));
        stringStringHashMap1.put(typeKey, typeNames.get(1));
        optionItems.add(1, stringStringHashMap1);
        HashMap<String, String> stringStringHashMap2 = new HashMap<String, String>();
        stringStringHashMap2.put(optionIdKeys.get(2), optionList.formal_id);
        stringStringHashMap2.put(optionKeys.get(2), optionList.formal);
        stringStringHashMap2.put(typeOptionNameKey, categoryNames.get(2));
        stringStringHashMap2.put(typeKey, typeNames.get(2));
        optionItems.add(2, stringStringHashMap2);
        HashMap<String, String> stringStringHashMap3 = new HashMap<String, String>();
        stringStringHashMap3.put(optionIdKeys.get(3), optionList.ring_id);
        stringStringHashMap3.put(optionKeys.get(3), optionList.ring);
        stringStringHashMap3.put(typeOptionNameKey, categoryNames.get(3));
        stringStringHashMap3.put(typeKey, typeNames.get(3));
        optionItems.add(3, stringStringHashMap3);
        HashMap<String, String> stringStringHashMap4 = new HashMap<String, String>();
        stringStringHashMap4.put(optionIdKeys.get(4), optionList.host_id);
        stringStringHashMap4.put(optionKeys.get(4), optionList.host);
        stringStringHashMap4.put(typeOptionNameKey, categoryNames.get(4));
        stringStringHashMap4.put(typeKey, typeNames.get(4));
        optionItems.add(4, stringStringHashMap4);
        HashMap<String, String> stringStringHashMap5 = new HashMap<String, String>();
        stringStringHashMap5.put(optionIdKeys.get(5), optionList.makeup_id);
        stringStringHashMap5.put(optionKeys.get(5), optionList.makeup);
        stringStringHashMap5.put(typeOptionNameKey, categoryNames.get(5));
        stringStringHashMap5.put(typeKey, typeNames.get(5));
        optionItems.add(5, stringStringHashMap5);
        HashMap<String, String> stringStringHashMap6 = new HashMap<String, String>();
        stringStringHashMap6.put(optionIdKeys.get(6), optionList.camera_id);
        stringStringHashMap6.put(optionKeys.get(6), optionList.camera);
        stringStringHashMap6.put(typeOptionNameKey, categoryNames.get(6));
        stringStringHashMap6.put(typeKey, typeNames.get(6));
        optionItems.add(6, stringStringHashMap6);
        HashMap<String, String> stringStringHashMap7 = new HashMap<String, String>();
        stringStringHashMap7.put(optionIdKeys.get(7), optionList.photo_id);
        stringStringHashMap7.put(optionKeys.get(7), optionList.photo);
        stringStringHashMap7.put(typeOptionNameKey, categoryNames.get(7));
        stringStringHashMap7.put(typeKey, typeNames.get(7));
        optionItems.add(7, stringStringHashMap7);
        optionAdapter.notifyDataSetChanged();
        // 设定时间和地点
        marryDate = optionList.marrydate;
        dateText.setText(marryDate);
        // The wheels are created here but only shown and given a value and handler when their
        // TextView is tapped.
        dateWheel = new SelectDateWheel(this);
        city = optionList.city;
        locationText.setText(optionList.city);
        locationWheel = new SelectLocationWheel(this);
        // 尝试接受第一条帖子
        TopicWeddingReplyBean.Variable.Post topPost = (TopicWeddingReplyBean.Variable.Post) getIntent().getSerializableExtra("topPost");
        if (topPost != null) {
            pid = topPost.pid;
            threadId = topPost.tid;
            themeEditText.setText(topPost.subject);
            // Only the first image of the top post is used as the cover. Its aid is kept so an
            // edit can tell a replaced cover from the existing one. An empty list is treated as
            // no cover.
            if (topPost.images != null && !topPost.images.isEmpty()) {
                imagePath = topPost.images.get(0).url;
                MyImageLoader.imageLoader.displayImage(imagePath, coverImage, imageOptions);
                hasExistingImage = true;
                imageAid = topPost.images.get(0).aid;
            }
        }
    }

    private void loadAvatar() {
        // The avatar is read from the stored user info. When the value is empty, the view keeps
        // whatever its layout defines.
        RoundedImageView imageView = (RoundedImageView) findViewById(R.id.weddingtheme_person_img);
        String s = UserInfoStore.getString(this, "avatar");
        if (!TextUtils.isEmpty(s)) {
            MyImageLoader.imageLoader.displayImage(s, imageView, imageOptions);
        }
    }

    @Override
    public void onCancelClick() {
        // Closes the photo popup without starting any picture flow.
        showPhotoView.hidePopup();
    }

    @Override
    public void onCameraClick() {
        showPhotoView.hidePopup();
        // The cover is cropped to a 337 by 180 dp area converted to pixels. The same pair is
        // passed for both halves of setCropSize, so both sizes it takes are equal.
        int defaultW = CommonUtil.dip2px(this, 337);// 主题图的宽
        int defaultH = CommonUtil.dip2px(this, 180);// 主题图的高
        cropTool.setCropSize(defaultW, defaultH, defaultW, defaultH);
        cropTool.startCameraCropRequest(this);
    }

    @Override
    public void onAlbumClick() {
        // Same crop size as the camera path. The only difference is that the picture is picked
        // from the album.
        showPhotoView.hidePopup();
        int defaultW = CommonUtil.dip2px(this, 337);// 主题图的宽
        int defaultH = CommonUtil.dip2px(this, 180);// 主题图的高
        cropTool.setCropSize(defaultW, defaultH, defaultW, defaultH);
        cropTool.startImageCropRequest(this);
    }

    /**
     * A local path is wrapped in the file scheme so that Universal Image Loader reads it from
     * disk. An empty path leaves the old picture and shows the uploading label and camera button
     * so the user can pick again.
     */
    private void showCoverImage(String s) {
        if (!TextUtils.isEmpty(s)) {
            MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(s), coverImage, imageOptions);
        } else {
            uploadingText.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outer switch is on resultCode, not requestCode. Only RESULT_OK results are routed by
        // request code, and a result code of 20241 is handled on its own whatever request produced
        // it.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 20120:// 拍照完成，进行裁剪
                        // Taking the photo does not finish the flow. The crop step is started
                        // next, and its own result arrives as 20221.
                        cropTool.startCameraCropResult(this);
                        break;
                    case 20221:// 裁剪完成
                        imagePath = cropTool.getCropImagePath();
                        showCoverImage(imagePath);
                        // Marks that the cover must be uploaded on submit. The existing cover's
                        // aid is kept so the edit can release it.
                        hasNewImage = true;
                        break;
                    case REQUEST_CODE_TEAM:
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            String typeOption_id = bundle.getString(typeOptionIdKey);
                            String typeOption_option = bundle.getString(typeOptionKey);
                            String typeOption_name = bundle.getString(typeOptionNameKey);
                            String typeOption_type = bundle.getString(typeKey);
                            HashMap<String, String> optionItem = new HashMap<String, String>();
                            // The replacement map is built with the keys of the row at
                            // selectedIndex, not the row the result came from. This keeps its keys
                            // matching what the submit loops look up.
                            optionItem.put(optionIdKeys.get(selectedIndex), typeOption_id);
                            optionItem.put(optionKeys.get(selectedIndex), typeOption_option);
                            optionItem.put(typeOptionNameKey, typeOption_name);
                            optionItem.put(typeKey, typeOption_type);
                            optionItems.set(selectedIndex, optionItem);
                            optionAdapter.notifyDataSetChanged();
                            Toast.makeText(MySettingWeddingEditorActivity.this, typeOption_name + ":" + typeOption_option, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // The picked path is stored in imagePath and treated as a new cover, just like a
            // finished crop.
            case 20241:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    imagePath = bundle.getString("ImageItem");
                    showCoverImage(imagePath);
                    hasNewImage = true;
                }
                break;
        }
    }

    private SelectDateWheel dateWheel;
    private SelectLocationWheel locationWheel;
    /**
     * Receives values from the wheel popups, which are given this handler in setup. A message with
     * what set to 100 carries the date string and one with 211 carries the city, and each updates
     * both the stored field and the shown text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    marryDate = (String) msg.obj;
                    dateText.setText(marryDate);
                    break;
                case 211:
                    city = (String) msg.obj;
                    locationText.setText((String) msg.obj);
                    break;
            }
        }
    };
    private NestListView categoryList;

    /**
     * Dispatches on view id. The finish button runs all validation and sending, while the other
     * ids hide the keyboard, close the screen or open popups.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_mywedding:
                EditTextTool.hideSoftInput(v, MySettingWeddingEditorActivity.this);
                break;
            case R.id.top_bar_back:
                this.finish();
                break;
            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(v, MySettingWeddingEditorActivity.this);
                // Checks run in this order: subject, date text, city text, hotel row text, then
                // cover. The first failure shows a toast and stops without sending anything.
                if (TextUtils.isEmpty(themeEditText.getText().toString())) {
                    Toast.makeText(this, "请输入婚礼主题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(dateText.getText().toString())) {
                    Toast.makeText(this, "请选择婚礼时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(locationText.getText().toString())) {
                    Toast.makeText(this, "请选择婚礼地点", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(optionItems.get(0).get(optionKeys.get(0)))) {
                    Toast.makeText(this, "请输入酒店名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!hasExistingImage && !hasNewImage) {
                    Toast.makeText(this, "请上传封面照片", Toast.LENGTH_SHORT).show();
                    return;
                } else if (hasNewImage) {
                    // The progress dialog stays up across the upload and the request. It is
                    // dismissed in onRequestResult, or in onFailure when nothing is sent.
                    showProgressDialog(getString(R.string.publishing_wedding));
                    new PictureUploader().upload(this, imagePath, true, new PictureUploader.UploadCallback2() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(long total, long current) {

                        }

                        @Override
                        public void onPictureInfo(String info) {
                            // An empty threadId means no topic post was passed in, so this is a
                            // new wedding and a new thread is published. Otherwise the existing
                            // thread is edited with the uploaded picture id.
                            if (TextUtils.isEmpty(threadId)) {
                                publishWedding(info);
                            } else {
                                editMyWedding(info);
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.show(MySettingWeddingEditorActivity.this, getString(R.string.uploading_info_top_error));
                            // When the upload fails, the edit still goes ahead with the old
                            // attachment id, so the text and option changes are saved and the
                            // cover is left as it was. For a new wedding nothing is sent and the
                            // form stays open so the user can retry.
                            if (TextUtils.isEmpty(threadId)) {
                                dismissProgressDialog();
                                return;
                            }
                            editMyWedding(imageAid);
                        }
                    });
                } else {// 未更换图片，直接进行主题修改
                    // Only reached when an existing cover is kept. In that case threadId came from
                    // the same top post, so this path always edits. Passing imageAid itself makes
                    // editMyWedding leave the attachment parameters out.
                    showProgressDialog(getString(R.string.publishing_wedding));
                    editMyWedding(imageAid);
                }
                break;
            case R.id.settings_mywedding_date:
                EditTextTool.hideSoftInput(dateText, this);
                // The popup is anchored to the bottom of the root layout and then given the
                // current date, so it opens on the value already chosen.
                dateWheel.showAtLocation((View) findViewById(R.id.setting_mywedding), Gravity.BOTTOM, 0, 0);
                dateWheel.setup(this, marryDate, handler);
                break;
            case R.id.settings_mywedding_location:
                EditTextTool.hideSoftInput(locationText, this);
                locationWheel.showAtLocation((View) findViewById(R.id.setting_mywedding), Gravity.BOTTOM, 0, 0);
                locationWheel.setup(this, city, handler);
                break;
            case R.id.settings_mywedding_camera:
                EditTextTool.hideSoftInput(v, MySettingWeddingEditorActivity.this);
                // Opens the chooser popup, whose buttons call onCameraClick, onAlbumClick or
                // onCancelClick.
                showPhotoView.showPopup();
                break;
        }
    }

    // 修改
    public void editMyWedding(String cover) {
        // The formhash saved in preferences is sent with both the edit and the publish request.
        String formhash = PrefsHelper.getString(this, "formhash");
        String url = ConfigData.groupUrl + "?charset=utf-8&version=3&module=editthread";
        // 请求
        RequestParams params = new RequestParams();
        params.put("formhash", formhash);
        params.put("tid", threadId);
        params.put("pid", pid);
        params.put("subject", themeEditText.getText().toString());
        // The option rows are sent by index under the keys from the resource arrays, so row i
        // supplies optionIdKeys.get(i) and optionKeys.get(i). An id and text left unset by
        // initData is passed through as is.
        for (int i = 0; i < optionIdKeys.size(); i++) {
            params.put(optionIdKeys.get(i), optionItems.get(i).get(optionIdKeys.get(i)));
        }
        for (int i = 0; i < optionKeys.size(); i++) {
            params.put(optionKeys.get(i), optionItems.get(i).get(optionKeys.get(i)));
        }
        params.put("typeoption[marrydate]", dateText.getText().toString());
        params.put("typeoption[city]", locationText.getText().toString());
        // The check compares String references. Passing this.imageAid itself skips the block,
        // while an id returned from an upload goes in. For example, cover "57" with imageAid "12"
        // sends attachnew[57][description] and attachupdate[12], both with empty values.
        if (cover != this.imageAid) {// 如果不相等，说明已经替换了图片信息
            if (!TextUtils.isEmpty(cover)) params.put("attachnew[" + cover + "][description]", "");
            if (!TextUtils.isEmpty(this.imageAid))
                params.put("attachupdate[" + this.imageAid + "]", "");
        }
        // The tag editItemInfo is how onRequestResult tells this reply apart from the publish one.
        // The body is parsed into WeddingEditorBean.
        RequestManager.getInstance(this).post("editItemInfo", params, url, true, WeddingEditorBean.class, this);
    }

    // 发布新婚礼
    private void publishWedding(String url) {
        String formhash = PrefsHelper.getString(this, "formhash");
        // The stored longitude, latitude, description and area code are sent with the new thread
        // as its location.
        LngLatBean bean = LocationHelper.getLngLat(this);// 获取经纬度信息
        String lng = bean.lng;
        String lat = bean.lat;
        String position = bean.desc;
        String code = bean.adCode;
        RequestParams params = new RequestParams();
        params.put("subject", themeEditText.getText().toString());
        params.put("formhash", formhash);
        // These fixed values are sent unchanged with every new thread.
        params.put("mobiletype", "2");
        params.put("allownoticeauthor", "1");// 提醒作者回复
        params.put("sortid", "1");
        params.put("fid", "2");
        for (int i = 0; i < optionIdKeys.size(); i++) {
            params.put(optionIdKeys.get(i), optionItems.get(i).get(optionIdKeys.get(i)));
        }
        for (int i = 0; i < optionKeys.size(); i++) {
            params.put(optionKeys.get(i), optionItems.get(i).get(optionKeys.get(i)));
        }
        params.put("typeoption[marrydate]", dateText.getText().toString());
        params.put("typeoption[city]", locationText.getText().toString());
        // The id returned by the uploader becomes the key inside attachnew, for example
        // attachnew[57][description] with an empty value. The new thread gets no attachment entry
        // when the id is empty.
        if (!TextUtils.isEmpty(url)) params.put("attachnew[" + url + "][description]", "");
        // The location is one pipe-joined string in the order code, longitude, latitude,
        // description. For example, A, B, C and D give A|B|C|D.
        params.put("location", code + "|" + lng + "|" + lat + "|" + position);
        RequestManager.getInstance(this).post("publishMyWeddding", params, ConfigData.groupUrl +
                "?topicsubmit=yes&charset=utf-8&version=3&mobile=yes&module=newthread", true, WeddingEditorBean.class, this);
    }

    @Override
    public void onRequestResult(String internName, int resultCode, String info, Object result) {
        // A null result only closes the dialog. The form stays open with all entered values, so
        // the user can submit again.
        if (result == null) {
            dismissProgressDialog();
            return;
        }
        if (internName.equals("editItemInfo")) {
            WeddingEditorBean bean = (WeddingEditorBean) result;
            // Only the exact messageval post_edit_succeed counts as success. Any other value shows
            // the server's message text and keeps the form open.
            if (bean.message.messageval.equals("post_edit_succeed")) {
                Intent intent = new Intent();
                intent.putExtra("theme", themeEditText.getText().toString());
                intent.putExtra("date", dateText.getText().toString());
                intent.putExtra("location", locationText.getText().toString());
                hasNewImage = false;
                this.dismissProgressDialog();
                // The caller gets result code 201 with the subject, date and city as shown, so it
                // can update without reloading.
                setResult(201, intent);
                this.finish();
                ToastUtil.show(this, "修改婚礼成功,现在将转入主题页，请稍候...");
            } else {
                this.dismissProgressDialog();
                ToastUtil.show(this, bean.message.messagestr);
            }
        } else if (internName.equals("publishMyWeddding")) {
            // The dialog is closed before the reply is checked, so it goes away on both success
            // and failure.
            this.dismissProgressDialog();
            WeddingEditorBean bean = (WeddingEditorBean) result;
            if (bean.message.messageval.equals("post_newthread_succeed")) {
                ToastUtil.show(this, "发布婚礼成功,现在将转入主题页，请稍候...");
                hasNewImage = false;
                // On success the details screen is opened with the new tid and pid returned by the
                // server. This screen then reports result code 200 and closes.
                Intent intent = new Intent(this, MySettingWeddingEditorDetailsActivity.class);
                intent.putExtra("tid", bean.Variables.tid);
                intent.putExtra("pid", bean.Variables.pid);
                intent.putExtra("theme", themeEditText.getText().toString());
                intent.putExtra("date", dateText.getText().toString());
                intent.putExtra("location", locationText.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_TEAM);
                setResult(200);
                this.finish();
            } else {
                ToastUtil.show(this, bean.message.messagestr);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any wheel message still queued, so handleMessage cannot write to views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
