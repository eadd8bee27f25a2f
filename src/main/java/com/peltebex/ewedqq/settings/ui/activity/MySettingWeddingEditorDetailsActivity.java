/*
 * Shows one of the user's wedding threads and lets them change it. The screen has a header with
 * the theme, date, city and supplier team, a list of posts under it, and buttons to comment, edit,
 * delete or add a photo. initData fills the header from the launch intent, then loadPage asks
 * RequestManager for the thread. The reply arrives in onRequestResult under a string tag, and
 * refreshPosts keeps the opening post apart from the rest. Child screens send back RESULT_REFRESH
 * or RESULT_UPDATED to force a reload, and this screen returns RESULT_REFRESH on back or after a
 * delete so its caller reloads too.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.awedqq.home.ui.hotel.activity.HotelInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamInfoActivity;
import com.peltebex.cwedqq.community.ui.activity.WeddingProcessCommentsActivity;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.ewedqq.settings.ui.adapter.WeddingEditorDetailsAdapter;
import com.peltebex.ewedqq.settings.ui.bean.DeleteWeddingBean;
import com.peltebex.ewedqq.settings.ui.bean.MyWeddingBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.dialog.DialogHelper;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/***
 *修改及查看婚事
 */
public class MySettingWeddingEditorDetailsActivity extends BaseActivity2 implements ShowPhotoView.PopupShowListener {
    /**
     * Built once in initData and reused for the avatar. RGB_565 stores 2 bytes per pixel against 4
     * for ARGB_8888, which halves the memory each cached bitmap takes.
     */
    private DisplayImageOptions imageOptions;

    private ListView listView;

    private PictureSelector pictureTool;

    private ShowPhotoView photoPopup;

    /**
     * The thread's opening post, taken from the first entry of postlist. It stays null until a
     * load returns a non-empty postlist, and it is passed as is to the comments and edit screens.
     */
    private TopicWeddingReplyBean.Variable.Post topPost;

    /**
     * Set only when the screen is opened with the serialized "weddingeditdatas" extra; the other
     * launch path leaves it null.
     */
    private MyWeddingBean.Variable.ForumThreadlist forumThread;


    public static String IMAGE_REFRESH_ACTION = "refresh_wedding_detail_item_image";

    /**
     * Result code this screen both sends to its caller and accepts from its children; on receipt
     * it reloads page 1.
     */
    public static final int RESULT_REFRESH = 200;

    /**
     * Like RESULT_REFRESH, but the returned intent also carries new "theme", "date" and "location"
     * text for the header.
     */
    public static final int RESULT_UPDATED = 201;

    private WeddingEditorDetailsAdapter adapter;

    /**
     * Comes from the "pid" extra on one launch path and is overwritten by the opening post's pid
     * after each load that has posts. Until then it may be null and is forwarded to the image
     * editor as null.
     */
    private String postId;

    /**
     * Id of the thread that every load and delete request sends as "tid".
     */
    private String threadId;

    private TextView themeText; // 婚事主题

    private TextView dateText; // 婚期

    private TextView locationText; // 城市


    /**
     * Latest viewthread response. The edit button and the team click handlers both read optionlist
     * from it, so they do nothing until the first load returns.
     */
    private TopicWeddingReplyBean replyBean;

    private int page = 1;

    /**
     * The same list instance the adapter holds. It is changed in place and never replaced, so
     * notifyDataSetChanged is enough to show new contents.
     */
    private List<TopicWeddingReplyBean.Variable.Post> posts = new ArrayList<TopicWeddingReplyBean.Variable.Post>();

    /**
     * 列表头部View，用于显示团队信息
     */
    private View headerView;

    private TextView teamHotelText;
    private TextView teamPlanText;
    private TextView teamVeilText;
    private TextView teamJewelText;
    private TextView teamHostText;
    private TextView teamMakeupText;
    private TextView teamCameraText;
    private TextView teamCameramanText;


