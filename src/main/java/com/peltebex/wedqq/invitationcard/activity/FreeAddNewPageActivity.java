/*
 * Shows the pages a user can add to an invitation card, in one grid of the template's inner pages
 * and one grid of extra pages, and sends a tapped page on to EditCardDetailActivity. loadData
 * fetches the template's page list using the template code from the launching intent, and
 * onResponse fills both grids and keeps the response data in chooseModeData. Tapping a page that
 * holds images first opens the image picker sized to that page's image count; onActivityResult
 * then passes the chosen paths, the page kept in selectedPage and chooseModeData to the editor. A
 * page without images goes to the editor at once. The screen closes itself on a "stop_music"
 * broadcast or on a matching activity result.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.adapter.PagesAdapter;
import com.peltebex.wedqq.invitationcard.bean.CardUserInfo;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.wedqq.invitationcard.bean.FontBean;
import com.peltebex.wedqq.invitationcard.bean.ModeDetailBean;
import com.peltebex.wedqq.invitationcard.bean.ModePages;
import com.peltebex.wedqq.invitationcard.dialog.CardPopupDialog;
import com.peltebex.wedqq.invitationcard.helper.CardModeAdapter;
import com.peltebex.wedqq.invitationcard.util.FontManager;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.scrollview.NestGridView;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 自由新增页面
 */
public class FreeAddNewPageActivity extends BaseActivity {

    /**
     * Read from the intent in initData; loadData sends the page request only when this is
     * non-empty.
     */
    private String tplCode;
    /**
     * Re-read from the intent just before each editor launch and passed on unchanged.
     */
    private int viewPagerPosition;
    private static final String EXTRA_VIEWPAGER_POSITION = "viewpager_position";
    private static final String EXTRA_TPL_CODE = "tpl_code";

    private static final String EXTRA_CARD_USER_INFO = "card_user_info";
    private static final String EXTRA_INVITATION_ID = "invitation_id";
    private static final String EXTRA_CATE_ID = "cate_id";
    /**
     * The REQUEST_ constants are the flags passed with each request and compared in onResponse and
     * onResponseFailed to tell the responses apart.
     */
    private static final String REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";//婚礼请帖接口
    private static final String REQUEST_WEDDING_CARD_PUZZLE_DATA = "request_wedding_card_puzzle_data";//婚礼请帖翻页详情接口
    private static final String REQUEST_MODE_CARD_FONT_LIST_DATA = "request_mode_card_font_list_data";//字体加载
    private static final String EXTRA_SIGNAL = "signal";
    /**
     * Set from the intent on each page request; the value "1" requests the pages without the
     * other_tpl flag.
     */
    private String cateId;
    /**
     * Taken from the intent in loadData and, when present, written into chooseModeData's user info
     * on each successful page response.
     */
    private CardUserInfo cardUserInfo;
    private CardPopupDialog fontDialog;
    /**
     * Set on every grid tap and read in onActivityResult, so a picker result is always tied to the
     * page tapped last.
     */
    private ModePages selectedPage;// 选择的编辑页
    /**
     * customPages and otherPages get the same items as customPageList and freePageList; the click
     * handlers index them with the adapter position, so each pair must stay equal in order and
     * size.
     */
    private List<ModePages> customPages = new ArrayList<>();
    private List<ModePages> otherPages = new ArrayList<>();
    private CardModeAdapter layoutHelper;
    private String cardUrl;//预览链接
    private String pendingTag;

    /**
     * Lists handed to the two adapters; cleared and refilled in place on each successful page
     * response, followed by notifyDataSetChanged.
     */
    private List<ModePages> customPageList = new ArrayList<>();//翻页数据集合
    private List<ModePages> freePageList = new ArrayList<>();//翻页数据集合

