/*
 * One screen runs two modes, chosen by the integer "signal" extra: 8226 shows a grid of invitation
 * card templates, and 8227 shows the pages of one template that can be added. initView builds the
 * adapter for the mode, while loadData and pull-to-refresh send the matching request. onResponse
 * routes each reply by the request tag it gets back as url. In mode 8226 a tapped card first
 * fetches its font list, and any fonts not yet on the device raise a download dialog before the
 * preview web view opens. In mode 8227 a page with image slots opens an image picker, after a
 * storage permission check; the picker result, or a page with no slots, opens the page editor when
 * an invitation id was passed in. A "stop_music" broadcast closes the screen; its receiver is
 * registered in initContent and unregistered in onDestroy.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.peltebex.base.BaseRecyclerActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.dialog.CardPopupDialog;
import com.peltebex.wedqq.invitationcard.bean.CardUserInfo;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBean;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.wedqq.invitationcard.bean.FontBean;
import com.peltebex.wedqq.invitationcard.bean.ModeDetailBean;
import com.peltebex.wedqq.invitationcard.bean.ModePages;
import com.peltebex.wedqq.invitationcard.adapter.CardModeAdapter;
import com.peltebex.wedqq.invitationcard.adapter.PageChooseAdapter;
import com.peltebex.wedqq.invitationcard.helper.CardListHelper;
import com.peltebex.wedqq.invitationcard.font.FontManager;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtil;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 邀请函 - 添加新的一页
 */

