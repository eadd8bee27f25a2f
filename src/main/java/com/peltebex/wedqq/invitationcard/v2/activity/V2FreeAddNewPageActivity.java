/*
 * Shows two grids of page templates for one invitation and adds the tapped template as a new page.
 * loadData asks the server for the templates by invitation id, and onRequestSuccess refills both
 * grid lists from the reply. A card tap stores its id and position and posts a save request; a
 * successful save broadcasts that the pages changed and closes the screen. A second path opens an
 * image picker after a storage-permission check, and onActivityResult hands the picked paths to
 * V2EditCardDetailActivity. initView must run before loadData and any reply, because it creates
 * the scroll view, both adapters and the finish receiver they rely on.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.v2.adapter.CardAdapter;
import com.peltebex.wedqq.invitationcard.v2.bean.CardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.OtherBean;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.scrollview.NestGridView;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 免费版选择空白请帖页
 */

public class V2FreeAddNewPageActivity extends BaseActivity {

    /**
     * onRequestSuccess tells replies apart by comparing its url argument with these tags, so each
     * tag must stay distinct.
     */
    private static final String REQUEST_PUZZLE_DATA = "request_wedding_card_puzzle_data";
    private static final String REQUEST_SAVE_PAGE = "request_save_current_page";
    /**
     * Extra keys written by launchWithPosition and launch, and read in initData and
     * onActivityResult.
     */
    private static final String KEY_VIEWPAGER_POSITION = "viewpager_position";
    private static final String KEY_INVITATION_ID = "invitation_id";

    private NestedScrollView scrollView;
    private NestGridView customGridView, freeGridView;
    private LinearLayout otherLayout;

    private String invitationId;

    /**
     * Set by either grid's click listener just before the save request, and later passed on to
     * V2EditCardDetailActivity.
     */
    private String selectedCardId;//选中的卡片id
    private int selectedPosition;//选中的卡片位置

    private CardAdapter customAdapter, freeAdapter;
    /**
     * The adapter lists are the same instances handed to the adapters in initView. They are
     * cleared and refilled in place and never reassigned, so the adapters keep seeing the current
     * data.
     */
    private List<CardBean> inviteCardAdapterList = new ArrayList<>();
    private List<CardBean> generalCardAdapterList = new ArrayList<>();
    private List<CardBean> inviteCardList = new ArrayList<>();
    private List<CardBean> generalCardList = new ArrayList<>();

    /**
     * Replaced on each OK picker result and passed back to the picker as its origin, so the
     * earlier picks show as selected.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Read from the launch intent in onActivityResult; it is 0 when the page was opened through
     * launch, which puts no position in the intent.
     */
    private int viewPagerPosition;//要添加的页在ViewPager中的位置

    private FinishReceiver finishReceiver;//结束页面广播接收器