    @Override

    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_wedding_communitydetailsedit);
    }

    @Override
    public void initViews() {

        // Inflated with no parent because ListView.addHeaderView attaches it later, in
        // bindTeamViews.
        headerView = LayoutInflater.from(this).inflate(R.layout.communitydetails_team, null);

        listView = (ListView) findViewById(R.id.weddingprocess_detailedit);
        // A colour value of 0 is fully transparent, so rows show no highlight when pressed.
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(itemClickListener);

        photoPopup = (ShowPhotoView) findViewById(R.id.showPop);
        photoPopup.setPopupShowListener(this);

        themeText = (TextView) headerView.findViewById(R.id.wedding_theme);
        dateText = (TextView) headerView.findViewById(R.id.wedding_details_date);
        locationText = (TextView) headerView.findViewById(R.id.wedding_details_location);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_msg).setOnClickListener(this);
        findViewById(R.id.btn_del).setOnClickListener(this);
        findViewById(R.id.weddingprocess_camera).setOnClickListener(this);


        // Must run before setAdapter, since older ListView versions reject addHeaderView once an
        // adapter is set. The header also shifts every row position by one.
        bindTeamViews();

        adapter = new WeddingEditorDetailsAdapter(this, posts);
        listView.setAdapter(adapter);

        // The selector comes from a shared manager, and the same instance later supplies the
        // camera image path in onActivityResult.
        pictureTool = PictureManager.getInstance(this).getPictureSelector();

    }

    @Override
    public void initData() {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Two launch modes: a serialized thread object, or separate "pid", "tid", "theme", "date"
        // and "location" string extras. Either way the header is filled before the first network
        // load.
        forumThread = (MyWeddingBean.Variable.ForumThreadlist) getIntent().getSerializableExtra("weddingeditdatas");
        if (forumThread != null) {
            showThreadInfo(forumThread);
        } else {
            postId = getIntent().getStringExtra("pid");
            threadId = getIntent().getStringExtra("tid");
            String theme = getIntent().getStringExtra("theme");
            String date = getIntent().getStringExtra("date");
            String location = getIntent().getStringExtra("location");
            themeText.setText(theme);
            dateText.setText(date);
            locationText.setText(location);
        }
        // Requests page 1 whichever launch mode was used; threadId must already be set by one of
        // the two branches above.
        loadPage(1);
        loadAvatar();
    }

    private void showThreadInfo(MyWeddingBean.Variable.ForumThreadlist data) {
        // Only threadId is taken here; postId stays null until refreshPosts reads the opening
        // post.
        threadId = data.tid;
        themeText.setText(data.subject);
        dateText.setText(data.marrydate);
        locationText.setText(data.city);
    }

    /**
     * 加载头像
     */
    private void loadAvatar() {
        RoundedImageView avatar = (RoundedImageView) findViewById(R.id.weddingprocess_person_img);
        // An empty or missing stored avatar URL falls back to the bundled default image.
        String url = UserInfoStore.getString(this, "avatar");
        if (!TextUtils.isEmpty(url)) {
            MyImageLoader.imageLoader.displayImage(url, avatar, imageOptions);
        } else {
            avatar.setImageResource(R.drawable.img_avatar);
        }
    }

    @Override
    public void onCameraClick() {
        // The popup is hidden before the picker starts so it is not still open when this screen
        // resumes.
        photoPopup.hidePopup();
        pictureTool.startCameraRequest(this);
    }

    @Override
    public void onAlbumClick() {
        photoPopup.hidePopup();
        pictureTool.startAlbumRequest(this, false, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Branches on resultCode alone, ignoring requestCode. For example, a child returning 201
        // with theme "A" reloads page 1 and sets the header theme to "A".
        switch (resultCode) {
            case RESULT_OK:
                // A plain RESULT_OK is handled as a camera capture, so the editor is opened with
                // the path the picture selector recorded.
                startImageEditor(pictureTool.getCameraImagePath());
                break;
            case RESULT_REFRESH: //刷新列表
                // The field is reset and then passed in, so refreshPosts sees page 1 and clears
                // the list before adding the new posts.
                page = 1;
                loadPage(page);
                break;
            case RESULT_UPDATED: //更新标题、婚期、地点
                page = 1;
                loadPage(page);
                if (intent != null) {
                    String theme = intent.getStringExtra("theme");
                    String date = intent.getStringExtra("date");
                    String location = intent.getStringExtra("location");
                    themeText.setText(theme);
                    dateText.setText(date);
                    locationText.setText(location);
                }
                break;
            // This result code carries the chosen image path in the "ImageItem" extra and opens
            // the editor the same way a camera capture does.
            case 20231:
                if (intent != null) {
                    startImageEditor(intent.getExtras().getString("ImageItem"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the item editor in new-image mode with the local file path and the current postId and
     * threadId. Its result comes back through onActivityResult.
     */
    private void startImageEditor(String path) {
        Intent intent = new Intent(this, MySettingWeddingEditorItemActivity.class);
        intent.putExtra("imagetype", MySettingWeddingEditorItemActivity.IMAGETYPE.IMAGEPATH);
        intent.putExtra("imagepath", path);
        intent.putExtra("pid", postId);
        intent.putExtra("tid", threadId);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back: //返回
                // Sending RESULT_REFRESH on every back press makes the caller reload, whether or
                // not anything changed here.
                setResult(RESULT_REFRESH);
                finish();
                break;
            case R.id.btn_msg: //评论
                Intent intentMsg = new Intent(this, WeddingProcessCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("topPost", topPost);
                intentMsg.putExtras(bundle);
                startActivity(intentMsg);
                break;
            case R.id.btn_edit: //编辑
                // Editing needs the team options from a completed load; before that, the click is
                // ignored.
                if (replyBean != null && replyBean.Variables.optionlist != null) {
                    Intent intentEdit = new Intent(this, MySettingWeddingEditorActivity.class);
                    Bundle bundleEdit = new Bundle();
                    bundleEdit.putSerializable("optionlist", replyBean.Variables.optionlist);
                    bundleEdit.putSerializable("topPost", topPost);
                    intentEdit.putExtras(bundleEdit);
                    startActivityForResult(intentEdit, 1);
                }
                break;
            case R.id.btn_del: //删除
                // The request is sent only from the positive button. The outcome is handled in
                // onRequestResult under the "delwedding" tag.
                DialogHelper.builder(this).title(R.string.title_delwedding).content(R.string.message_delwedding_tint).positiveText(R.string.dialog_confirm).negativeText(R.string.dialog_cancel).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        deleteWedding();
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.weddingprocess_camera: //弹出拍照选择
                photoPopup.showPopup();
                break;
            default:
                break;
        }
    }

    // 婚事记录列表点击
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 第0项是头部View
            if (position < 1) {
                return;
            }
            Intent intent = new Intent(MySettingWeddingEditorDetailsActivity.this, MySettingWeddingEditorItemActivity.class);
            TopicWeddingReplyBean.Variable.Post item = posts.get(position - 1);
            if (item != null) {

                if (item.images != null && item.images.size() > 0) {
                    // Only the first image of a post is sent to the editor; posts with no images
                    // send none.
                    intent.putExtra("image", (item.images.get(0)));
                }

                intent.putExtra("message", item.message);
                intent.putExtra("imagetype", MySettingWeddingEditorItemActivity.IMAGETYPE.IMAGEITEM);
                intent.putExtra("pid", item.pid);
                intent.putExtra("tid", item.tid);
                startActivityForResult(intent, 1);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 handles only the first key-down of a held back key, so finish is not
        // called again by auto-repeat events.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResult(RESULT_REFRESH);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 调用接口，删除婚事
     */
    private void deleteWedding() {
        // The stored formhash and the thread id form the POST body; the string "delwedding" is the
        // tag that routes the reply back to onRequestResult.
        String fh = PrefsHelper.getString(this, "formhash");
        String url = ConfigData.groupUrl + "?charset=utf-8&version=3&module=delthread";
        RequestParams params = new RequestParams();
        params.put("formhash", fh);
        params.put("tid", threadId);
        RequestManager.getInstance(this).submitData("delwedding", params, url, true, DeleteWeddingBean.class, this);
    }

    /**
     * 加载列表数据
     */
    private void loadPage(int page) {
        // Uses the page argument rather than the field. The "weddingdetaildisplay" tag routes the
        // parsed TopicWeddingReplyBean back to onRequestResult.
        RequestParams params = new RequestParams();
        params.put("module", "viewthread");
        params.put("charset", "utf-8");
        params.put("image", "1");
        params.put("ppp", "500");
        params.put("version", "3");
        params.put("page", String.valueOf(page));
        params.put("tid", threadId);
        RequestManager.getInstance(this).loadData("weddingdetaildisplay", params, ConfigData.groupUrl, TopicWeddingReplyBean.class, this);
    }

    @Override
    public void onRequestResult(String url, int operationCode, String message, Object data) {
        // Replies are told apart by the tag given when each request was made, not by a real URL.
        if (url.equals("weddingdetaildisplay")) {
            replyBean = (TopicWeddingReplyBean) data;
            refreshPosts();
        } else if (url.equals("delwedding")) {
            DeleteWeddingBean result = (DeleteWeddingBean) data;
            // On "delete_success" the caller is told to reload and this screen finishes. The
            // server's message is toasted either way, so a failed delete shows its reason and
            // keeps the screen open.
            if (result.message.messageval.equals("delete_success")) {
                setResult(RESULT_REFRESH);
                finish();
            }
            ToastUtil.show(this, result.message.messagestr);
        }
    }

    private void refreshPosts() {
        // When page is 1 the old posts are dropped, so each load replaces the list instead of
        // appending to it.
        if (page == 1) {
            posts.clear();
        }

        // Team info is redrawn on every load, before the post list is handled.
        showTeamInfo(replyBean.Variables.optionlist);
        // The first post in postlist is the thread's opening post: it is kept as topPost and its
        // pid becomes postId, then removed so the list shows only the replies. An empty or null
        // postlist leaves topPost and postId as they were.
        if (replyBean.Variables.postlist != null && replyBean.Variables.postlist.size() > 0) {
            topPost = replyBean.Variables.postlist.get(0);
            postId = replyBean.Variables.postlist.get(0).pid;
            replyBean.Variables.postlist.remove(0);
            List<TopicWeddingReplyBean.Variable.Post> list = replyBean.Variables.postlist;
            posts.addAll(list);
        }

        // Called even when postlist was empty, so after a page-1 load with no posts the list shows
        // only the header.
        adapter.notifyDataSetChanged();

    }

    /**
     * 绑定团队信息中的控件
     */
    private void bindTeamViews() {
        teamHotelText = (TextView) headerView.findViewById(R.id.txt_team_hotel);
        teamPlanText = (TextView) headerView.findViewById(R.id.txt_team_plan);
        teamVeilText = (TextView) headerView.findViewById(R.id.txt_team_weddingveil);
        teamJewelText = (TextView) headerView.findViewById(R.id.txt_team_jewel);
        teamHostText = (TextView) headerView.findViewById(R.id.txt_team_mike);
        teamMakeupText = (TextView) headerView.findViewById(R.id.txt_team_cosmetics);
        teamCameraText = (TextView) headerView.findViewById(R.id.txt_team_camera);
        teamCameramanText = (TextView) headerView.findViewById(R.id.txt_team_cameraman);

        // The header is added here; the ordering comment before the call to this method explains
        // why it must run before setAdapter.
        listView.addHeaderView(headerView);

        // 绑定点击事件
        teamHotelText.setOnClickListener(teamClickListener);
        teamPlanText.setOnClickListener(teamClickListener);
        teamVeilText.setOnClickListener(teamClickListener);
        teamJewelText.setOnClickListener(teamClickListener);
        teamHostText.setOnClickListener(teamClickListener);
        teamMakeupText.setOnClickListener(teamClickListener);
        teamCameraText.setOnClickListener(teamClickListener);
        teamCameramanText.setOnClickListener(teamClickListener);
    }

    /**
     * 显示团队信息
     */
    private void showTeamInfo(TopicWeddingReplyBean.Variable.OptionList info) {
        // A null optionlist leaves every team text and its enabled state unchanged.
        if (info != null) {
            // 酒店的供应
            teamHotelText.setText(info.hotel);
            // A view is only ever enabled here, never disabled. For example, hotel_id "12" enables
            // the hotel text, while "0" leaves it as the layout or an earlier load set it.
            if (ParseUtils.parseInt(info.hotel_id) > 0)
                teamHotelText.setEnabled(true);

            // 婚礼策划
            teamPlanText.setText(info.plan);
            if (ParseUtils.parseInt(info.plan_id) > 0)
                teamPlanText.setEnabled(true);

            // 婚纱礼服
            teamVeilText.setText(info.formal);
            if (ParseUtils.parseInt(info.formal_id) > 0)
                teamVeilText.setEnabled(true);

            // 珠宝首饰
            teamJewelText.setText(info.ring);
            if (ParseUtils.parseInt(info.ring_id) > 0)
                teamJewelText.setEnabled(true);

            // 婚礼主持
            teamHostText.setText(info.host);
            if (ParseUtils.parseInt(info.host_id) > 0)
                teamHostText.setEnabled(true);

            // 婚礼化妆
            teamMakeupText.setText(info.makeup);
            if (ParseUtils.parseInt(info.makeup_id) > 0)
                teamMakeupText.setEnabled(true);

            // 婚礼拍摄
            teamCameraText.setText(info.camera);
            if (ParseUtils.parseInt(info.camera_id) > 0)
                teamCameraText.setEnabled(true);

            // 婚礼摄影
            teamCameramanText.setText(info.photo);
            if (ParseUtils.parseInt(info.photo_id) > 0)
                teamCameramanText.setEnabled(true);
        }
    }

    /**
     * 团队信息的点击事件控制
     */
    private View.OnClickListener teamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_team_hotel:
                    // The click checks only that the id is non-empty, unlike showTeamInfo, which
                    // requires it to parse above 0. Hotels open HotelInfoActivity.start2.
                    if (replyBean != null && !TextUtils.isEmpty(replyBean.Variables.optionlist.hotel_id))
                        HotelInfoActivity.start2(MySettingWeddingEditorDetailsActivity.this, replyBean.Variables.optionlist.hotel_id);
                    break;
                case R.id.txt_team_plan:
                    // Planning, dress, jewellery, filming and photography suppliers open
                    // CompanyInfoActivity with their id.
                    if (replyBean != null && !TextUtils.isEmpty(replyBean.Variables.optionlist.plan_id))
                        CompanyInfoActivity.start(MySettingWeddingEditorDetailsActivity.this, replyBean.Variables.optionlist.plan_id);
                    break;
                case R.id.txt_team_weddingveil:
                    if (replyBean != null && !TextUtils.isEmpty(replyBean.Variables.optionlist.formal_id))
                        CompanyInfoActivity.start(MySettingWeddingEditorDetailsActivity.this, replyBean.Variables.optionlist.formal_id);
                    break;
                case R.id.txt_team_jewel:
                    if (replyBean != null && !TextUtils.isEmpty(replyBean.Variables.optionlist.ring_id))
                        CompanyInfoActivity.start(MySettingWeddingEditorDetailsActivity.this, replyBean.Variables.optionlist.ring_id);
                    break;
                case R.id.txt_team_mike:
                    // Host and makeup suppliers open TeamInfoActivity instead.
                    if (replyBean != null && !TextUtils.isEmpty(replyBean.Variables.optionlist.host_id))
                        TeamInfoActivity.start(MySettingWeddingEditorDetailsActivity.this, replyBean.Variables.optionlist.host_id);
                    break;
                case R.id.txt_team_cosmetics:
                    if (replyBean != null && !TextUtils.isEmpty(replyBean.Variables.optionlist.makeup_id))
                        TeamInfoActivity.start(MySettingWeddingEditorDetailsActivity.this, replyBean.Variables.optionlist.makeup_id);
                    break;
                case R.id.txt_team_camera:
                    if (replyBean != null && !TextUtils.isEmpty(replyBean.Variables.optionlist.camera_id))
                        CompanyInfoActivity.start(MySettingWeddingEditorDetailsActivity.this, replyBean.Variables.optionlist.camera_id);
                    break;
                case R.id.txt_team_cameraman:
                    if (replyBean != null && !TextUtils.isEmpty(replyBean.Variables.optionlist.photo_id))
                        CompanyInfoActivity.start(MySettingWeddingEditorDetailsActivity.this, replyBean.Variables.optionlist.photo_id);
                    break;
            }
        }
    };

    @Override
    public void onCancelClick() {
        photoPopup.hidePopup();
    }
}