public class AddNewPageActivity extends BaseRecyclerActivity {
    private final static String TPL_CODE = "tpl_code";
    private final static String SIGNAL = "signal";
    /**
     * Request tags handed to HttpRequest and received back as the url argument of onResponse and
     * onResponseFailed, which is the only way the handlers tell the three replies apart.
     */
    private final static String REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";
    private final static String REQUEST_WEDDING_CARD_PUZZLE_DATA = "request_wedding_card_puzzle_data";
    private final static String REQUEST_MODE_CARD_FONT_LIST_DATA = "request_mode_card_font_list_data";
    private String authCreate;
    private String tplCode;
    /**
     * Stays -1 when the extra is missing; then neither switch matches, so no mode adapter is set
     * up and loadData sends no request.
     */
    private int signal;
    /**
     * In mode 8226 this is the tapped template; in mode 8227 it is the fetched template detail.
     * Both the preview and the editor receive it.
     */
    private ChooseModeBeanDataList modeDetail;
    private String selectedCardUrl;
    private CardModeAdapter cardModeAdapter;
    private CardView selectedCardView;
    /**
     * Middle pages of the template, without the first and last page, kept in the same order as
     * dataList so that pageIndex picks the page that was tapped.
     */
    private List<ModePages> pages = new ArrayList<>();
    /**
     * Set to the adapter position minus one; for example, position 3 selects pages.get(2).
     */
    private int pageIndex;
    private static final String INVITATION_ID = "invitation_id";
    private final static String CARD_USER_INFO = "card_user_info";
    private static final String VIEWPAGER_POSITION = "viewpager_position";
    private int viewPagerPosition;
    /**
     * Cleared before each editor launch and handed to the picker as its preselected list, so an
     * earlier selection carries over into the next pick.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private CardUserInfo userInfo;
    private CardPopupDialog cardPopupDialog; // 字体选择弹窗
    private StopMusicReceiver stopMusicReceiver;

    /**
     * Calls finish on this screen when it receives the "stop_music" action; any other action is
     * ignored.
     */
    public class StopMusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action1 = intent.getAction();
            if (!TextUtils.isEmpty(action1) && "stop_music".equals(action1)) {
                finish();
            }
        }
    }


    /**
     * Launch variant that carries everything mode 8227 needs to reach the editor: page position,
     * user info (merged into the template detail) and invitation id, plus the template code. It
     * slides in from the right.
     */
    public static void start(Activity activity, int viewPagerPosition, int signal, CardUserInfo userInfo, String tplCode, String invitationId) {
        Intent intent = new Intent(activity, AddNewPageActivity.class);
        intent.putExtra(VIEWPAGER_POSITION, viewPagerPosition);
        intent.putExtra(SIGNAL, signal);
        intent.putExtra(CARD_USER_INFO, userInfo);
        intent.putExtra(TPL_CODE, tplCode);
        intent.putExtra(INVITATION_ID, invitationId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }


    /**
     * Carries only the signal and the template code. Without an invitation id, a page choice in
     * mode 8227 never opens the editor.
     */
    public static void start(Activity activity, int signal, String tplCode) {
        Intent intent = new Intent(activity, AddNewPageActivity.class);
        intent.putExtra(SIGNAL, signal);
        intent.putExtra(TPL_CODE, tplCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        // -1 is the fallback, so a missing extra selects no mode.
        signal = getIntent().getIntExtra(SIGNAL, -1);
        // Paging is off; the list always shows one full response.
        recyclerView.setLoadingMoreEnabled(false);
        switch (signal) {
            case 8226:
                cardModeAdapter = new CardModeAdapter(this);
                titleTextView.setText(getResources().getString(R.string.choose_wedding_card));
                CardListHelper.setCardModeAdapter(adapter, cardModeAdapter);
                cardModeAdapter.setOnCardModeClickListener(new CardModeAdapter.OnCardModeClickListener() {
                    @Override
                    public void onCardModeClick(View view, String target, ChooseModeBeanDataList dataList, final int position) {
                        // Only templates that have user info and a non-empty code react; other
                        // taps are ignored.
                        if (dataList != null && dataList.user_info != null && !TextUtils.isEmpty(dataList.base_info.code)) {
                            selectedCardView = (CardView) view;
                            if (NetworkUtil.isNetworkConnected(AddNewPageActivity.this)) {
                                // The preview is not opened here. The font-list response decides
                                // whether to show the font download dialog first or to open the
                                // preview directly.
                                loadFontList(true, dataList.base_info.code);
                            } else {
                                ToastUtil.show(AddNewPageActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                            }
                            // Kept for the font-list handler, which passes both values to the
                            // preview.
                            modeDetail = dataList;
                            selectedCardUrl = target;
                        }
                    }
                });
                break;
            case 8227:
                PageChooseAdapter pageChooseAdapter = new PageChooseAdapter(this);
                tplCode = getIntent().getStringExtra(TPL_CODE);
                titleTextView.setText(PelteBexApplication.getInstance().getResources().getString(R.string.choose_card));
                CardListHelper.setPageChooseAdapter(adapter, pageChooseAdapter);

                pageChooseAdapter.setOnPageChooseListener(new PageChooseAdapter.OnPageChooseListener() {
                    @Override
                    public void onPageChoose(ModePages bean, final int position) {
                        // The list position is shifted by one to index into pages.
                        pageIndex = position - 1;
                        // A page with image slots opens the picker, limited to that many images. A
                        // page without slots goes straight to the editor with an empty image list.
                        if (ListUtils.size(bean.imgs) > 0) {
                            openImagePicker(ListUtils.size(bean.imgs));
                        } else {
                            String invitationId = getIntent().getStringExtra(INVITATION_ID);
                            selectedImages.clear();
                            if (!TextUtils.isEmpty(invitationId)) {
                                // Falls back to 0 when no position was passed.
                                viewPagerPosition = getIntent().getIntExtra(VIEWPAGER_POSITION, 0);
                                EditCardDetailActivity.launchWithSelectedImages(AddNewPageActivity.this, viewPagerPosition, selectedImages, modeDetail, pages.get(pageIndex), invitationId, false, true);
                            }
                        }
                    }
                });
                break;
        }
        recyclerView.setAdapter(adapter);
        initLoadingListener();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_add_new_card);
        // Registered in initContent and removed in onDestroy, so it spans the whole life of the
        // screen.
        registerStopMusicReceiver();
    }

    @Override
    public void onResponse(String url, int flag, String rawJsonData, BaseHaloBean baseBean) {
        super.onResponse(url, flag, rawJsonData, baseBean);
        // Stops the pull-to-refresh indicator for every successful reply, whichever request it
        // answers.
        recyclerView.refreshComplete();
        if (REQUEST_WEDDING_CARD_DATA.equals(url)) { // 婚礼邀请函数据列表
            ChooseModeBean data = (ChooseModeBean) baseBean;
            // An iRet of "1" marks success; any other value shows the server's info text instead.
            if ("1".equals(data.iRet)) {
                if (data.data != null) {
                    // The list is replaced, not appended to, so a refresh shows no duplicates.
                    dataList.clear();
                    authCreate = data.data.auth_create;
                    dataList.addAll(data.data.list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (REQUEST_WEDDING_CARD_PUZZLE_DATA.equals(url)) { // 婚礼邀请函详情数据
            ModeDetailBean data = (ModeDetailBean) baseBean;
            if ("1".equals(data.iRet)) {
                if (data.data != null) {
                    dataList.clear();
                    pages.clear();
                    // Needs more than one page. subList(1, size - 1) drops the first and last
                    // page; for 5 pages it keeps indices 1 to 3, three items. With exactly 2 pages
                    // it keeps nothing.
                    if (ListUtils.size(data.data.pages) > 1) {
                        modeDetail = data.data;
                        // The user info from the launch intent, read in loadData, overrides the
                        // user info in the fetched detail before it reaches the editor.
                        if (userInfo != null) {
                            modeDetail.user_info = userInfo;
                        }
                        dataList.addAll(data.data.pages.subList(1, data.data.pages.size() - 1));
                        // Filled from the same range as dataList so the two lists stay
                        // index-aligned.
                        pages.addAll(data.data.pages.subList(1, data.data.pages.size() - 1));
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (REQUEST_MODE_CARD_FONT_LIST_DATA.equals(url)) { // 字体列表数据
            FontBean data = (FontBean) baseBean;
            if ("1".equals(data.iRet)) {
                if (data.data != null) {
                    // Lets the tapped card respond to taps again once its font reply has arrived.
                    if (selectedCardView != null) {
                        selectedCardView.setEnabled(true);
                    }
                    if (ListUtils.size(data.data.list) > 0) {
                        List lis = new ArrayList<>();
                        lis.clear();
                        for (int i = 0; i < data.data.list.size(); i++) {
                            if (!FontManager.getInstance().isFontExists(this, data.data.list.get(i).font_name)) { // 判断这些字体是否已经被下载过，如果有没下载的 那么弹出字体下载弹窗
                                lis.add(data.data.list.get(i));
                            }
                        }
                        // When at least one font is missing, the dialog lists those fonts and
                        // opens the preview on confirm. When every font exists, or the list is
                        // empty, the preview opens at once.
                        if (ListUtils.size(lis) > 0) {
                            cardPopupDialog = new CardPopupDialog(this, lis, new CardPopupDialog.FontSelectListener() {
                                @Override
                                public void onConfirm() {
                                    WeddingCardWebViewActivity.start(AddNewPageActivity.this, selectedCardUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", modeDetail, 0);
                                }
                            });
                            cardPopupDialog.show(false, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.CENTER, true);
                        } else {
                            WeddingCardWebViewActivity.start(this, selectedCardUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", modeDetail, 0);
                        }
                    } else {
                        WeddingCardWebViewActivity.start(this, selectedCardUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", modeDetail, 0);
                    }
                }
            } else {
                // The error path also re-enables the tapped card before showing the server
                // message.
                selectedCardView.setEnabled(true);
                ToastUtil.show(this, data.info);
            }
        }
    }

    @Override
    public void onResponseFailed(String url, int flag, String rawJsonData, BaseHaloBean baseBean) {
        // A failed font request only shows the no-network toast; no preview opens.
        if (REQUEST_MODE_CARD_FONT_LIST_DATA.equals(url)) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (REQUEST_WEDDING_CARD_DATA.equals(url)) {
            recyclerView.refreshComplete();
            // When the list already has items they stay on screen and a toast gives the reason:
            // -1001 shows no network, -1002 shows the load took too long, and any other flag shows
            // the raw response. When the list is empty, the base handler takes over.
            if (dataList.size() != 0) {
                if (flag == -1001) {
                    ToastUtil.show(AddNewPageActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                } else if (flag == -1002) {
                    ToastUtil.show(AddNewPageActivity.this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
                } else {
                    ToastUtil.show(AddNewPageActivity.this, rawJsonData);
                }
            } else {
                super.onResponseFailed(url, flag, rawJsonData, baseBean);
            }
        } else {
            super.onResponseFailed(url, flag, rawJsonData, baseBean);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        switch (signal) {
            case 8226:
                // The first load passes false and a refresh passes true; the flag only picks
                // between the 3001 and 3002 arguments of the request.
                loadDefaultCards(false, 1);
                break;
            case 8227:
                if (!TextUtils.isEmpty(tplCode)) {
                    // Read before the request so that the detail response can attach this user
                    // info.
                    userInfo = (CardUserInfo) getIntent().getSerializableExtra(CARD_USER_INFO);
                    loadPuzzleData(true, tplCode);
                }
                break;
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Three-column grid for both modes.
        return new GridLayoutManager(this, 3);
    }

    /**
     * The page argument is ignored; page 1 is passed on, and loadWeddingCards adds no paging
     * parameter either.
     */
    private void loadDefaultCards(boolean isAppend, int page) {
        loadWeddingCards(isAppend, 1);
    }

    private void loadWeddingCards(boolean isAppend, int page) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.getInstance(this).request(2001, 4001,
                isAppend ? 3001 : 3002,
                5004, REQUEST_WEDDING_CARD_DATA, entity, ApiUrls.WEDDING_CARD_LIST, ChooseModeBean.class, this);
    }

    private void loadPuzzleData(boolean isAppend, String tplCode) {
        // Adds the template code under tpl_code to the request URL. loadFontList adds a further
        // "fonts" part after it.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("tpl_code", tplCode).build();
        HttpRequest.getInstance(this).request(2001, 4001, isAppend ? 3001 : 3002,
                5004, REQUEST_WEDDING_CARD_PUZZLE_DATA, entity, ApiUrls.CARD_PUZZLE, ModeDetailBean.class, this);
    }

    private void loadFontList(boolean isAppend, String tplCode) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("tpl_code", tplCode).addUrlPart("fonts").build();
        HttpRequest.getInstance(this).request(2001, 4001, isAppend ? 3001 : 3002,
                5002, REQUEST_MODE_CARD_FONT_LIST_DATA, entity, ApiUrls.CARD_FONTS, FontBean.class, this);
    }

    private void initLoadingListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh repeats the first load of the current mode. In mode 8227 it
                // does nothing when there is no template code.
                switch (signal) { // 根据请求刷新-->请求第一页数据
                    case 8226:
                        loadDefaultCards(true, 1);
                        break;
                    case 8227:
                        if (!TextUtils.isEmpty(tplCode)) {
                            loadPuzzleData(true, tplCode);
                        }
                        break;
                }

            }

            @Override
            public void onLoadMore() {
                // Load-more is disabled, but if it is ever triggered the indicator is cleared
                // after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The top bar's right title opens GuestRecoverActivity.
            case R.id.topBarRightTitle:
                gotoActivity(GuestRecoverActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8228 is the request code that openImagePicker passes to the picker.
        if (requestCode == 8228) {
            if (resultCode == RESULT_OK) {
                selectedImages.clear();
                // The picker returns the chosen paths under "select_result"; they replace the
                // earlier selection.
                selectedImages.addAll(data.getStringArrayListExtra("select_result"));
                if (ListUtils.size(selectedImages) >= 0) {
                    String invitationId = getIntent().getStringExtra(INVITATION_ID);
                    viewPagerPosition = getIntent().getIntExtra(VIEWPAGER_POSITION, 0);
                    // As with a page that has no slots, the editor opens only when an invitation
                    // id was passed in.
                    if (!TextUtils.isEmpty(invitationId)) {
                        EditCardDetailActivity.launchWithSelectedImages(AddNewPageActivity.this, viewPagerPosition, selectedImages, modeDetail, pages.get(pageIndex), invitationId, false, true);
                    }
                }
            }
        } else if (requestCode == 8192 && resultCode == 8241) {
            finish();
        }
    }

    /**
     * 开启图片选择器
     *
     * @param count 可选择图片个数
     */
    private void openImagePicker(int count) {
        // READ_EXTERNAL_STORAGE is checked only from API 16. When it is not granted, a permission
        // request is made and the picker is not opened on this call.
        if (Build.VERSION.SDK_INT >= 16) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PelteBexApplication.getInstance().getString(R.string.mis_permission_rationale),
                        8229);
                return;
            }
        }
        MultiImageSelector picker = MultiImageSelector.create();
        picker.showCamera(true);
        // A single slot calls b() on the picker; more slots cap the selection at count.
        if (count == 1) {
            picker.b();
        } else {
            picker.count(count);
        }
        // Preselects the images from the previous pick.
        picker.origin(selectedImages);
        // The result comes back in onActivityResult under request code 8228.
        picker.start(this, 8228);
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, a dialog explains the request first:
        // OK asks for the permission, and cancel does nothing. Otherwise the permission is
        // requested at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AddNewPageActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    private void registerStopMusicReceiver() {
        // The null check keeps a second call from registering another receiver; the receiver
        // listens only for "stop_music".
        if (stopMusicReceiver == null) {
            stopMusicReceiver = new StopMusicReceiver();
            List<String> musicList = new ArrayList<>();
            musicList.clear();
            musicList.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, musicList, stopMusicReceiver);
        }
    }

    private void unregisterStopMusicReceiver() {
        // The receiver is removed only if it was created; the field keeps its value afterwards.
        if (stopMusicReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, stopMusicReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterStopMusicReceiver();
        // An open font dialog is dismissed so that it does not outlive the activity's window.
        if (cardPopupDialog != null) {
            cardPopupDialog.dismiss();
        }
    }
}
