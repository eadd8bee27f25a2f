/*
 * Shows one forum thread as a paged list of posts and lets the user send a reply, which can quote
 * a post and attach one picture. Pages are requested under the "viewthread" key and come back
 * through onRequestResult, which passes them to handleReplyPage. pageTotal is the number of posts
 * already held: it selects the next page, and when a sort choice resets it to zero, the next
 * result clears the list. Sending runs publishReply, which uploads any picture first and then
 * calls submitReply. On success, the "replysubmit" result resets the reply target and the picture
 * state. setReplyTarget sets replyToPid, replyFloor and noticeAuthorId, which submitReply uses
 * only when the text holds a quote block.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.adapter.PostListAdapter;
import com.peltebex.cwedqq.community.ui.bean.PublishTopicBean;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.ewedqq.settings.ui.bean.UploadPictureBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.location.fixed.LngLatBean;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.activity.PhotoShowActivity;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.ui.base.activity.BaseListActivity;
import com.peltebex.wedqq.view.DrawEditText;
import com.peltebex.wedqq.view.TopicPopView;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicReplyActivity extends BaseListActivity implements TopicPopView.ChoiceListener, ShowPhotoView.PopupShowListener {
    private TopicPopView topicPopView;
    private TextView titleView;
    private LayoutInflater inflater;
    private String tid;
    private String fid;
    private String pid;
    /**
     * replyToPid, replyFloor and noticeAuthorId name the post the next reply answers. Once the
     * first page sets pid, they point at the thread's first post on floor "1", and submitReply
     * falls back to that target for any text without a quote block.
     */
    private String replyToPid = "";
    private String noticeAuthorId;
    private String replyFloor = "1";

    /**
     * The same list object is handed to PostListAdapter in initData, so pages are appended in
     * place and the adapter must be notified after each change.
     */
    private List<TopicWeddingReplyBean.Variable.Post> posts = new ArrayList<>();
    private PostListAdapter replyAdapter;
    private TextView subjectView;
    private View headView;
    private String authorId;
    /**
     * Number of posts loaded so far; zero means the next "viewthread" result is treated as a first
     * page.
     */
    private int pageTotal = 0;
    private String searchAuthorId;
    private String orderType;
    private boolean onlyLandlord = false;
    private boolean newestFirst = false;
    private String lastPosition;
    private DrawEditText inputEdit;
    private ImageView cameraImage;
    /**
     * The three strings are the possible results of checkReplyContent and are only compared
     * against each other, never sent to the server.
     */
    private final String emptyResult = "isNull"; //回复为空
    private final String quoteResult = "hasFind";
    private final String normalResult = "is_not_null";
    private ShowPhotoView photoPopView;
    /**
     * hasPicture and picturePath describe a chosen local picture; pictureId holds the server
     * attachment id once the picture is uploaded and is cleared before each send.
     */
    private boolean hasPicture = false;
    private String picturePath="";
    private DisplayImageOptions imageOptions;
    private String pictureId;
    private PictureSelector pictureUploader;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_topic_reply);
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        cameraImage = (ImageView) findViewById(R.id.ivCamera);
        titleView = (TextView) findViewById(R.id.top_bar_center_title);
        findViewById(R.id.tvSend).setOnClickListener(this);
        findViewById(R.id.llChoice).setOnClickListener(this);
        topicPopView = (TopicPopView) findViewById(R.id.tpvChoice);
        inputEdit = (DrawEditText) findViewById(R.id.etInput);
        topicPopView.setChoiceListener(this);
        cameraImage.setOnClickListener(this);
        photoPopView = (ShowPhotoView) findViewById(R.id.showPop);
        photoPopView.setPopupShowListener(this);
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void initData() {
        pictureUploader = PictureManager.get(this).getSelector();
        // RGB_565 decodes the preview with two bytes per pixel instead of the four of ARGB_8888,
        // halving its bitmap memory.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
        topicPopView.setChoiceTexts(R.string.topics_all, R.string.new_reply, R.string.see_landlord);
        tid = getIntent().getStringExtra("tid");
        fid = getIntent().getStringExtra("fid");
        replyAdapter = new PostListAdapter(this, posts);
        listView.setAdapter(replyAdapter);
        listView.setOnTouchListener(touchListener);

    }

    @Override
    public void pullDownRefresh(int page) {
        // The page number from the base class is ignored. In newest-first mode the position of the
        // last loaded post is sent; otherwise only the post count in "total" moves the paging.
        if (newestFirst) {
            loadReplies(searchAuthorId, orderType, lastPosition);
        } else {
            loadReplies(searchAuthorId, orderType, null);
        }


    }

    private void loadReplies(String fromidentity, String ordertype, String position) {
        RequestParams params = new RequestParams();
        params.put("module", "viewthread");
        params.put("charset", "utf-8");
        params.put("image", "1");
        params.put("ppp", "10");
        params.put("version", "3");
        params.put("tid", tid);
        // The offset is the number of posts already held plus one: with 20 posts loaded it sends
        // total=21, and after a sort choice resets pageTotal it sends 1.
        params.put("total", String.valueOf(pageTotal + 1));
        // The author filter is applied only in the landlord view; an empty searchAuthorId, as
        // before any page has set authorId, sends no filter at all.
        if (!TextUtils.isEmpty(fromidentity) && onlyLandlord) {
            params.put("authorid", fromidentity);
        }
        if (!TextUtils.isEmpty(ordertype)) {
            params.put("ordertype", ordertype);
        }
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        RequestManager.getInstance(this).get("viewthread", params, ConfigData.groupUrl, TopicWeddingReplyBean.class, this);
    }


    @Override
    public void onRequestResult(String key, int type, String method, Object obj) {
        super.onRequestResult(key, type, method, obj);
        if (obj == null) {
            hideLoading();
            return;
        }
        if (key.equals("viewthread")) {
            TopicWeddingReplyBean bean = (TopicWeddingReplyBean) obj;
            handleReplyPage(bean);
        } else if (key.equals("replysubmit")) {
            hideLoading();
            PublishTopicBean bean = (PublishTopicBean) obj;
            // Only the success message value resets the composer; every outcome still shows the
            // server's messagestr below.
            if (bean.Message.messageval.equals("post_reply_succeed")) {
                // After a successful send, the reply target goes back to the thread's first post
                // so the next reply is not sent as an answer to the previous one.
                replyToPid = pid;
                replyFloor = "1";
                noticeAuthorId = "";
                inputEdit.setText("");
                EditTextTool.hideSoftInput(inputEdit, this);
                pictureId = "";
                picturePath = "";
                cameraImage.setImageResource(R.drawable.img_camera_re);
                hasPicture = false;
            }
            ToastUtil.show(this, bean.Message.messagestr);
        } else if (key.equals("forumupload")) {
            UploadPictureBean bean = (UploadPictureBean) obj;
            // An upload result stores the attachment id and submits the reply at once, so
            // submitReply sees the new pictureId.
            pictureId = bean.Variables.ret.aId;
            submitReply();
        }
    }

    private void handleReplyPage(TopicWeddingReplyBean bean) {
        // authorId is taken from the first post of the first response that has one and then kept,
        // which gives onRightChosen the thread starter's id.
        if (TextUtils.isEmpty(authorId)) {
            if (bean.Variables.postlist != null && !bean.Variables.postlist.isEmpty() && bean.Variables.postlist.get(0) != null) {
                if (!TextUtils.isEmpty(bean.Variables.postlist.get(0).authorid)) {
                    authorId = bean.Variables.postlist.get(0).authorid;
                }

            }
        }
        // pageTotal 0 marks a fresh load. The first post's pid becomes both the thread pid and the
        // default reply target, and old posts are cleared before the new ones are appended.
        if (pageTotal == 0) {
            if (bean.Variables.postlist != null && !bean.Variables.postlist.isEmpty() && bean.Variables.postlist.size() > 0 && bean.Variables.postlist.get(0) != null) {
                replyToPid = pid = bean.Variables.postlist.get(0).pid;
                replyFloor = "1";
            }
            posts.clear();
            showThreadHead(bean.Variables);
            stopRefresh();
        }
        // A missing or empty post list means there are no more pages.
        if (bean != null && (bean.Variables.postlist == null || bean.Variables.postlist.size() == 0)) {
            ToastUtil.show(this, "已经到最后一页了");
        }
        appendPosts(bean.Variables.postlist);
    }

    private void showThreadHead(TopicWeddingReplyBean.Variable variable) {
        if (variable != null && variable.postlist != null) {
            // The header is inflated and added only once; later first pages just refresh its
            // subject text.
            if (headView == null) {
                headView = inflater.inflate(R.layout.topic_reply_head, null);
                listView.addHeaderView(headView);
                subjectView = (TextView) headView.findViewById(R.id.tvName);
            }
            if (!variable.postlist.isEmpty() && !TextUtils.isEmpty(variable.postlist.get(0).subject)) {
                subjectView.setText(variable.postlist.get(0).subject);
            }
        }
    }

    private void appendPosts(List<TopicWeddingReplyBean.Variable.Post> postlist) {

        if (postlist != null && postlist.size() > 0) {
            posts.addAll(postlist);
            replyAdapter.notifyDataSetChanged();
            // pageTotal is set from the list size rather than incremented, so after this call it
            // equals the number of posts held.
            pageTotal = posts.size();
            if (newestFirst) {
                // In newest-first mode the last post's position is kept so pullDownRefresh can
                // request the following page from it.
                lastPosition = posts.get(posts.size() - 1).position;
            }
        }
    }

    /***
     * 查看全部
     */
    @Override
    public void onLeftChosen() {
        resetListScroll();
        titleView.setText(R.string.topics_all);
        // Sends ordertype "2" with no author filter and clears the newest-first flag, so later
        // pages are requested by count only.
        orderType = "2";
        // Each of the three choices resets pageTotal to 0 before loading, so the response replaces
        // the list instead of being appended to it.
        pageTotal = 0;
        searchAuthorId = null;
        onlyLandlord = false;
        newestFirst = false;
        loadReplies(searchAuthorId, orderType, null);
    }

    /***
     * 查看最新回复
     */
    @Override
    public void onCenterChosen() {
        resetListScroll();
        titleView.setText(R.string.new_reply);
        orderType = "1";
        pageTotal = 0;
        searchAuthorId = null;
        onlyLandlord = false;
        // Newest-first makes later pages carry the position of the last loaded post.
        newestFirst = true;
        loadReplies(searchAuthorId, orderType, null);
    }

    /***
     * 只看楼主
     */
    @Override
    public void onRightChosen() {

        resetListScroll();
        titleView.setText(R.string.see_landlord);
        pageTotal = 0;
        orderType = "2";
        // Filters on the thread starter's id recorded by handleReplyPage; if no page has set it
        // yet, the request goes out without an author filter.
        searchAuthorId = authorId;
        onlyLandlord = true;
        newestFirst = false;
        loadReplies(searchAuthorId, orderType, null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Toggles stackFromBottom on and then off, ending in the normal top-down layout; each change
     * makes the list lay itself out again.
     */
    private void resetListScroll() {
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }


    /***
     * 设置回复对象数据
     */
    public void setReplyTarget(final String message, final String floor, final String pid, final String authorId) {
        // The input is cleared even when message is empty, so each new target starts from an empty
        // box. A non-empty message is inserted as a quote and the keyboard is opened.
        inputEdit.setText("");
        if (!TextUtils.isEmpty(message)) {
            EditTextTool.showSoftInput(inputEdit, this);
            inputEdit.insertQuote(inputEdit, message);
        }
        // submitReply reads these three values only when the text still contains a quote block;
        // otherwise it replaces them with the thread's first post.
        this.replyToPid = pid;
        this.replyFloor = floor;
        this.noticeAuthorId = authorId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.top_bar_back:
                if (topicPopView.isShowing()) {
                    topicPopView.hideView();
                } else {
                    finish();
                }

                break;
            case R.id.tvSend:
                // Users who are not logged in are sent to the login screen with request code 1001
                // instead of sending.
                if (!LoginChecker.isLogin(this)) {
                    LoginChecker.goLogin(this, 1001);
                } else {
                    // pictureId is cleared so an id from an earlier upload is not attached again;
                    // an empty picturePath makes publishReply send text only.
                    pictureId = "";
                    publishReply(picturePath);
                }

                break;
            case R.id.ivCamera:
                EditTextTool.hideSoftInput(inputEdit, this);
                // With a picture chosen, the camera icon opens a one-image preview with request
                // code 1; without one it shows the camera and album popup.
                if (hasPicture) {
                    List<ImageItem> items=new ArrayList<>();
                    ImageItem item=new ImageItem();
                    item.imagePath = picturePath;
                    items.add(item);
                    intent = new Intent(this, PhotoShowActivity.class);
                    intent.putExtra("imagelist", (Serializable) items);
                    startActivityForResult(intent, 1);
                } else {
                    photoPopView.showPopup();
                }

                break;
            case R.id.llChoice:
                if (topicPopView.isShowing()) {
                    topicPopView.hideView();
                } else {
                    topicPopView.showView();
                }
                break;
        }
    }

    @Override
    public void onCancelClick() {
        photoPopView.hidePopup();
    }

    @Override
    public void onCameraClick() {
        photoPopView.hidePopup();
        pictureUploader.startCameraRequest(this);
    }

    @Override
    public void onAlbumClick() {
        photoPopView.hidePopup();
        pictureUploader.startAlbumRequest(this, false, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. 20231 brings a picture path in the
        // "ImageItem" extra, 202312 removes the picture, and RESULT_OK shows the camera's photo
        // from the path the picture selector gave the camera.
        switch (resultCode) {
            case 20231:
                if (data != null && data.getExtras() != null) {
                    picturePath = data.getExtras().getString("ImageItem");
                    loadCameraImage(picturePath);
                } else {
                    cameraImage.setImageResource(R.drawable.img_camera_re);
                }
                hasPicture = true;
                break;
            case 202312:
                cameraImage.setImageResource(R.drawable.img_camera_re);
                hasPicture = false;
                picturePath="";
                break;
            case RESULT_OK:
                // The camera path comes from the same selector that started the capture in
                // onCameraClick.
                picturePath = pictureUploader.getCameraImagePath();
                loadCameraImage(picturePath);
                hasPicture = true;
                break;

        }
    }

    /**
     * Wraps the local path as a file URI for Universal Image Loader and shows it in the camera
     * icon. The loading dialog stays up until the load completes, fails or is cancelled; a failure
     * puts the plain camera icon back.
     */
    private void loadCameraImage(String imagelist) {
        showLoading();
        MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imagelist), cameraImage, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                hideLoading();
                cameraImage.setImageResource(R.drawable.img_camera_re);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                hideLoading();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                hideLoading();
            }
        });
    }

    /**
     * reuseId is the local picture path passed by onClick. A blank reply stops here, because
     * checkReplyContent has already shown the toast.
     */
    private void publishReply(String reuseId) {

        if (!checkReplyContent().equals(emptyResult)) {

            showLoading(getString(R.string.publishing_topic_reply));
            if (TextUtils.isEmpty(reuseId)) {
                submitReply();            //非图文混排提交
            } else {
                // The id reported through onPictureInfo is stored in pictureId, and submitReply
                // attaches it when onUploadSuccess runs.
                PictureUploader pictureUploader = new PictureUploader();
                pictureUploader.upload(this, reuseId, true, new PictureUploader.UploadCallback2() {
                    @Override
                    public void onPictureInfo(String pictureId) {
                        TopicReplyActivity.this.pictureId = pictureId;
                    }

                    @Override
                    public void onProgress(long now, long total) {
                    }

                    @Override
                    public void onUploadFailed() {
                        // A failed upload hides the loading dialog and shows a toast, but does not
                        // submit the text.
                        hideLoading();
                        ToastUtil.show(TopicReplyActivity.this, getString(R.string.uploading_info_pictures_error));
                    }

                    @Override
                    public void onUploadSuccess() {
                        submitReply();
                    }
                });
            }

        }
    }

    private void submitReply() {
        String shotTitle = inputEdit.getText().toString().trim();
        // A quote reply gets a floor label inserted at character offset 8 of the trimmed text;
        // with replyFloor "3" the inserted text is "回复3楼" followed by a tab.
        if (checkReplyContent().equals(quoteResult)) {
            shotTitle = new StringBuffer(shotTitle).insert(8, "回复" + replyFloor + "楼" + '\t').toString();
        } else {
            // Text without a quote block is always sent as a reply to the thread's first post with
            // no author notice, whatever setReplyTarget stored.
            replyToPid = pid;
            replyFloor = "1";
            noticeAuthorId = "";
        }
        String formhash = PrefsHelper.getString(this, "formhash");
        LngLatBean bean = LocationHelper.getLocation(this);
        String lng = bean.lng;
        String lat = bean.lat;
        String street = bean.desc;
        String adcode = bean.adCode;
        RequestParams params = new RequestParams();
        params.put("message", shotTitle);
        params.put("formhash", formhash);
        params.put("mobiletype", "2");
        if (!TextUtils.isEmpty(noticeAuthorId)) {
            params.put("noticeauthorid", noticeAuthorId);
        }
        if (!TextUtils.isEmpty(pictureId)) {
            // The attachment is sent as a parameter whose name carries the id: id 42 gives
            // "attachnew[42][description]" with an empty value.
            params.put("attachnew[" + pictureId + "][description]", "");
        }
        // Location is adcode, longitude, latitude and description joined by "|", in that order.
        String location = adcode + "|" + lng + "|" + lat + "|" + street;
        params.put("location",location);
        // tid and the reply target pid travel in the query string, while the message, formhash and
        // location go in the POST body.
        String url = ConfigData.groupUrl + "?replysubmit=yes&charset=utf-8&version=3&mobile=yes&module=sendreply&tid=" + tid + "&pid=" + replyToPid;
        RequestManager.getInstance(this).post("replysubmit", params, url, true, PublishTopicBean.class, this);
    }


    /**
     * Returns emptyResult for a blank reply or one made only of quote blocks, quoteResult when a
     * quote block comes with other text, and normalResult otherwise. Both empty cases also show a
     * toast.
     */
    private String checkReplyContent() {
        String result = normalResult;
       String shotTitle = inputEdit.getText().toString().trim();
        // The pattern matches any text before an opening [tag], the tag, the quoted content and a
        // closing [/tag]. For "[quote]hi[/quote]thanks", removing all matches leaves "thanks",
        // giving quoteResult; for "abc[quote]hi[/quote]" nothing is left, giving emptyResult.
        final String regex = "([^\\[]*\\[[^\\]]*\\])([^\\[]*)(\\[/[^\\]]*\\])";
        Matcher matcher = Pattern.compile(regex).matcher(shotTitle);
        if (TextUtils.isEmpty(shotTitle)) {
            ToastUtil.show(this, R.string.reply_not_null);
            result = emptyResult;
        } else if (matcher.find()) {
            String temp = shotTitle.replaceAll(regex, "");
            if (TextUtils.isEmpty(temp)) {
                ToastUtil.show(this, R.string.reply_not_null);
                result = emptyResult;
            } else {
                result = quoteResult;
            }
        }
        return result;

    }


    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch to the list, so scrolling and clicks still work
            // after the keyboard is hidden.
            EditTextTool.hideSoftInput(inputEdit, TopicReplyActivity.this);
            return false;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = false;
        // Only the first back event counts, so holding the key does not close several layers. The
        // keyboard is hidden first, then the topic popup or else the photo popup; only with
        // neither open does back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            EditTextTool.hideSoftInput(inputEdit, TopicReplyActivity.this);
            if (topicPopView.isShowing()) {
                topicPopView.hideView();
                handler = true;
            } else if (photoPopView.isPopupShowing()) {
                photoPopView.hidePopup();
                handler = true;
            }

        }
        if (!handler) {
            handler = super.onKeyDown(keyCode, event);
        }
        return handler;
    }

}