    private PagesAdapter customAdapter;
    private PagesAdapter freeAdapter;
    private NestedScrollView scrollView;
    private NestGridView customGrid;
    private NestGridView freeGrid;
    private CardView confirmCard;
    private StopMusicReceiver stopMusicReceiver;
    private LinearLayout otherLayout;
    /**
     * Adapter position of the last tapped page; it is read against customPages or otherPages
     * depending on which grid was tapped.
     */
    private int pagePosition;

    /**
     * Page data from the last successful page response, with cardUserInfo attached; passed to the
     * editor and the web preview, and null until that response arrives.
     */
    private ChooseModeBeanDataList chooseModeData;

    /**
     * Paths returned by the picker; passed back to the picker as its initial selection and cleared
     * before an editor launch for a page without images.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();//选择好的图片文件路径
    private int selectCount;


    /**
     * Packs every argument into intent extras that initData, loadData and the click handlers read
     * later, then starts the screen with a slide animation. invitationId must be non-empty for any
     * page tap to reach the editor.
     */
    public static void start(Activity activity, int position, int signal, CardUserInfo cardUserInfo, String tplCode, String invitationId, String cateId) {
        Intent intent = new Intent(activity, FreeAddNewPageActivity.class);
        intent.putExtra(EXTRA_VIEWPAGER_POSITION, position);
        intent.putExtra(EXTRA_SIGNAL, signal);
        intent.putExtra(EXTRA_CARD_USER_INFO, cardUserInfo);
        intent.putExtra(EXTRA_TPL_CODE, tplCode);
        intent.putExtra(EXTRA_INVITATION_ID, invitationId);
        intent.putExtra(EXTRA_CATE_ID, cateId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 打开图片选择
     *
     * @param mSelectCount 可选个数
     */
    private void openImagePicker(int mSelectCount) {
        // On API 16 and up the storage read permission is checked first; if it is missing, a
        // request is made with code 8229 and the picker is not opened in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        PelteBexApplication.getInstance().getString(
                                R.string.mis_permission_rationale),
                        8229);
            } else {
                MultiImageSelector selector = MultiImageSelector
                        .create();
                selector.showCamera(true);
                // A count of one selects single mode; any other count is passed as the limit, e.g.
                // a page with three image slots lets the user pick three.
                if (mSelectCount == 1) {
                    selector.single();
                } else {
                    selector.count(mSelectCount);
                }
                // Earlier picks are passed as the initial selection, and the result returns to
                // onActivityResult under request code 8228.
                selector.origin(selectedImages);
                selector.start(this, 8228);
            }
        } else {
            // Below API 16 the runtime permission check is skipped and the picker opens directly
            // with the same settings.
            MultiImageSelector selector = MultiImageSelector
                    .create();
            selector.showCamera(true);
            if (mSelectCount == 1) {
                selector.single();
            } else {
                selector.count(mSelectCount);
            }
            selector.origin(selectedImages);
            selector.start(this, 8228);
        }
    }

    /**
     * When the platform says a rationale should be shown, an explanation dialog comes first and
     * the request is made only if the user taps OK; cancel does nothing further. Otherwise the
     * permission is requested immediately.
     */
    private void requestPermission(final String permission, String rationale,
                                   final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ActivityCompat.requestPermissions(FreeAddNewPageActivity.this,
                                            new String[]{permission}, requestCode);
                                }
                            })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission}, requestCode);
        }
    }


    /**
     * Builds the page-list request: the template code goes into the URL, and any category id other
     * than "1" adds flg=other_tpl. showLoading only changes the third state argument. The reply
     * comes back under the REQUEST_WEDDING_CARD_PUZZLE_DATA flag.
     */
    private void requestPuzzleData(boolean showLoading, String tplCode) {
        // Re-read from the intent on every call rather than once in initData.
        cateId = getIntent().getStringExtra(EXTRA_CATE_ID);
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if ("1".equals(cateId)) {
            entity.addUrlPart("tpl_code", tplCode).build();
        } else {
            entity.addUrlPart("tpl_code", tplCode)
                    .add("flg", "other_tpl")
                    .build();
        }
        HttpRequest.getInstance(this).requestWithState(2000 + 000 + 0001,
                4000 + 000 + 1,
                showLoading ? 2000 + 000 + 1000 + 1 : 2000 + 000 + 1000 + 2,
                2000 + 000 + 3000 + 4,
                REQUEST_WEDDING_CARD_PUZZLE_DATA,
                entity, ApiUrls.TEMPLATE_PAGES_URL,
                ModeDetailBean.class, this);
    }

    /**
     * 获取字体
     */
    private void requestFontList(boolean showRetry, String tplCode) {
        // Requests the template's font list with the template code and "fonts" as URL parts; the
        // reply is handled in onResponse under the font flag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("tpl_code", tplCode).addUrlPart("fonts").build();
        HttpRequest.getInstance(this).requestWithState(2000 + 000 + 0001,
                4000 + 000 + 1,
                showRetry ? 2000 + 000 + 1000 + 1 : 2000 + 000 + 1000 + 2,
                2000 + 000 + 3000 + 2,
                REQUEST_MODE_CARD_FONT_LIST_DATA,
                entity, ApiUrls.TEMPLATE_FONTS_URL,
                FontBean.class, this);

    }

    /**
     * 监听
     */
    private void bindAdapterListeners() {
        // Tapping an inner page records it, then opens the picker when the page has images;
        // otherwise it clears earlier picks and opens the editor with an empty image list, but
        // only when an invitation id was passed in.
        customAdapter.setOnPageClickListener(new PagesAdapter.PageClickListener() {
            @Override
            public void onPageClick(ModePages modePages, int position) {
                pagePosition = position;
                // Looked up in customPages by adapter position rather than taken from modePages,
                // which relies on customPages matching the adapter's list item for item.
                selectedPage = customPages.get(pagePosition);
                if (ListUtils.getSize(modePages.imgs) > 0) {
                    openImagePicker(ListUtils.getSize(modePages.imgs));
                } else {
                    String invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
                    selectedImages.clear();
                    if (!TextUtils.isEmpty(invitationId)) {
                        viewPagerPosition = getIntent().getIntExtra(EXTRA_VIEWPAGER_POSITION, 0);
                        EditCardDetailActivity.launchWithSelectedImages(FreeAddNewPageActivity.this, viewPagerPosition, selectedImages, chooseModeData, customPages.get(pagePosition), invitationId, false, true);
                    }
                }
            }
        });

        // Same flow as the inner-page grid, except the page is looked up in otherPages.
        freeAdapter.setOnPageClickListener(new PagesAdapter.PageClickListener() {
            @Override
            public void onPageClick(ModePages modePages, int position) {
                pagePosition = position;
                selectedPage = otherPages.get(pagePosition);
                if (ListUtils.getSize(modePages.imgs) > 0) {
                    openImagePicker(ListUtils.getSize(modePages.imgs));
                } else {
                    String invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
                    selectedImages.clear();
                    if (!TextUtils.isEmpty(invitationId)) {
                        viewPagerPosition = getIntent().getIntExtra(EXTRA_VIEWPAGER_POSITION, 0);
                        EditCardDetailActivity.launchWithSelectedImages(FreeAddNewPageActivity.this, viewPagerPosition, selectedImages, chooseModeData, otherPages.get(pagePosition), invitationId, false, true);
                    }
                }
            }
        });

    }

    private void registerReceiver() {
        // The null check keeps the receiver from being registered twice if this runs again.
        if (stopMusicReceiver == null) {
            stopMusicReceiver = new StopMusicReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, actions, stopMusicReceiver);
        }
    }

    private void unregisterReceiver() {
        // Unregisters only when registerReceiver created the receiver.
        if (stopMusicReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, stopMusicReceiver);
        }
    }

    @Override
    public void initView() {
        super.initView();
        scrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        otherLayout = (LinearLayout) findViewById(R.id.llOther);
        customGrid = (NestGridView) findViewById(R.id.mCustomGridView);
        freeGrid = (NestGridView) findViewById(R.id.mFreeGridView);
        // Each adapter gets its backing list here; later responses change the contents of those
        // lists and call notifyDataSetChanged.
        customAdapter = new PagesAdapter(this, customPageList);
        freeAdapter = new PagesAdapter(this, freePageList);
        customGrid.setAdapter(customAdapter);
        freeGrid.setAdapter(freeAdapter);
        // Registered here and unregistered in onDestroy.
        registerReceiver();
        bindAdapterListeners();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_new_add_new_page);
    }

    @Override
    public void onResponse(String flag, int type, String url, BaseHaloBean baseBean) {
        super.onResponse(flag, type, url, baseBean);
        // The scroll view that loadData hid becomes visible on any page response, including one
        // whose iRet is not "1".
        if (REQUEST_WEDDING_CARD_PUZZLE_DATA.equals(flag)) {
            scrollView.setVisibility(View.VISIBLE);
            ModeDetailBean requestBean = (ModeDetailBean) baseBean;
            // Success needs iRet "1"; any other value shows the server's info text and leaves the
            // lists as they were.
            if ("1".equals(requestBean.iRet)) {
                if (requestBean.data != null) {
                    // All four lists are cleared before refilling, so a repeated response replaces
                    // the pages instead of appending to them.
                    customPageList.clear();
                    freePageList.clear();
                    customPages.clear();
                    otherPages.clear();
                    chooseModeData = requestBean.data;
                    if (cardUserInfo != null) {
                        chooseModeData.user_info = cardUserInfo;
                    }
                    // With more than one page, subList(1, size - 1) keeps the middle pages: 5
                    // pages give indices 1 to 3, three pages, while exactly 2 pages give none.
                    // With 0 or 1 page the cleared list is not refilled and notifyDataSetChanged
                    // is not called.
                    if (ListUtils.getSize(requestBean.data.pages) > 1) {
                        //去掉第一页封皮和最后一页封底
                        customPageList.addAll(requestBean.data.pages.subList(1, requestBean.data.pages.size() - 1));
                        customPages.addAll(requestBean.data.pages.subList(1, requestBean.data.pages.size() - 1));
                        customAdapter.notifyDataSetChanged();
                    }
                    // The extra-pages section is shown only when other_page has entries, and is
                    // hidden otherwise.
                    if (ListUtils.getSize(requestBean.data.other_page) > 0) {
                        otherLayout.setVisibility(View.VISIBLE);
                        freePageList.addAll(requestBean.data.other_page);
                        otherPages.addAll(requestBean.data.other_page);
                        freeAdapter.notifyDataSetChanged();
                    } else {
                        otherLayout.setVisibility(View.GONE);
                    }

                }
            } else {
                ToastUtil.show(this, requestBean.info);
            }
        } else if (REQUEST_MODE_CARD_FONT_LIST_DATA.equals(flag)) {
            //字体加载结果
            FontBean requestBean = (FontBean) baseBean;
            // On success with data, the fonts that FontManager reports as absent are collected; if
            // any remain, a dialog lists them and the web preview opens from its confirm callback,
            // otherwise the preview opens directly.
            if ("1".equals(requestBean.iRet)) {
                if (requestBean.data != null) {
                    if (confirmCard != null) {
                        confirmCard.setEnabled(true);
                    }
                    if (ListUtils.getSize(requestBean.data.list) > 0) {
                        List fontItemBeanList = new ArrayList<>();
                        fontItemBeanList.clear();
                        for (int i = 0; i < requestBean.data.list.size(); i++) {
                            if (!FontManager.getInstance().hasFont(this, requestBean.data.list.get(i).font_name)) {
                                fontItemBeanList.add(requestBean.data.list.get(i));
                            }
                        }
                        //判断是否展示字体选择
                        if (ListUtils.getSize(fontItemBeanList) > 0) {
                            fontDialog = new CardPopupDialog(this, fontItemBeanList, new CardPopupDialog.FontSelectListener() {
                                @Override
                                public void onConfirm() {
                                    WeddingCardWebViewActivity.start(FreeAddNewPageActivity.this, cardUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", chooseModeData, 0);
                                }
                            });
                            fontDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.CENTER, true);
                        } else {
                            WeddingCardWebViewActivity.start(this, cardUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", chooseModeData, 0);
                        }
                    } else {
                        WeddingCardWebViewActivity.start(this, cardUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "开始创建", chooseModeData, 0);
                    }
                }
            } else {
                // On a non-"1" result the button is re-enabled and the server's info text is
                // shown.
                if (confirmCard != null) {
                    confirmCard.setEnabled(true);
                }
                ToastUtil.show(this, requestBean.info);
            }
        }

    }

    @Override
    public void onResponseFailed(String flag, int type, String url, BaseHaloBean baseBean) {
        // A failed font request always shows the no-network message, whatever the failure type.
        if (REQUEST_MODE_CARD_FONT_LIST_DATA.equals(flag)) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (REQUEST_WEDDING_CARD_PUZZLE_DATA.equals(flag)) {
            // When pages are already listed, a failure only shows a toast: type -1001 gives the
            // no-network text, -1002 the load-too-long text, and any other type shows the url
            // string. With no pages yet it falls back to the base handling.
            if (customPageList.size() != 0) {
                if (type == -1001) {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                } else if (type == -1002) {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
                } else {
                    ToastUtil.show(this, url);
                }
            } else {
                super.onResponseFailed(flag, type, url, baseBean);
            }
        } else {
            super.onResponseFailed(flag, type, url, baseBean);
        }
    }

    @Override
    public void initData() {
        tplCode = getIntent().getStringExtra(EXTRA_TPL_CODE);
        topBarTitle.setText("添加新页");
    }

    @Override
    public void loadData() {
        super.loadData();
        // Hidden until the page response arrives; if tplCode is empty no request is sent and the
        // view stays hidden.
        scrollView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(tplCode)) {
            // Read just before the request so that onResponse can attach it to chooseModeData.
            cardUserInfo = (CardUserInfo) getIntent().getSerializableExtra(EXTRA_CARD_USER_INFO);
            requestPuzzleData(true, tplCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8228 is the picker code from openImagePicker; on RESULT_OK the picks replace
        // selectedImages and the editor opens for selectedPage, again only when an invitation id
        // was passed in.
        if (requestCode == 8228) {
            if (resultCode == RESULT_OK) {
                selectedImages.clear();
                selectedImages.addAll(data.getStringArrayListExtra("select_result"));
                if (ListUtils.getSize(selectedImages) >= 0) {
                    String invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
                    viewPagerPosition = getIntent().getIntExtra(EXTRA_VIEWPAGER_POSITION, 0);
                    if (!TextUtils.isEmpty(invitationId)) {
                        EditCardDetailActivity.launchWithSelectedImages(FreeAddNewPageActivity.this, viewPagerPosition, selectedImages, chooseModeData, selectedPage, invitationId, false, true);
                    }
                }
            }
        } else if (requestCode == 8192) {
            // For request code 8192 only the result 8241 closes this screen; other results are
            // ignored.
            if (resultCode == 8241) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and an open font dialog is dismissed, so neither stays
        // attached after the activity is destroyed.
        super.onDestroy();
        unregisterReceiver();
        if (fontDialog != null) {
            fontDialog.dismissDialog();
        }
    }

    /**
     * Closes the screen when a broadcast with action "stop_music" arrives; registerReceiver
     * subscribes it to that action only.
     */
    public class StopMusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Null or empty actions are ignored.
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    finish();
                }
            }
        }
    }

}
