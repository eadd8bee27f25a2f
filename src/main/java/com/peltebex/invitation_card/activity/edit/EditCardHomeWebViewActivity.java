/*
 * Hosts the invitation-card editor. A web view shows the card, while native code keeps the card
 * model, a horizontal strip of page thumbnails and the bottom toolbar. Startup fetches the card
 * detail by the id passed in the intent. The response stores the model and starts a chain driven
 * by MessageHandler: it builds the card images, renders page screenshots on a worker thread and
 * finally sets editReady, which gates the toolbar and the bridge edit actions. The page asks for
 * edits through the "invitationEdit" bridge handler, which records currentPage and currentElement
 * for the text dialog or image picker that follow. Each model change, whether from a bridge edit,
 * an EventBus event or a broadcast, ends with a call to the page's "invitationEditSuccess"
 * handler.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import com.peltebex.haloutil.listener.SafeClickListener;
import screen.ScreenUtils;
import screen.StatusBarUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.binder.PageItemBinder;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;
import library.base.popwindow.CustomPopWindow;
import com.peltebex.invitation_card.activity.edit.dialog.TextEditDialog;
import com.peltebex.invitation_card.activity.setting.CardInfoEditActivity;
import com.peltebex.invitation_card.activity.setting.CardSettingHomeActivity;
import com.peltebex.invitation_card.activity.setting.bean.EditCardBean;
import com.peltebex.invitation_card.baserooter.permission.PermissionDeniedHandler;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import app.core.ActivityNavigator;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import library.util.JsonUtil;
import util.ListUtils;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.bean.CardV2Bean;
import com.peltebex.invitation_card.bean.CardV2ElementItem;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.event.BarrageChangeEvent;
import com.peltebex.invitation_card.event.CardInfoEvent;
import com.peltebex.invitation_card.event.CardRefreshEvent;
import com.peltebex.invitation_card.event.ElementUpdateEvent;
import com.peltebex.invitation_card.event.MusicChangeEvent;
import com.peltebex.invitation_card.event.PageAddEvent;
import com.peltebex.invitation_card.event.PageDeleteEvent;
import com.peltebex.invitation_card.event.PageUpdateEvent;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.invitation_card.App;
import com.peltebex.invitation_card.imagemaker.CardImageUtils;
import com.peltebex.invitation_card.imagemaker.V3EditSingleImageActivity;
import com.peltebex.invitation_card.imagemaker.task.ImageMakerTask;
import com.peltebex.invitation_card.imagemaker.path.PageImagePaths;
import com.peltebex.invitation_card.imagemaker.bean.JsBean;
import log.Logger;
import com.lzy.imagepicker.bean.ImageItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：编辑请柬的主页面
 */
@NBSInstrumented
public class EditCardHomeWebViewActivity extends BaseCardWebViewActivity {

    /**
     * Tags route each network answer to its branch in onDataError; this one marks the text update
     * sent by submitElementText.
     */
    private static final String REQUEST_EDIT_TEXT_TAG = "REQUEST_WEDDING_CARDS_EDIT_TEXT";
    private static final String SHARE_REQUEST_TAG = "request_card_share";
    private static final String DELETE_CARD_REQUEST_TAG = "request_delete_wedding_card";
    /**
     * Extra key that start writes and initListener reads back into invitationId.
     */
    private static final String INVITATION_ID_EXTRA = "current_invitation_id";
    /**
     * Request codes for the web file choosers. onActivityResult compares against the literals 1
     * and 2, so these values must stay equal to those branches.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_IMAGE_CHOOSER = 2;

    /**
     * Message codes handled by MessageHandler. STATE_IDLE starts the page screenshots.
     * STATE_LOADING (all screenshots done) and STATE_DONE (stopped at a failed page) both enable
     * editing. STATE_FAILED only shows a toast.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_DONE = 4;

    /**
     * 请柬相关广播的接收器
     */
    private CardBroadcastReceiver cardReceiver;
    /**
     * Tag for the detail request from requestCardDetail; onDataError uses it to store the model
     * and start the load chain.
     */
    private static final String CARD_DETAIL_REQUEST_TAG = "request_wedding_card_data_detail";

    private ImageView addPageButton;
    private RelativeLayout pageLayout;
    private RecyclerView pageRecycler;
    private MultiTypeAdapter pageAdapter;
    private ImageView coverImage;
    private HLTextView settingView;
    private HLTextView sortView;
    private HLTextView previewView;
    private HLTextView shareView;
    private LinearLayout bottomLayout;

