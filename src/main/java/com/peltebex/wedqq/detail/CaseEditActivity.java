/*
 * Runs the screen for creating or editing a case with a title, a body text, a location, topics, a
 * date, and up to nine images or videos. startCreate or startEdit open the screen with extras, and
 * initTitleBar reads them and seeds imageList with an "add" placeholder tile. loadData then
 * requests the region list and, when editing, the existing case; onRequestSuccess routes every
 * response by its tag and fills the fields. Publishing validates the fields and uploads local
 * images through the uploader class if there are any. It then submits a create or edit request; on
 * success it posts CaseChangeEvent and finishes. imageList is shared with DragImageAdapter, so
 * every change to it is followed by notifyDataSetChanged.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import adapter.DragImageAdapter;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.hlpickview.PickerDialogHelper;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.bean.ImageVideoItem;
import com.peltebex.wedqq.detail.bean.CaseCreateBean;
import com.peltebex.wedqq.detail.bean.CaseEditBean;
import com.peltebex.wedqq.detail.bean.CaseEditData;
import com.peltebex.wedqq.detail.bean.RegionBean;
import com.peltebex.wedqq.detail.bean.RegionData;
import com.peltebex.wedqq.detail.bean.RegionItem;
import com.peltebex.wedqq.detail.bean.UploadImageItem;
import com.peltebex.wedqq.detail.dialog.SelectRegionDialog;
import com.peltebex.wedqq.detail.dialog.UploadErrorDialog;
import com.peltebex.wedqq.detail.view.DragSortGridView;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.utils.QiniuUploader;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import dialogs.RegionDialogs;
import dialogs.RegionSelectCallback;
import dialogs.UploadErrorCallback;

import engine.PictureCompressEngine;
import engine.PictureImageEngine;

import event.CaseChangeEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import library.util.JsonUtil;

import app.click.NoDoubleClickListener;

import log.Logger;

import request.BrandListRequest;

import interceptor.PermissionInterceptor;

import com.peltebex.app.util.ToastUtil;

import screen.ScreenUtils;

import util.DateFormats;
import util.ListUtils;

public class CaseEditActivity extends HaloBaseHttpAppActivity {

    public static final String TAG = CaseEditActivity.class.getSimpleName();
    public static final String CASE_ID_KEY = "case_id"; // 案例编辑ID
    public static final String FROM_MINE_KEY = "from_mine";
    public static final String REQUEST_REGION_DATA = "request_region_data"; // 地区信息
    public static final String REQUEST_CASE_DATA = "request_case_data"; // 案例信息
    public static final String REQUEST_CASE_CREATE = "request_case_create"; // 案例创建
    public static final String REQUEST_CASE_EDIT = "request_case_edit"; // 案例编辑
    public static final int MEDIA_TYPE_IMAGE = 1; // 图片
    public static final int MEDIA_TYPE_VIDEO = 2; // 视频
    private EditText et_case_title; // 案例名称
    private EditText et_case_content; // 案例内容
    private TextView tv_case_location; // 所在位置
    private TextView tv_case_topic; // 参与话题
    private TextView tv_case_time; // 发生时间
    private TextView tv_case_publish; // 发布
    private TextView tv_image_total; // 图片数量
    private TextView tv_word_num; // 字数
    private DragSortGridView mDragView; // 可拖拽的图片
    /**
     * Holds "page" items in grid order, followed by one trailing "add" tile except when nine pages
     * fill the grid. Code that inserts at size - 1 relies on that trailing tile being present.
     */
    private List<ImageVideoItem> imageList = new ArrayList<>(); // 图片集合
    private DragImageAdapter mAdapterDragImage; // 图片适配器
    private String caseId; // 案例id
    private boolean fromMine; // true是从“我的”界面进入的
    private int mediaType = MEDIA_TYPE_IMAGE; // 媒体类型（默认为图片）
    /**
     * The gallery limit is maxCount minus the current page count, so with 7 images already chosen
     * the picker allows 2 more.
     */
    private int maxCount = 9; // 选择的最大数量
    private SelectRegionDialog mDialogRegion; // 选择地区
    private RegionData regionData;
    private List<CateTypeItem> mCateTypes; // 选择的参与话题
    /**
     * The date the time picker opens on; it is updated by a picker selection and by a loaded case.
     */
    private Calendar calendarTime = Calendar.getInstance();
    /**
     * A string in DateFormats.DATE_PATTERN, sent as hold_date; collectCaseParams refuses to
     * publish while it is empty.
     */
    private String holdDate; // 发生时间
    private TimePickerView pvTime;
    /**
     * The codes and names below are set either by the region dialog or by fillCaseData, and
     * collectCaseParams builds region_name from the names.
     */
    private String provinceCode; // 省id
    private String cityCode; // 市id
    private String provinceName; // 省名称
    private String cityName; // 市名称
    /**
     * Filled from the uploader's JSON results on each successful upload and cleared first, so a
     * repeated publish does not accumulate entries.
     */
    private List<UploadImageItem> uploadedImages = new ArrayList<>(); // 要提交的内容
    private UploadErrorDialog uploadErrorDialog; // 上传错误提示框


    /**
     * A non-empty id makes loadData fetch the case and makes submitCase send the edit request
     * instead of the create request.
     */
    public static void startEdit(Context context, String id, boolean fromMine) {
        Intent intent = new Intent(context, CaseEditActivity.class);
        intent.putExtra(CASE_ID_KEY, id);
        intent.putExtra(FROM_MINE_KEY, fromMine);
        ActivityNavigator.start(context, intent, true);
    }

    /**
     * No id extra is put here, so caseId reads as null and every later step takes the create path.
     */
    public static void startCreate(Context context, boolean fromMine) {
        Intent intent = new Intent(context, CaseEditActivity.class);
        intent.putExtra(FROM_MINE_KEY, fromMine);
        ActivityNavigator.start(context, intent, true);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        this.setCenterTitle("编辑");
        // caseId is read here, before loadData, which uses it to decide whether to fetch an
        // existing case.
        caseId = getIntent().getStringExtra(CASE_ID_KEY);
        fromMine = getIntent().getBooleanExtra(FROM_MINE_KEY, false);

        // “加号”item
        ImageVideoItem imageVideoItem = new ImageVideoItem();
        imageVideoItem.pic_type = "add";
        imageList.add(imageVideoItem);
        mAdapterDragImage.notifyDataSetChanged();
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The layout is set here so that the findViewById calls in initView find their views.
        setContentView(R.layout.activity_case_edit);
    }

    @Override
    public void initView() {
        super.initView();
        et_case_title = findViewById(R.id.et_case_title);
        et_case_content = findViewById(R.id.et_case_content);
        // 解决TextView 中滑动冲突
        et_case_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On down and move events the parent is told not to intercept, so the multi-line
                // field scrolls its own text. Returning false still lets the EditText handle the
                // event itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() ==
                        MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        tv_word_num = findViewById(R.id.tv_word_num);
        tv_case_location = findViewById(R.id.tv_case_location);
        tv_case_topic = findViewById(R.id.tv_case_topic);
        tv_case_time = findViewById(R.id.tv_case_time);
        tv_case_publish = findViewById(R.id.tv_case_publish);
        mDragView = findViewById(R.id.mDragView);
        initDragView();
        // 图片适配器
        mAdapterDragImage = new DragImageAdapter(this, imageList);
        mDragView.setAdapter(mAdapterDragImage);
        tv_image_total = findViewById(R.id.tv_image_total);

        setupTimePicker();
    }

    private void initDragView() {
        // 设置排序列数
        mDragView.setNumColumns(5);
        mDragView.setFootNoPositionChangeItemCount(1);
        mDragView.setOnDragSelectListener(new DragSortGridView.OnDragSelectListener() {
            @Override
            public void onDragStateChanged(boolean canDrag) {

            }

            @Override
            public void onDragSelect(View view) {
                // The picked-up tile is scaled to 110% as drag feedback.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
            }

            @Override
            public void onPutDown(View view) {

            }
        });
        // 设置拖拽模式
        mDragView.setDragModel(1);
        // The grid-level listeners are cleared; taps and deletes arrive through the adapter's
        // OnItemActionListener set in onViewsReady.
        mDragView.setOnItemClickListener(null);
        mDragView.setOnLongClickListener(null);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // 内容
        et_case_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 1000, for example "12/1000"; this watcher only
                // displays the count and does not cut the text.
                tv_word_num.setText(s.length() + "/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 选择城市
        tv_case_location.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // regionData stays null until the region request succeeds, so the picker cannot
                // open before then.
                if (regionData == null) {
                    ToastUtil.show(CaseEditActivity.this, "城市暂未获取到");
                    return;
                }
                openRegionPicker();
            }
        });
        // 参与话题
        tv_case_topic.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The current selection is passed on, and the chosen topics come back through
                // onActivityResult.
                CaseTopicCateActivity.start(CaseEditActivity.this, mCateTypes);
            }
        });

        // 发生时间
        tv_case_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The picker reopens on the last chosen or loaded date instead of on today.
                pvTime.setDate(calendarTime);
                PickerDialogHelper.applyBottomStyleWithListener(v.getContext(), pvTime, null);
            }
        });
        // 发布
        tv_case_publish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // 这里是发布
                List<ImageVideoItem> finalImages = new ArrayList<>(); // 图片
                List<ImageVideoItem> localImages = new ArrayList<>(); // 本地的图片
                List<UploadImageItem> uploadImageItems = new ArrayList<>(); // 要提交的内容
                for (ImageVideoItem item : imageList) {
                    if ("page".equals(item.pic_type)) {
                        finalImages.add(item);
                        if (item.isFromNet) {
                            UploadImageItem uploadImageItem = new UploadImageItem();
                            uploadImageItem.height = item.height;
                            uploadImageItem.width = item.width;
                            uploadImageItem.path = item.path;
                            uploadImageItems.add(uploadImageItem);
                        } else {
                            localImages.add(item);
                        }
                    }
                }

                // A null result means a field is missing and its toast has already been shown.
                HLRequestParamsEntity entity = collectCaseParams(finalImages);
                if (entity == null) {
                    return;
                }

                // 没有本地图片就直接提交，否则先上传图片
                if (ListUtils.isEmpty(localImages)) {
                    submitCase(entity, uploadImageItems);
                } else {
                    uploadImages(finalImages, entity);
                }
            }
        });

        mAdapterDragImage.setOnItemActionListener(new DragImageAdapter.OnItemActionListener() {
            @Override
            public void onDelete(ImageVideoItem item) {
                // If the grid was full (nine pages and no add tile), removing one leaves eight
                // with a page last, so a new add tile is appended.
                imageList.remove(item);
                tv_image_total.setText(countPageItems() + "/9");
                // 最后一个是图片时，再补上一个加号
                ImageVideoItem last = imageList.get(imageList.size() - 1);
                if (last.pic_type.equals("page")) {
                    ImageVideoItem buttonItem = new ImageVideoItem();
                    buttonItem.pic_type = "add";
                    imageList.add(buttonItem);
                }
                mAdapterDragImage.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(ImageVideoItem item, int position) {
                // position indexes imageList, which includes the add tile.
                pickOrPreviewImage(position);
            }

            @Override
            public void onItemLongClick(ImageVideoItem item) {

            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Regions are always requested; the case itself is fetched only in edit mode.
        requestRegionData();
        if (!TextUtils.isEmpty(caseId)) {
            requestCaseData();
        }
    }

    private void pickOrPreviewImage(final int position) {
        // The add tile asks for the storage permission and then opens the gallery; an image tile
        // opens the preview instead.
        if ("add".equals(imageList.get(position).pic_type)) {
            XXPermissions.with(this).permission("android.permission.MANAGE_EXTERNAL_STORAGE").interceptor(new PermissionInterceptor()).request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    Logger.info("permission", "camera:拒绝拍照权限");
                }

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    Logger.info("permission", "camera:授权拍照权限");
                    PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
                    PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle(
                            R.anim.ps_anim_album_show, R.anim.ps_anim_album_dismiss);
                    selectorStyle.setWindowAnimationStyle(windowAnimationStyle);

                    // Opens images or videos depending on mediaType, limited to the free slots.
                    // Request code 188 is matched in onActivityResult.
                    PictureSelector.create(CaseEditActivity.this).openGallery(mediaType == MEDIA_TYPE_IMAGE ? SelectMimeType.ofImage() :
                                    SelectMimeType.ofVideo())
                            .setMaxSelectNum(maxCount - countPageItems()).setImageEngine(PictureImageEngine.create()).setSelectorUIStyle(selectorStyle)
                            .setCompressEngine(new PictureCompressEngine()).forResult(188);
                }
            });
        } else if (mediaType == MEDIA_TYPE_IMAGE) {
            // Only pages are collected. Because the add tile is always last, a tapped page's
            // position in imageList equals its index in this list.
            List<String> images = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                ImageVideoItem item = imageList.get(i);
                if ("page".equals(item.pic_type)) {
                    // Server images are previewed by URL and local ones by their file path.
                    images.add(item.isFromNet ? item.path_url : item.localMedia.getRealPath());
                }
            }

            HLPhotoViewActivity.start(this, images, position, false);
        }
    }

    private void openRegionPicker() {
        // The dialog is preselected by cityCode, and the callback stores both the codes and the
        // names of the choice.
        mDialogRegion = RegionDialogs.createRegionDialog(this, cityCode, regionData, new RegionSelectCallback() {
            @Override
            public void onRegionSelected(RegionItem province, RegionItem city) {
                provinceName = province.region_name;
                provinceCode = province.region_code;
                cityCode = city.region_code;
                cityName = city.region_name;
                tv_case_location.setText(cityName);
                mDialogRegion.dismiss();
            }
        });
        mDialogRegion.show();
    }

    /**
     * Each picked item is inserted just before the trailing add tile.
     */
    private void addPickedMedia(List<LocalMedia> localMediaList) {
        if (!ListUtils.isEmpty(localMediaList)) {
            for (int i = 0; i < localMediaList.size(); i++) {
                ImageVideoItem pageItem = new ImageVideoItem();
                pageItem.pic_type = "page";
                pageItem.isFromNet = false;
                pageItem.localMedia = localMediaList.get(i);
                pageItem.width = pageItem.localMedia.getWidth();
                pageItem.height = pageItem.localMedia.getHeight();
                pageItem.path = pageItem.localMedia.getRealPath();
                // 把这条数据加到加号前面
                imageList.add(imageList.size() - 1, pageItem);
            }
            // Ten entries means nine pages plus the add tile. For example, 6 pages plus the add
            // tile plus 3 new items gives 10, so the add tile is dropped.
            if (ListUtils.size(imageList) == 10) {// 如果当前内容是够了
                // 就去掉最后的加号
                imageList.remove(imageList.get(imageList.size() - 1));
            }
        }

        mAdapterDragImage.notifyDataSetChanged();
        tv_image_total.setText(countPageItems() + "/9");
    }

    // 刷新参与话题
    private void refreshTopicText() {
        String title = "";
        for (CateTypeItem item : mCateTypes) {
            title = (TextUtils.isEmpty(title) ? "" : (title + "、")) + "#" + item.name;
        }
        tv_case_topic.setText(title);
    }

    /**
     * 请求地区集合
     */
    private void requestRegionData() {
        // The parameters are empty; the response arrives in onRequestSuccess under
        // REQUEST_REGION_DATA.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setListener(this).setMethod(2001)
                .setUrl(AppConfig.miniRegionUrl).setTag(REQUEST_REGION_DATA).setResponseClass(RegionBean.class).setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    private void fillCaseData(CaseEditData caseData) {
        et_case_title.setText(caseData.title);
        et_case_content.setText(caseData.desc);
        provinceCode = caseData.province;
        cityCode = caseData.city;
        if (!TextUtils.isEmpty(caseData.region_name)) {
            // region_name is split on a space: "A B" gives province A and city B, while a single
            // word sets only the city and leaves provinceName as it was.
            String[] name = caseData.region_name.split(" ");
            if (name.length >= 2) {
                provinceName = name[0];
                cityName = name[1];
            } else {
                cityName = caseData.region_name;
            }
            tv_case_location.setText(cityName);
        }
        mCateTypes = caseData.cate;
        refreshTopicText();
        holdDate = caseData.hold_date;
        // The date is parsed with the same pattern the picker writes, so the picker later opens on
        // the stored date.
        calendarTime.setTime(DateFormats.parse(holdDate, DateFormats.DATE_PATTERN));
        tv_case_time.setText(caseData.hold_date);
        // Server images are appended before the add tile, following the same rules as picked
        // media.
        addNetImages(caseData.images);
    }

    private void addNetImages(List<ImageVideoItem> data) {
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                ImageVideoItem imageItem = data.get(i);
                // Marking server items as "page" and from the network lets publish reuse their
                // path without uploading them again.
                imageItem.pic_type = "page";
                imageItem.isFromNet = true;
                // 把这条数据加到加号前面
                imageList.add(imageList.size() - 1, imageItem);
            }
            if (ListUtils.size(imageList) == 10) {// 如果当前内容是够了
                // 就去掉最后的加号
                imageList.remove(imageList.get(imageList.size() - 1));
            }
        }

        mAdapterDragImage.notifyDataSetChanged();
        tv_image_total.setText(countPageItems() + "/9");
    }

    /**
     * 图片数量
     */
    private int countPageItems() {
        // Counts only the "page" items, so the add tile never counts toward the "/9" total.
        int pageItemCount = 0;
        for (ImageVideoItem imageItem : imageList) {
            if ("page".equals(imageItem.pic_type)) {
                pageItemCount++;
            }
        }
        return pageItemCount;
    }

    private void requestCaseData() {
        // The case id and then "show" are appended to topicUrl as path parts.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart(caseId).addUrlPart("show");
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setListener(this).setMethod(2001).setUrl(AppConfig.topicUrl)
                .setTag(REQUEST_CASE_DATA).setResponseClass(CaseEditBean.class).setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous topics and images stay as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:// 选择参与话题
                    // The returned list replaces the whole previous topic selection.
                    mCateTypes = (List<CateTypeItem>) data.getSerializableExtra("cate_data");
                    refreshTopicText();
                    break;
                case 188:// PictureSelector
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    ArrayList<LocalMedia> images = new ArrayList<>(); // 最后加载的图片集合
                    for (LocalMedia media : selectList) {
                        Logger.debug(TAG, "是否压缩:" + media.isCompressed());
                        Logger.debug(TAG, "压缩:" + media.getCompressPath());
                        Logger.debug(TAG, "原图:" + media.getRealPath());
                        Logger.debug(TAG, "是否裁剪:" + media.isCut());
                        Logger.debug(TAG, "裁剪:" + media.getCutPath());
                        Logger.debug(TAG, "是否开启原图:" + media.isOriginal());
                        Logger.debug(TAG, "原图路径:" + media.getOriginalPath());
                        Logger.debug(TAG, "Android Q 特有Path:" + media.getAvailablePath());
                        Logger.debug(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                        Logger.debug(TAG, "Size: " + media.getSize());
                        // 图片不超过5M，视频不超过20M
                        long maxSize = mediaType == MEDIA_TYPE_IMAGE ? 5242880 : 20971520;
                        if (media.getSize() <= maxSize) {
                            images.add(media);
                        }
                    }
                    addPickedMedia(images);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The upload result dialog is dismissed so that it does not outlive the activity window.
        if (uploadErrorDialog != null) {
            uploadErrorDialog.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(String apiKey, int requestCode, String requestUrl, BaseHaloBean baseBean) {
        // apiKey is the tag each request builder set. An iRet of "1" means success; anything else
        // shows the server's info text.
        switch (apiKey) {
            case REQUEST_REGION_DATA:
                if ("1".equals(baseBean.iRet)) {
                    regionData = ((RegionBean) baseBean).data;
                }
                else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
            case REQUEST_CASE_CREATE:
                if ("1".equals(baseBean.iRet)) {
                    // Opens the success page with the new case id, then posts CaseChangeEvent so
                    // subscribers can refresh, and then closes this screen.
                    CasePublishSuccessActivity.start(this, ((CaseCreateBean) baseBean).data.id, fromMine);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CaseChangeEvent());
                    finish();
                }
                else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
            case REQUEST_CASE_DATA:
                if ("1".equals(baseBean.iRet)) {
                    fillCaseData(((CaseEditBean) baseBean).data);
                }
                else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
            case REQUEST_CASE_EDIT:
                if ("1".equals(baseBean.iRet)) {
                    // Editing posts the same change event as creating but stays on no success
                    // page; it finishes and shows a toast instead.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CaseChangeEvent());
                    finish();
                    ToastUtil.show(this, "编辑成功");
                }
                else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
        }
    }

    private void submitCase(HLRequestParamsEntity entity, List<UploadImageItem> upLoadImages) {
        // An empty list, for example when every upload failed, stops the submission here.
        if (ListUtils.isEmpty(upLoadImages)) {
            ToastUtil.show(this, "请重新选择图片");
            return;
        }

        // The presence of caseId alone selects the create request or the edit request.
        if (TextUtils.isEmpty(caseId)) {
            submitCreateCase(entity, upLoadImages);
        }
        else {
            submitEditCase(entity, upLoadImages);
        }
    }

    /**
     * 编辑案例提交
     */
    private void submitEditCase(HLRequestParamsEntity entity, List<UploadImageItem> upLoadImages) {
        // The first image in grid order, after any dragging, becomes the cover. The full list is
        // sent as JSON under "images".
        UploadImageItem coverImage = upLoadImages.get(0);
        // Unlike create, edit adds caseId as a path part of topicUrl.
        entity.addUrlPart(caseId).add("cover", coverImage.path).add("cover_width", coverImage.width + "")
                .add("cover_height", coverImage.height + "").add("images", JsonUtil.toJson(upLoadImages));
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setListener(this).setMethod(2004).setUrl(AppConfig.topicUrl)
                .setTag(REQUEST_CASE_EDIT).setResponseClass(CaseCreateBean.class).setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    /**
     * 新建案例提交
     */
    private void submitCreateCase(HLRequestParamsEntity entity, List<UploadImageItem> upLoadImages) {
        UploadImageItem coverImage = upLoadImages.get(0);
        entity.add("cover", coverImage.path).add("cover_width", coverImage.width + "").add("cover_height", coverImage.height + "")
                .add("images", JsonUtil.toJson(upLoadImages));
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setListener(this).setMethod(2002).setUrl(AppConfig.topicUrl)
                .setTag(REQUEST_CASE_CREATE).setResponseClass(CaseCreateBean.class).setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    /**
     * 组织提交的参数
     */
    private HLRequestParamsEntity collectCaseParams(List<ImageVideoItem> finalImages) {
        // Fields are checked in a fixed order, and the first missing one shows its toast and
        // returns null, so the order decides which message the user sees.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String title = et_case_title.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(this, "请输入标题");
            return null;
        }
        entity.add("title", title);

        String desc = et_case_content.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.show(this, "请输入你的体验感受");
            return null;
        }
        entity.add("desc", desc);

        if (ListUtils.isEmpty(finalImages)) {
            ToastUtil.show(this, "请选择图片");
            return null;
        }

        if (TextUtils.isEmpty(provinceCode)) {
            ToastUtil.show(this, "请选择所在位置");
            return null;
        }
        entity.add("province", provinceCode);

        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
            ToastUtil.show(this, "请选择所在位置");
            return null;
        }
        // region_name is "province city", or the city alone when no province name is known.
        entity.add("city", cityCode).add("region_name", TextUtils.isEmpty(provinceName) ? cityName : provinceName + " " + cityName);

        if (ListUtils.isEmpty(mCateTypes)) {
            ToastUtil.show(this, "请选择参与话题");
            return null;
        }
        // Topic ids are joined with commas; for example, ids 3 and 7 give "3,7".
        String ids = "";
        for (CateTypeItem item : mCateTypes) {
            ids = (TextUtils.isEmpty(ids) ? "" : (ids + ",")) + item.id;
        }
        entity.add("cate_ids", ids);

        if (TextUtils.isEmpty(holdDate)) {
            ToastUtil.show(this, "请选择发生时刻");
            return null;
        }
        entity.add("hold_date", holdDate);

        return entity;
    }

    /**
     * 上传图片
     */
    private void uploadImages(List<ImageVideoItem> images, HLRequestParamsEntity entity) {
        // The uploader receives every final image, server ones included. onSuccess receives one
        // JSON string per image, with an empty string marking a failed item.
        QiniuUploader.getInstance().uploadImagesWithOptions(this, true, "media", images, new QiniuUploader.UploadListener() {
            @Override
            public void onStart() {
                showLoadingDialog2("图片上传中...");
            }

            @Override
            public void onProgress(String progress) {
                updateDialogMessage("图片上传第" + progress + "张");
            }

            @Override
            public void onSuccess(List<String> jsonList) {
                updateDialogMessage("图片上传完成");
                // Results from any earlier attempt are cleared before this upload's results are
                // collected.
                uploadedImages.clear();
                int succCount = 0;
                int failCount = 0;
                for (String json : jsonList) {
                    if (!TextUtils.isEmpty(json)) {
                        succCount++;
                        UploadImageItem uploadImageItem = JsonUtil.fromJson(json, UploadImageItem.class);
                        uploadedImages.add(uploadImageItem);
                    }
                    else {
                        failCount++;
                    }
                }
                // When some items failed, a result dialog shows the counts, but the submission
                // below still goes ahead with the items that succeeded.
                if (failCount != 0 || images.size() - images.size() != 0) {
                    int unUploadCount = images.size() - images.size();
                    int failTotal = failCount + unUploadCount;
                    showUploadResult(succCount, failTotal);
                }
                dismissDialog();
                // The loading layout covers the screen while the create or edit request runs.
                showLoadingLayout();
                submitCase(entity, uploadedImages);
            }

            @Override
            public void onFailed() {
                dismissDialog();
                ToastUtil.showGlobal("上传错误，请重试");
            }
        });
    }

    // 显示上传图片的结果框
    private void showUploadResult(int succCount, int failTotal) {
        // For example, 3 successes and 1 failure give "3张上传成功，1张上传失败"; the unit word switches to
        // "个" for videos.
        String title = succCount + (mediaType == MEDIA_TYPE_IMAGE ? "张" : "个") + "上传成功，" + failTotal + (
                mediaType == MEDIA_TYPE_IMAGE ? "张" : "个") + "上传失败";
        String contentText = "（单" + (mediaType == MEDIA_TYPE_IMAGE ? "张照片" : "个视频") + "大小不得大于" + (mediaType ==
                MEDIA_TYPE_IMAGE ? "5M" : "20M") + "）";
        String cancel = "取消";
        String accept = "确定";

        // The dialog is kept in a field so that its own buttons and onDestroy can dismiss it.
        uploadErrorDialog = RegionDialogs.createUploadErrorDialog(asActivity(), title, contentText, cancel, accept,
                new UploadErrorCallback() {
            @Override
            public void onCancel() {
                uploadErrorDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                uploadErrorDialog.dismiss();
            }
        });
        uploadErrorDialog.show();
    }

    private void setupTimePicker() {
        // The range runs from the first day of the current month ten years ago to December 31 of
        // this year, since Calendar month 11 is December.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR) - 10, startDate.get(Calendar.MONTH), 1);
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);

        pvTime = new TimePickerBuilder(getContext2(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A selection updates calendarTime and holdDate, the latter formatted with
                // DATE_PATTERN so that collectCaseParams and fillCaseData agree on the format.
                selectedDate.setTime(date);
                calendarTime.setTime(date);
                holdDate = DateFormats.format(date, DateFormats.DATE_PATTERN);
                tv_case_time.setText(holdDate);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current wheel values to onTimeSelect before the
                        // dialog closes; cancel only closes it.
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });
            }
        }).isCyclic(true).setDate(selectedDate).setRangDate(startDate, endDate).setContentTextSize(ScreenUtils.pxToDp(getContext2(), getResources().getDimension(R.dimen.dp_18))).setLabel(
                "年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).setDividerColor(ContextCompat.getColor(getContext2(), R.color.eeeeee)).build();

        // The submit label is set after build, through the dialog container that holds the custom
        // layout.
        TextView btnSubmit = (TextView) pvTime.getDialogContainerLayout().findViewById(R.id.btnSubmit);
        btnSubmit.setText("确定");
    }
}