    @Override
    public void initView() {
        super.initView();

        scrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        otherLayout = (LinearLayout) findViewById(R.id.llOther);
        customGridView = (NestGridView) findViewById(R.id.mCustomGridView);
        freeGridView = (NestGridView) findViewById(R.id.mFreeGridView);

        // Each grid gets its own adapter backed by its own list, and setCardClickListeners needs
        // both adapters to exist first.
        customAdapter = new CardAdapter(this, inviteCardAdapterList);
        freeAdapter = new CardAdapter(this, generalCardAdapterList);

        customGridView.setAdapter(customAdapter);
        freeGridView.setAdapter(freeAdapter);

        // Paired with unregisterFinishReceiver in onDestroy; the null check inside prevents a
        // second registration.
        registerFinishReceiver();

        setCardClickListeners();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_new_add_new_page);
    }

    @Override
    public void onRequestSuccess(String url, int id, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, id, message, baseHaloBean);
        if (REQUEST_PUZZLE_DATA.equals(url)) {
            // The scroll view hidden in loadData is shown for any reply carrying this tag, even a
            // failed one.
            scrollView.setVisibility(View.VISIBLE);
            OtherBean otherBean = (OtherBean) baseHaloBean;
            // "1" marks success; any other value leaves the lists untouched and shows the server's
            // info text.
            if ("1".equals(otherBean.iRet)) {
                if (otherBean.data != null) {
                    // All four lists are cleared before refilling, so a repeated reply replaces
                    // the templates instead of appending to them.
                    inviteCardAdapterList.clear();
                    generalCardAdapterList.clear();
                    inviteCardList.clear();
                    generalCardList.clear();
                    //自制模板卡片列表
                    if (ListUtils.getSize(otherBean.data.invite) > 0) {
                        inviteCardAdapterList.addAll(otherBean.data.invite);
                        inviteCardList.addAll(otherBean.data.invite);
                        customAdapter.notifyDataSetChanged();
                    }
                    //免费即用模板卡片列表
                    if (ListUtils.getSize(otherBean.data.general) > 0) {
                        // The free-template section is shown only when the general list has items
                        // and is hidden otherwise.
                        otherLayout.setVisibility(View.VISIBLE);
                        generalCardAdapterList.addAll(otherBean.data.general);
                        generalCardList.addAll(otherBean.data.general);
                        freeAdapter.notifyDataSetChanged();
                    } else {
                        otherLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                ToastUtil.show(this, otherBean.info);
            }
        } else if (REQUEST_SAVE_PAGE.equals(url)) {
            // The loading indicator is hidden on any reply; the broadcast tells other screens
            // that the card pages changed before this page closes.
            hideLoading();
            if ("1".equals(baseHaloBean.iRet)) {
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                finish();
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void initData() {
        // Read once. When it is empty, loadData sends no request and the content stays invisible.
        invitationId = getIntent().getStringExtra(KEY_INVITATION_ID);
        topBarCenterTitle.setText("添加新页");
    }

    @Override
    public void loadData() {
        super.loadData();
        // INVISIBLE keeps the layout in place while hidden; the puzzle reply makes it visible
        // again.
        scrollView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(invitationId)) {
            // Passing true makes loadPuzzleData choose 3001 as its third request argument.
            loadPuzzleData(true, invitationId);
        }
    }

    /**
     * 设置卡片点击监听
     */
    private void setCardClickListeners() {
        // Both listeners do the same thing: remember the card, show loading, then post the save.
        // The reply is handled under REQUEST_SAVE_PAGE, which hides the loading indicator.
        customAdapter.setOnCardClickListener(new CardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(CardBean cardBean, int position) {
                selectedPosition = position;
                selectedCardId = cardBean.id;
                showLoading();
                savePage(invitationId, selectedCardId);
            }
        });

        freeAdapter.setOnCardClickListener(new CardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(CardBean cardBean, int position) {
                selectedPosition = position;
                selectedCardId = cardBean.id;
                showLoading();
                savePage(invitationId, selectedCardId);
            }
        });
    }

    /**
     * 保存页
     */
    private void savePage(String invitationId, String cardId) {
        // The card id becomes a URL path part and the invitation id a parameter. The image path
        // and image id are sent empty, so the page is saved without an image.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", cardId)
                .add("invite_id", invitationId)
                .add("image_path", "")
                .add("image_id", "");
        HttpRequest.getInstance(this).request(2004, 4001, 3001, 5004, REQUEST_SAVE_PAGE, entity, ApiUrls.BASE_URL + "/v2/invitePage", BaseHaloBean.class, this);
    }

    /**
     * 加载网络请求数据
     */
    private void loadPuzzleData(boolean isLoadData, String invitationId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("invite_id", invitationId);
        // isLoadData picks the third argument: true gives 3001 and false gives 3002. The reply is
        // parsed as an OtherBean and tagged REQUEST_PUZZLE_DATA.
        HttpRequest.getInstance(this).request(2001, 4001, isLoadData ? 3001 : 3002, 5004, REQUEST_PUZZLE_DATA, entity, ApiUrls.BASE_URL + "/v2/generalPage", OtherBean.class, this);
    }

    /**
     * 启动选择相册
     */
    private void openImagePicker(int selectMode) {
        // On API 16 and above without read-storage permission, the permission is requested with
        // code 8229 and the method returns without opening the picker. Below API 16, or once the
        // permission is granted, it goes straight on to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要向用户解释为什么需要申请该权限
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    PelteBexApplication.getInstance().getString(R.string.mis_permission_rationale),
                    8229);
            return;
        }

        MultiImageSelector imagePicker = MultiImageSelector.create();
        imagePicker.showCamera(true); //显示相机

        // A selectMode of 1 calls b(); any other value is passed to count as the maximum, so 9
        // allows up to nine images.
        if (selectMode == 1) {
            imagePicker.b(); //单选
        } else { //多选
            imagePicker.count(selectMode); //最多选择图片数
        }

        imagePicker.origin(selectedImagePaths);

        /** 打开选择活动 */
        imagePicker.start(this, 8228);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8228) {
            if (resultCode == Activity.RESULT_OK) {
                // The old paths are dropped so the list holds only this result's "select_result"
                // entries.
                selectedImagePaths.clear();
                selectedImagePaths.addAll(data.getStringArrayListExtra("select_result"));
                if (ListUtils.getSize(selectedImagePaths) >= 0) {
                    // The editor opens only when invitationId is set, and it receives whatever
                    // card id the last tap stored.
                    viewPagerPosition = getIntent().getIntExtra(KEY_VIEWPAGER_POSITION, 0);
                    if (!TextUtils.isEmpty(invitationId)) {
                        V2EditCardDetailActivity.start(this, viewPagerPosition, selectedImagePaths, invitationId, selectedCardId, true);
                    }
                }
            }
        } else if (requestCode == 8192 && resultCode == 8241) {
            // A result with request code 8192 and result code 8241 also closes this page.
            finish();
        }
    }

    /**
     * 注册结束页面广播
     */
    private void registerFinishReceiver() {
        // A receiver already created means it is already registered, so nothing is done.
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            // Both actions close this page; the receiver below handles them the same way.
            actions.add("stop_music");
            actions.add("create_card_success");
            BroadcastManager.getInstance().registerReceiver(this, actions, finishReceiver);
        }
    }

    /**
     * 结束当前页面的广播接收器
     */
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored; each of the two registered actions calls finish.
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    finish();
                } else if ("create_card_success".equals(action)) {
                    finish();
                }
            }
        }
    }


    /**
     * 申请权限
     */
    private void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        // When Android advises explaining the request, a dialog asks first: the positive button
        // requests the permission and the negative button only dismisses. Otherwise the permission
        // is requested directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(V2FreeAddNewPageActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the receiver registered in initView is released here.
        unregisterFinishReceiver();
    }

    /**
     * 解绑结束当前页面广播
     */
    private void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, finishReceiver);
        }
    }

    /**
     * 通过传递当前查看该页面的位置启动页面
     */
    public static void launchWithPosition(Activity activity, int viewPagerPosition, String inviationId) {
        // Unlike launch, this overload stores the ViewPager position that onActivityResult later
        // forwards.
        Intent intent = new Intent(activity, V2FreeAddNewPageActivity.class);
        intent.putExtra(KEY_VIEWPAGER_POSITION, viewPagerPosition);
        intent.putExtra(KEY_INVITATION_ID, inviationId);
        activity.startActivity(intent);
        // Both launchers use the same right-slide-in and left-slide-out transition.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void launch(Activity activity, String inviationId) {
        Intent intent = new Intent(activity, V2FreeAddNewPageActivity.class);
        intent.putExtra(KEY_INVITATION_ID, inviationId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }
}