    /**
     * Backing list of pageAdapter, so changes made here appear after notifyDataSetChanged.
     * refreshPageList fills it with only the pages whose status is "1", so it can be shorter than
     * cardData.data.pages.
     */
    private Items pageItems = new Items();
    /**
     * Id of the page the web view shows. It starts empty, so the equals calls on it never see
     * null. It is set to the first page when the card loads and updated by "changepage" bridge
     * messages.
     */
    private String selectedPageId = "";
    /**
     * Share callbacks: cancel, error and result each close the loading dialog opened in onStart. A
     * successful WEIXIN_CIRCLE share sends an explicit broadcast once, and the stored
     * "isHasShareCard" flag makes later shares skip it.
     */
    private UMShareListener shareListener2 = new UMShareListener() {
        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            dismissDialog();
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            dismissDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            dismissDialog();
            if (arg0 == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // The flag is written right after the broadcast, so only the first successful
                // share of this kind on the device sends it.
                if (!SharedPrefsHelper.getInstance().getBoolean(EditCardHomeWebViewActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendExplicitBroadcast(EditCardHomeWebViewActivity.this, "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                    SharedPrefsHelper.getInstance().putBoolean(EditCardHomeWebViewActivity.this, "isHasShareCard", true);
                }
            }
        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {
            isSharing = true;
            markNeedRefresh();
            showLoadingDialog();
        }
    };
    /**
     * Created on the main thread during construction, so its messages run there. The worker thread
     * in generatePageImages reports back through it instead of touching views directly.
     */
    private Handler handler = new MessageHandler(this);
    /**
     * Created in loadData, passed to CardImageUtils.generateCards and released in onDestroy.
     */
    private ImageMakerTask imageMaker;
    /**
     * Pending web file-chooser callbacks. openFileChooser and openImageChooser store them;
     * onActivityResult answers and then clears them.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> filesCallback;
    private TextEditDialog editDialog;
    private CustomPopWindow popWindow;
    /**
     * Page and element named by the last "text", "image" or "cardinfo" bridge message. The
     * text-submit response and the image-editor result both write into these, so they must still
     * point at the element being edited when those results arrive.
     */
    private CardV2PageBean currentPage;
    private CardV2ElementItem currentElement;
    /**
     * Card model from the detail response. It is null until that response arrives, which is why
     * every event handler returns early when it is null.
     */
    private CardV2Bean cardData;
    public NBSTraceUnit _nbs_trace;
    private String templateId;
    private String invitationId;
    /**
     * False until the screenshot chain reaches enableEditing. Toolbar clicks and the bridge edit
     * actions check it.
     */
    private boolean editReady = false;

    /**
     * Handles a plain page switch. It marks only the selected page and scrolls the strip to it
     * without rebuilding pageItems. It clears need_refresh_cover on every page, whereas
     * refreshPageList sets it.
     */
    private void refreshSelectedPage() {
        if (cardData == null) {
            return;
        }
        // Walks the full model list; indexOf then finds the same object's position in the filtered
        // pageItems for the scroll.
        for (int m = 0; m < cardData.data.pages.size(); m++) {
            CardV2PageBean item = cardData.data.pages.get(m);
            item.need_refresh_cover = false;
            if (selectedPageId.equals(item.id)) {
                item.is_selected = true;
                pageRecycler.scrollToPosition(pageItems.indexOf(item));
            } else {
                item.is_selected = false;
            }
        }
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * 注册通信
     */
    private void registerCardReceiver() {
        // Registers only when no receiver exists yet, so a repeated call does not add a second
        // one.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            // Action names that CardBroadcastReceiver.onReceive branches on; an action added here
            // needs a matching branch there.
            List<String> filter = new ArrayList<>();
            filter.clear();
            filter.add("stop_music");
            filter.add("refresh_card_preview_url");
            filter.add("invitation_user_info_is_changed");
            filter.add("invitation_card_page_info_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, filter, cardReceiver);
        }
    }

    /**
     * 取消注册广播监听
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    /**
     * Sets the layout and registers the broadcast receiver, which onDestroy unregisters.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_edit_home_webview);
        registerCardReceiver();
    }

    /**
     * Puts an added page into the strip. When pageItems mirrors the whole page list (5 and 5), the
     * page goes at index 4, before the last entry. When pageItems is shorter because hidden pages
     * were filtered out (4 of 5), it goes at the end, also index 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageAdded(PageAddEvent event) {
        if (cardData == null) {
            return;
        }
        // 执行添加页面
        CardImageUtils.addPage(cardData.data, event.page);
        // 刷新数据
        pageItems.add(pageItems.size() - (cardData.data.pages.size() == pageItems.size() ? 1 : 0), event.page);
        // Inserts into the model one place before its last page, so the last page stays last; with
        // 5 pages the new one takes index 4.
        cardData.data.pages.add(cardData.data.pages.size() - 1, event.page);
        Logger.e("InvitationAddEvent", pageItems.size() + ":" + cardData.data.pages.size());
        pageAdapter.notifyDataSetChanged();
        notifyInvitationChanged();
    }

    /**
     * Only the barrage flag changes, so the web view is told and no thumbnail or screenshot is
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarrageChanged(BarrageChangeEvent event) {
        if (cardData == null) {
            return;
        }
        // 修改弹幕状态
        cardData.data.barrage_open = event.open;
        notifyInvitationChanged();
    }

    /**
     * 用户资料信息变更时的处理
     *
     * @param event 资料变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardInfoChanged(CardInfoEvent event) {
        if (cardData == null) {
            return;
        }
        // The response data and the separate user data are both merged into the model before any
        // screenshot is taken.
        EditCardBean.EditCardData data = event.response.data;
        CardUserData userData = event.userData;
        // 修改变更的资料
        CardImageUtils.applyCardInfo(cardData.data, data, userData);
        // 只需要修改包含用户信息内容的页面进行更新
        if (cardData.data.pages_cardinfo != null) {
            // Only pages listed in pages_cardinfo get new screenshots. A page passing the "first"
            // test gets the card id passed along and also posts CardRefreshEvent; other pages pass
            // null.
            for (CardV2PageBean page : cardData.data.pages_cardinfo) {
                // 生成页面的截图
                CardImageUtils.generatePageImage(this, page, "first".endsWith(page.type) ? cardData.data.id : null);
                // endsWith is called on the literal, so this matches when page.type is "first" or
                // a trailing part of it. The text and image paths in this class compare with
                // equals instead.
                if ("first".endsWith(page.type)) {
                    // 首页更新时,通知首页进行刷新
                    EventBus.getDefault().post(new CardRefreshEvent(cardData.data.id));
                }
            }
        }
        // 通知HTML刷新数据
        notifyInvitationChanged();
        // Redraws the thumbnails after the screenshots above were regenerated.
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the music id and name in place, so the model must already hold a non-null music
     * object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChanged(MusicChangeEvent event) {
        if (cardData == null) {
            return;
        }
        // 修改背景音乐
        cardData.data.music.id = event.id;
        cardData.data.music.name = event.name;
        // 通知H5有修改
        notifyInvitationChanged();
    }

    /**
     * Removes the page through CardImageUtils, then rebuilds pageItems from the model so the strip
     * matches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageDeleted(PageDeleteEvent event) {
        if (cardData == null) {
            return;
        }
        // 删除页面处理
        CardImageUtils.removePage(cardData.data, event.pageId);
        refreshPageList();
        notifyInvitationChanged();
    }

    /**
     * Merges the changed page into the model, tells the web view and rebuilds the strip with
     * need_refresh_cover set on every page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageUpdated(PageUpdateEvent event) {
        if (cardData == null) {
            return;
        }
        // 页面信息更新时的处理
        CardImageUtils.updatePage(cardData.data, event.page);
        notifyInvitationChanged();
        refreshPageList();
    }

    /**
     * Locates the element by page and element id through CardImageUtils, then rebuilds the strip
     * and tells the web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onElementUpdated(ElementUpdateEvent event) {
        if (cardData == null) {
            return;
        }
        CardImageUtils.updateElement(cardData.data, event.pageId, event.elementId);
        refreshPageList();
        notifyInvitationChanged();
    }

    /**
     * 通知H5请柬内容已变更
     */
    private void notifyInvitationChanged() {
        // Calls the page's "invitationEditSuccess" handler with empty data and ignores the reply.
        // Every model change in this class ends here so the web view learns of the edit.
        webView.callHandler("invitationEditSuccess", "", new CallBackFunction() {

            @Override
            public void onCallBack(String result) {
            }
        });
    }

    /**
     * 编辑模式开启
     */
    private void enableEditing() {
        // Fills the strip with the loaded pages before editReady opens the toolbar and bridge
        // edits. It is reached from both STATE_LOADING and STATE_DONE.
        refreshPageList();
        editReady = true;
    }

    /**
     * 生成请柬图片
     */
    private void generateCardImages() {
        // First step of the load chain. onFailure posts STATE_FAILED, which only shows a toast.
        // onComplete posts STATE_IDLE, which starts generatePageImages. onStart and onSuccess do
        // nothing.
        CardImageUtils.generateCards(this, cardData.data, imageMaker, new ImageMakerTask.ImageMakerCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(STATE_FAILED);
            }

            @Override
            public void onComplete() {
                handler.sendEmptyMessage(STATE_IDLE);
            }
        });
    }

    /**
     * 在子线程中生成请柬各页面的截图
     */
    private void generatePageImages() {
        // Runs off the main thread, so its result goes back through handler rather than to the
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean pageSuccess = true;
                // 处理页面的结果
                for (CardV2PageBean page : cardData.data.pages) {
                    Logger.e("CardImageMaker", PageImagePaths.getPath(EditCardHomeWebViewActivity.this, page.id) + "|" + FileUtils.isFileExists(PageImagePaths.getPath(EditCardHomeWebViewActivity.this, page.id)) + "|");
                    // 已生成的页面跳过
                    if (EditCardHomeWebViewActivity.this == null || FileUtils.isFileExists(PageImagePaths.getPath(EditCardHomeWebViewActivity.this, page.id))) {
                        continue;
                    }
                    // For the "first"-type page, CardRefreshEvent is posted from this worker
                    // thread before its screenshot is rendered.
                    if ("first".endsWith(page.type)) {
                        // 首页更新时,通知首页进行更新
                        EventBus.getDefault().post(new CardRefreshEvent(cardData.data.id));
                    }
                    boolean result = CardImageUtils.generatePageImage(EditCardHomeWebViewActivity.this, page, "first".endsWith(page.type) ? cardData.data.id : null);
                    // The first failed page stops the loop; later pages are left without
                    // screenshots.
                    if (!result) {
                        pageSuccess = false;
                        break;
                    }
                }
                // Both outcomes end in enableEditing: STATE_DONE after a failed page,
                // STATE_LOADING after every page succeeded. Neither one shows the failure to the
                // user.
                if (!pageSuccess) {
                    // 页面图片生成失败
                    handler.sendEmptyMessage(STATE_DONE);
                } else {
                    // 全部页面处理完成
                    handler.sendEmptyMessage(STATE_LOADING);
                }
            }
        }).start();
    }

    /**
     * Opens the editor for one invitation. The id is read back in initListener and used by
     * registerEventBus to request the card.
     */
    public static void start(Activity activity, String roomId) {
        Intent intent = new Intent(activity, EditCardHomeWebViewActivity.class);
        intent.putExtra(INVITATION_ID_EXTRA, roomId);
        ActivityNavigator.startActivity(activity, intent, true);
    }

    /**
     * Keeps the callback until onActivityResult answers request code 1; a cancelled pick reaches
     * it as null.
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        fileCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
    }

    /**
     * Sends the new text for one element. The card id and "text" are added as url parts; page id,
     * element id and content go in as parameters. Nothing changes locally here: the
     * REQUEST_EDIT_TEXT_TAG branch of onDataError applies the text only when iRet is "1".
     */
    private void submitElementText(String pageId, String elementId, String text) {
        showLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page_id", pageId)
                .add("element_id", elementId)
                .add("content", text)
                .addUrlPart("id", cardData.data.id)
                .addUrlPart("text")
                .build();
        // Request code 2003 and REQUEST_EDIT_TEXT_TAG identify this call when its answer comes
        // back.
        BrandListRequest.Builder builder = new BrandListRequest.Builder().context(this).requestCode(2003)
                .url(ApiUrls.CARD_EDIT_TEXT_URL)
                .tag(REQUEST_EDIT_TEXT_TAG).responseClass(BaseHaloBean.class).params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(this.getContext(), builder);
    }

    /**
     * Unlike openFileChooser, this callback for request code 2 gets an array: one element when a
     * URI came back, empty otherwise.
     */
    private void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        filesCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, REQUEST_IMAGE_CHOOSER);
    }

    /**
     * 文字编辑组件
     *
     * @param text
     */
    private void showTextEditDialog(final String text) {
        editDialog = (TextEditDialog) new TextEditDialog(getFragmentActivity(), text).setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM).setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimation(R.style.dialog_slide_in_from_bottom).setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setCanceledOnTouchOutside(true).setCancelable(true).setDimBehind(true);
        // Unchanged text only closes the dialog. Changed text starts a request, and the dialog
        // stays open until the success branch in onDataError dismisses it, so a failed request
        // keeps the typed text on screen.
        editDialog.setOnTextSubmitListener(new TextEditDialog.OnTextSubmitListener() {
            @Override
            public void onSubmit(String input) {
                if (input.equals(text)) {
                    editDialog.dismiss();
                } else {
                    // 调用接口修改文字,若成功则自行更新页面,并触发截图的重新生成
                    submitElementText(currentPage.id, currentElement.id, input);
                }
            }
        });
        editDialog.show();
    }

    /**
     * 请求数据
     */
    private void requestCardDetail(String id) {
        // Requests the card with the "preview" url part. Request code 2001 and
        // CARD_DETAIL_REQUEST_TAG send the answer to onDataError.
        showStateEmpty();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).addUrlPart("preview").build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().context(this).requestCode(2001)
                .url(ApiUrls.CARD_DETAIL_URL)
                .tag(CARD_DETAIL_REQUEST_TAG).responseClass(CardV2Bean.class).params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(this.getContext(), builder);
    }

    /**
     * 发送页面切换事件
     *
     * @param index
     */
    private void sendChangePageEvent(String index) {
        // Tells the page to show the given strip position, sent as a string. selectedPageId
        // changes only when a "changepage" bridge message arrives.
        webView.callHandler("changePage", index, new CallBackFunction() {

            @Override
            public void onCallBack(String result) {
            }
        });
    }

    /**
     * Sizes the share card to the screen at a 240 to 385 width-to-height ratio, then shows it as a
     * popup.
     */
    private void setupStateLayout() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_card_center_share, null, false);
        CardView card = (CardView) inflate.findViewById(R.id.card_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) card.getLayoutParams();
        float width = ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_68) * 2;
        float height = ScreenUtils.getScreenHeight(this) - getResources().getDimension(R.dimen.dp_215);
        // cWH is the height that keeps the ratio at full available width; a width of 600 gives
        // 962.5.
        float cWH = width * 385f / 240;
        // 可用高度明显大于按宽度算出的高度时,按高度计算宽度
        if (height > cWH && height - cWH > 100) {
            params.width = (int) (height * 240f / 385);
            params.height = (int) height;
        } else {
            params.width = (int) width;
            params.height = (int) cWH;
        }
        // Anchored to bottomLayout, which loadData assigns, so this must not run before loadData.
        popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .setTouchable(true)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setAnimationStyle(R.style.pop_alpha)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create()
                .showAtLocation(bottomLayout, Gravity.TOP, 0, 0);
    }

    /**
     * 申请权限后打开图片选择
     */
    private void pickImage() {
        // Drops a repeat call inside the throttle window, so a double tap on an image does not
        // start two permission flows.
        if (ClickThrottle.isTooFrequent(1000)) {
            return;
        }
        // Camera and storage groups are requested together; the picker opens only if they are
        // granted.
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                // 首次拒绝时的说明弹窗
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        Logger.e("permission", "camera:授权拍照权限");
                        markNeedRefresh();
                        // 4097 is the request code that onActivityResult matches for the picked
                        // image list.
                        com.lzy.imagepicker.b.d.a(EditCardHomeWebViewActivity.this, 4097, false);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        Logger.e("permission", "camera:拒绝拍照权限");
                        // 判断用户是否选择了不再提醒
                        if (AndPermission.hasAlwaysDeniedPermission(EditCardHomeWebViewActivity.this, deniedPermissions)) {
                            PermissionDeniedHandler.handle(EditCardHomeWebViewActivity.this, deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Rebuilds pageItems from the model, keeping only pages with status "1", and flags every page
     * with need_refresh_cover. For pages A(1), B(0), C(1) with C selected, the result is [A, C].
     * When C is reached, pageItems holds one item, so the scroll target 1 is the index C is about
     * to take.
     */
    private void refreshPageList() {
        if (cardData == null) {
            return;
        }
        pageItems.clear();
        for (int m = 0; m < cardData.data.pages.size(); m++) {
            CardV2PageBean item = cardData.data.pages.get(m);
            item.need_refresh_cover = true;
            if ("1".equals(item.status)) {
                if (selectedPageId.equals(item.id)) {
                    item.is_selected = true;
                    pageRecycler.scrollToPosition(pageItems.size());
                } else {
                    item.is_selected = false;
                }
                pageItems.add(item);
            }
        }
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the four actions listed in registerCardReceiver; an empty action is ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    // 收到需要关闭此界面的广播
                    finish();
                } else if ("refresh_card_preview_url".equals(action)) {
                    // Only a non-empty "result" extra replaces siteUrl; the web view is not
                    // reloaded here.
                    String url = intent.getExtras().getString("result");
                    if (!TextUtils.isEmpty(url)) {
                        siteUrl = url;
                    }
                } else if ("invitation_user_info_is_changed".equals(action)) {
                    Logger.e("userInfo", "接受信息:");
                    // 用户信息变更,通知H5刷新请柬
                    if (webView == null) return;
                    notifyInvitationChanged();
                } else if ("invitation_card_page_info_is_changed".equals(action)) {
                    notifyInvitationChanged();
                }
            }
        }
    }

    /**
     * Handles answers for every tag here, successful ones included; in each branch, iRet "1" is
     * the success case.
     */
    @Override
    public void onDataError(String tag, int requestCode, String msg, BaseHaloBean bean) {
        super.onDataError(tag, requestCode, msg, bean);
        // The delete branch closes the screen only on success; otherwise it just shows the
        // message.
        if (DELETE_CARD_REQUEST_TAG.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                ToastUtil.show(this, bean.info);
                finish();
            } else {
                ToastUtil.show(this, bean.info);
            }
        } else if (CARD_DETAIL_REQUEST_TAG.equals(tag)) {
            showStateLoading();
            if ("1".equals(bean.iRet)) {
                // On success this stores the model, takes the edit URL for the web view and
                // selects the first page, so the page list must not be empty. It then stamps every
                // page with the same update_time and starts generateCardImages, the first step of
                // the chain that ends in enableEditing.
                cardData = (CardV2Bean) bean;
                siteUrl = cardData.data.edit_url;
                Logger.e("showCard", siteUrl + "");
                appendShareCode(siteUrl);
                templateId = cardData.data.template_id;
                selectedPageId = cardData.data.pages.get(0).id;
                // 更新时间
                for (CardV2PageBean page : cardData.data.pages) {
                    page.update_time = System.currentTimeMillis();
                }
                generateCardImages();
            } else {
                ToastUtil.show(this, bean.info);
                showContent();
            }
        } else if (REQUEST_EDIT_TEXT_TAG.equals(tag)) {
            dismissDialog();
            if ("1".equals(bean.iRet)) {
                // 替换组件文字
                String text = bean.requestParamsEntity.paramsMap.get("content");
                Log.e("REQUEST_WEDDING_CARDS", text);
                // Updates the matching element of currentPage, the page chosen by the bridge
                // message that opened the dialog.
                for (CardV2ElementItem item : currentPage.element) {
                    if (item.id.equals(currentElement.id)) {
                        item.text = text;
                        break;
                    }
                }
                notifyInvitationChanged();
                // Only a page of type "first" passes the card id and posts CardRefreshEvent; other
                // pages render without it.
                if ("first".equals(currentPage.type)) {
                    // 生成截图
                    CardImageUtils.generatePageImage(this, currentPage, cardData.data.id);
                    // 首页更新时,通知首页进行更新
                    EventBus.getDefault().post(new CardRefreshEvent(cardData.data.id));
                } else {
                    CardImageUtils.generatePageImage(this, currentPage, null);
                }
                // 更新时间
                currentPage.update_time = System.currentTimeMillis();
                pageAdapter.notifyDataSetChanged();
                // Closing the dialog is left to this success path, so after a failure it stays
                // open behind the toast.
                if (editDialog != null) {
                    editDialog.dismiss();
                }
            } else {
                ToastUtil.show(App.getAppContext(), bean.info);
            }
        }
    }

    /**
     * Builds the native views. The cover tap and the strip's add item both open AddNewPageActivity
     * once cardData exists, and selecting a thumbnail sends its position to the web view.
     */
    @Override
    public void loadData() {
        super.loadData();
        setEventBusEnabled(true);
        imageMaker = new ImageMakerTask();
        pageRecycler = (RecyclerView) findViewById(R.id.recycler_page);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        coverImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (cardData == null) {
                    return;
                }
                AddNewPageActivity.start(EditCardHomeWebViewActivity.this, cardData.data.id, templateId);
            }
        });
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageRecycler.setLayoutManager(layout);
        pageRecycler.setItemAnimator(new DefaultItemAnimator());
        pageRecycler.setHasFixedSize(true);
        pageAdapter = new MultiTypeAdapter();
        PageItemBinder binder = new PageItemBinder();
        binder.setListener(new PageItemBinder.PageItemListener() {
            @Override
            public void onPageSelected(int position) {
                sendChangePageEvent("" + position);
            }

            @Override
            public void onAddClick(CardPageItem item) {
                if (cardData == null) {
                    return;
                }
                AddNewPageActivity.start(EditCardHomeWebViewActivity.this, cardData.data.id, templateId);
            }
        });
        pageAdapter.register(CardPageItem.class, binder);
        // The adapter is given pageItems itself; the methods here change that list and then call
        // notifyDataSetChanged.
        pageAdapter.setItems(pageItems);
        pageRecycler.setAdapter(pageAdapter);
        webView.setHasLoadingProgress(true);
        StatusBarUtils.setupStatusBar((Context) getActivity());
        getResources().getDimension(R.dimen.dp_44);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
    }

    /**
     * Reads the invitation id and registers the "invitationEdit" bridge handler, through which the
     * page sends JSON with a type and data.
     */
    @Override
    public void initListener() {
        super.initListener();
        invitationId = getIntent().getStringExtra(INVITATION_ID_EXTRA);
        // 注册供H5调用的invitationEdit方法
        webView.registerHandler("invitationEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String msg = "这是html返回给java的数据:" + data;
                if (!TextUtils.isEmpty(data)) {
                    JsBean bean = JsonUtil.parse(data, JsBean.class);
                    if (bean != null) {
                        String type = bean.type;
                        // "token" replies with the app token and "halo_ui_statusbar" replies with
                        // the status bar height as a string; "music" only stores autoPlayMusic and
                        // sends no reply.
                        if ("token".equals(type)) {
                            String token = App.getToken();
                            function.onCallBack(token);
                        } else if ("music".equals(type)) {
                            autoPlayMusic = "1".equals(bean.data.status);
                        } else if ("halo_ui_statusbar".equals(type)) {
                            function.onCallBack("" + ImmersionBar.getStatusBarHeight(EditCardHomeWebViewActivity.this));
                        } else if ("changepage".equals(type)) {
                            Logger.e("changepage", bean.data.page_id);
                            // A repeat of the current page is ignored. Otherwise only the
                            // selection changes, so the lighter refreshSelectedPage is used
                            // instead of a rebuild.
                            if (selectedPageId.equals(bean.data.page_id)) {
                                return;
                            }
                            // 页面切换的变更
                            selectedPageId = bean.data.page_id;
                            refreshSelectedPage();
                        } else if ("text".equals(type) || "image".equals(type) || ("cardinfo".equals(type) && editReady)) {
                            currentPage = null;
                            currentElement = null;
                            // 查询页面是否存在
                            for (CardV2PageBean item : cardData.data.pages) {
                                if (item.id.equals(bean.data.page_id)) {
                                    currentPage = item;
                                    break;
                                }
                            }
                            // A page id the model does not contain means the model and the page
                            // disagree, so the screen closes.
                            if (currentPage == null) {
                                // 页面信息无法匹配,提示并关闭此界面
                                ToastUtil.show(App.getAppContext(), "数据异常，请重新打开请柬");
                                finish();
                                return;
                            }
                            boolean find = false;
                            // 查询元素是否存在
                            String id = bean.data.id;
                            for (CardV2ElementItem item : currentPage.element) {
                                if (item.id.equals(id)) {
                                    currentElement = item;
                                    find = true;
                                    break;
                                }
                            }
                            // Likewise, an element id missing from the found page closes the
                            // screen.
                            if (!find) {
                                // 元素信息无法匹配,提示并关闭此界面
                                ToastUtil.show(App.getAppContext(), "数据异常，请重新打开请柬");
                                finish();
                                return;
                            }
                            // The actual edit starts only when editReady; earlier messages just
                            // set currentPage and currentElement.
                            if ("text".equals(type) && editReady) {
                                // 文字
                                showTextEditDialog(currentElement.text);
                            } else if ("image".equals(type) && editReady) {
                                // 图片
                                pickImage();
                            } else if ("cardinfo".equals(type) && editReady) {
                                // 跳转至编辑用户资料
                                CardInfoEditActivity.startWithCardUserData(EditCardHomeWebViewActivity.this, invitationId, cardData.data.info);
                            }
                        }
                    }
                    Logger.e("webview", "mInvitationId:" + data);
                }
            }
        });
    }

    /**
     * Wires the toolbar. Every button first checks editReady and shows a loading toast otherwise.
     */
    @Override
    public void onAfterInit() {
        super.onAfterInit();
        addPageButton = (ImageView) findViewById(R.id.iv_add_page);
        pageLayout = (RelativeLayout) findViewById(R.id.rl_show_page);
        settingView = (HLTextView) findViewById(R.id.tv_setting);
        sortView = (HLTextView) findViewById(R.id.tv_sort);
        previewView = (HLTextView) findViewById(R.id.tv_preview);
        shareView = (HLTextView) findViewById(R.id.tv_share);
        // 添加页面
        addPageButton.setSelected(false);
        pageLayout.setVisibility(View.GONE);
        addPageButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!editReady) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                if (!addPageButton.isSelected()) {
                    addPageButton.setSelected(true);
                    pageLayout.setVisibility(View.VISIBLE);
                } else {
                    addPageButton.setSelected(false);
                    pageLayout.setVisibility(View.GONE);
                }
            }
        });
        sortView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!editReady) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                if (cardData != null) {
                    markNeedRefresh();
                    SortDragPageActivity.start(EditCardHomeWebViewActivity.this, cardData.data);
                }
            }
        });
        settingView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!editReady) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                if (cardData != null) {
                    markNeedRefresh();
                    CardSettingHomeActivity.start(EditCardHomeWebViewActivity.this,
                            invitationId, cardData.data.info, cardData.data.music, cardData.data.barrage_open);
                }
            }
        });
        previewView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!editReady) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                // Preview and share need a non-empty preview_url; otherwise the click does
                // nothing.
                if (!TextUtils.isEmpty(cardData.data.preview_url)) {
                    markNeedRefresh();
                    PreviewCardWebViewActivity.startWithShareData(EditCardHomeWebViewActivity.this, cardData.data.share, cardData.data.preview_url, "发送");
                }
            }
        });
        shareView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!editReady) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                if (!TextUtils.isEmpty(cardData.data.preview_url)) {
                    showCardShareDialog(cardData.data.share, cardData.data.preview_url);
                }
            }
        });
    }

    /**
     * Requests the card only when invitationId is already set, which initListener does from the
     * intent.
     */
    @Override
    public void registerEventBus() {
        super.registerEventBus();
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardDetail(invitationId);
        }
    }

    @Override
    public void initView() {
        if (immersionBar != null)
            immersionBar.statusBarDarkFont(false).init();
    }

    @Override
    protected boolean unregisterEventBus() {
        return false;
    }

    /**
     * Dispatches on request code: 1 and 2 answer the web file choosers, 4097 is the image picker,
     * and 9 with result 8258 is the image editor's answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (null == fileCallback) return;
            // A cancelled or empty result reaches the callback as null. The callback is then
            // cleared so a later result cannot reuse it.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == 2) {
            if (null == filesCallback) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                filesCallback.onReceiveValue(new Uri[]{result});
            } else {
                filesCallback.onReceiveValue(new Uri[]{});
            }
            filesCallback = null;
        } else if (requestCode == 4097) {
            new ArrayList<ImageItem>().clear();
            //返回的图片路径
            ArrayList<ImageItem> images = com.lzy.imagepicker.b.d.d(intent);
            // Only the first picked image is edited, and only when a bridge message has set both
            // currentPage and currentElement.
            if (ListUtils.size(images) > 0) {
                //要处理的图片
                if (cardData != null) {
                    if (currentPage != null && currentElement != null) {
                        V3EditSingleImageActivity.start(this, cardData.data.id, currentPage, currentElement.id, images.get(0).path);
                    }
                }
            }
        } else if (requestCode == 9 && resultCode == 8258) {
            // The edited image URL goes into the current element's initial.src. The screenshot,
            // update time and web view are then refreshed, as in the text path.
            String result = intent.getStringExtra("url");
            for (CardV2ElementItem item : currentPage.element) {
                if (item.id.equals(currentElement.id)) {
                    item.initial.src = result;
                    break;
                }
            }
            if ("first".equals(currentPage.type)) {
                // 生成截图
                CardImageUtils.generatePageImage(this, currentPage, cardData.data.id);
                // 首页更新时,通知首页进行更新
                EventBus.getDefault().post(new CardRefreshEvent(cardData.data.id));
            } else {
                CardImageUtils.generatePageImage(this, currentPage, null);
            }
            // 更新时间
            currentPage.update_time = System.currentTimeMillis();
            pageAdapter.notifyDataSetChanged();
            notifyInvitationChanged();
            // 以第一张可见页面中的第一张图片作为分享图标
            for (int m = 0; m < cardData.data.pages.size(); m++) {
                CardV2PageBean p = cardData.data.pages.get(m);
                if ("1".equals(p.status)) {
                    for (int i = 0; i < p.element.size(); i++) {
                        CardV2ElementItem item = p.element.get(i);
                        if ("image".equals(item.type)) {
                            cardData.data.share.icon = item.initial.src;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tracing calls bracket the super call here and in the lifecycle methods below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Unregisters the receiver, closes any open text dialog and releases imageMaker. Messages
     * still pending reach the activity only through MessageHandler's weak reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCardReceiver();
        if (editDialog != null) {
            editDialog.dismiss();
        }
        if (imageMaker != null) {
            imageMaker.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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

    /**
     * Holds the activity weakly so pending messages do not keep a finished activity in memory;
     * each case checks get() before use.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<EditCardHomeWebViewActivity> activityRef;

        private MessageHandler(EditCardHomeWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_IDLE:
                    // 请柬图片处理结束,开始生成各页面截图
                    if (activityRef.get() != null) {
                        activityRef.get().generatePageImages();
                    }
                    break;
                case STATE_LOADING:
                    // 页面截图全部生成后开启编辑
                    if (activityRef.get() != null) {
                        activityRef.get().enableEditing();
                    }
                    break;
                // This case by itself leaves editReady unchanged and starts no further step.
                case STATE_FAILED:
                    ToastUtil.show(App.getAppContext(), "资源初始化失败,请检查网络后重试 -1");
                    break;
                case STATE_DONE:
                    // 页面截图生成中断时同样开启编辑
                    if (activityRef.get() != null) {
                        activityRef.get().enableEditing();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
