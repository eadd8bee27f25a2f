/*
 * Shows the signed-in user's own published cases in a two-column staggered grid, with the user's
 * avatar, name and three counters above it. loadData shows a loading state, fetches up to 1000
 * cases in one request and fills the header from locally stored user info; onRequestSuccess keeps
 * the response in caseData and renderCaseData pushes the counters and items into the views. Each
 * item's edit button opens a bottom sheet, and its delete choice leads to a confirmation dialog; a
 * successful delete posts a CaseChangeEvent. onChangeEvent receives that event and reloads through
 * the same request path, at once if resumed or later if not.
 */
package com.peltebex.wedqq.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.detail.CaseDetailActivity;
import com.peltebex.wedqq.detail.CaseEditActivity;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCaseViewBinder2;
import com.peltebex.wedqq.manager.moudle.CaseDeleteMoudle;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.usercenter.dialog.CaseEditDialog;
import com.peltebex.wedqq.usercenter.dialog.DeleteSureDialog;

import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.UserInfoStore;
import event.CaseChangeEvent;
import bus.EventBusHelper;
import app.network.BaseHttpClient;
import app.share.AvatarLoader;
import com.peltebex.app.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的案例
 */
public class MineCaseActivity extends HaloBaseRecyclerActivity {

    //我的案例
    public static final String REQUEST_CASE_DATA_KEY = "REQUEST_CASE_DATA";
    /**
     * Opens the case editor in create mode; the list then updates through CaseChangeEvent rather
     * than from here.
     */
    public TextView addNewView;
    //数据
    public WeddingCaseBean caseData;
    /**
     * Header views: avatar and name come from UserInfoStore in loadData, the three counters from
     * the server response in renderCaseData.
     */
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView postNumView;
    public TextView favoriteNumView;
    public TextView commentNumView;

    /**
     * 启动本页
     *
     * @param context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MineCaseActivity.class);
        ActivityNavigator.startActivity(context, starter, true);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The content view is set here because the findViewById calls in initView need this
        // layout.
        setContentView(R.layout.activity_mine_case);
    }

    @Override
    public void initView() {
        super.initView();
        // Registers this page on the event bus so onChangeEvent receives CaseChangeEvent.
        setEventBusEnabled(true);
        // Pull-to-refresh is off. The list is reloaded through events instead, and one request
        // brings up to 1000 cases, so there is no paging.
        refreshLayout.setEnableRefresh(false);
        setCenterTitle("我的发布");
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        postNumView = (TextView) findViewById(R.id.tv_post_num);
        favoriteNumView = (TextView) findViewById(R.id.tv_get_favorite_num);
        commentNumView = (TextView) findViewById(R.id.tv_get_comment_num);

        addNewView = (TextView) findViewById(R.id.tv_add_new);
        addNewView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                CaseEditActivity.startCreate(MineCaseActivity.this, true);
            }
        });
        runLayoutAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(CaseChangeEvent event) {
        // A change that arrives while the page is not resumed is only marked, so no request is
        // sent for a page that is not in front.
        if (isResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog field is null until its show method has run once; a dialog still open at
        // destroy is dismissed so its window is not left attached to a dead activity.
        if (editDialog != null) editDialog.dismiss();
        if (deleteDialog != null) deleteDialog.dismiss();
    }

    @Override
    public void onRefreshData() {
        // Refresh reuses the same single request as loadData.
        requestCaseData();
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        // Registers the case binder with the edit button visible: the edit button opens the bottom
        // sheet and a tap on the item opens its detail page by id.
        adapter.register(WeddingCaseItem.class, new WeddingCaseViewBinder2().setEditClickListener(new ItemCallback<WeddingCaseItem>() {
                    @Override
                    public void onItem(WeddingCaseItem item) {
                        showEditDialog(item);
                    }
                }).setItemClickListener(new ItemCallback<WeddingCaseItem>() {
                    @Override
                    public void onItem(WeddingCaseItem item) {
                        CaseDetailActivity.start(asActivity(), item.id);
                    }
                })
                .setShowEdit(true));
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void onRequestSuccess(String tag, int type, String statusText, BaseHaloBean queue) {
        super.onRequestSuccess(tag, type, statusText, queue);
        switch (tag) {
            case REQUEST_CASE_DATA_KEY:
                // An iRet of "1" counts as success; any other value shows the default layout and
                // toasts the server's info text.
                if ("1".equals(queue.iRet)) {
                    showContent();
                    // The cast matches the response class WeddingCaseBean given in
                    // requestCaseData.
                    caseData = (WeddingCaseBean) queue;
                    renderCaseData();
                } else {
                    showDefaultLayout();
                    ToastUtil.showToast(queue.info);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays until the response arrives. The header is filled separately
        // from stored user info, and a null user leaves the header blank.
        showLoadingLayout();
        requestCaseData();
        UserBean userBean = UserInfoStore.getUserInfo(this);
        if (userBean != null) {
            AvatarLoader.loadAvatar(this, userBean.avatar_url, avatarView);
            nameView.setText(userBean.username);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns stacked vertically; items of different heights fill the columns unevenly.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        return layoutManager;
    }

    private void requestCaseData() {
        // Only per_page is sent, with no page parameter, so one response carries up to 1000 cases.
        HLRequestParamsEntity caseDataEntity = new HLRequestParamsEntity().add("per_page", "1000").build();
        // The response is parsed as WeddingCaseBean and comes back to this activity's callbacks
        // under REQUEST_CASE_DATA_KEY.
        BaseHttpClient.getInstance(asActivity()).
                enqueueRequest(2001, 4002, 3002, 5004,
                        REQUEST_CASE_DATA_KEY, caseDataEntity, AppConfig.userTopicUrl, WeddingCaseBean.class, this);
    }

    private void renderCaseData() {
        // The counters are taken straight from the response's data block each time it arrives, so
        // they follow the server after every reload.
        postNumView.setText(caseData.data.topic_num);
        commentNumView.setText(caseData.data.topic_comment_num);
        favoriteNumView.setText(caseData.data.topic_favorite_num);
        // With zero cases the old items are not cleared; the empty view stands over them, in the
        // list's place.
        if (caseData.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null
                    , R.drawable.ico_nodata
                    , R.string.no_data_post);
            autoRefresh();
        } else {
            // When there are cases, the items are replaced as a whole, then the list scrolls to
            // the top and the adapter is notified.
            clearItems();
            addAllItems(caseData.data.list);
            autoRefresh();
            scrollToTop();
            notifyAdapterChanged();
        }
    }

    //点击条目的操作
    public CaseEditDialog editDialog;
    /**
     * Hold the dialogs last shown, so their listeners and onDestroy can dismiss them; each show
     * call replaces the earlier reference.
     */
    public DeleteSureDialog deleteDialog;

    public final void showEditDialog(WeddingCaseItem item) {
        // Full-width bottom sheet. Each choice starts its next step first and then dismisses the
        // sheet; edit opens the editor for the item's id.
        editDialog = (CaseEditDialog) new CaseEditDialog(this, new CaseEditDialog.CaseEditListener() {
            @Override
            public void edit() {
                CaseEditActivity.startEdit(MineCaseActivity.this, item.id, true);
                editDialog.dismiss();
            }

            @Override
            public void delete() {
                showDeleteDialog(item);
                editDialog.dismiss();
            }
        })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight(HLBaseCustomDialog.WRAP_CONTENT)
                .setWidth(HLBaseCustomDialog.MATCH_PARENT)
                .setBlackBackground(true)
                .show();
    }

    public final void showDeleteDialog(WeddingCaseItem item) {
        // The confirmation shows the case title. Touching outside does not close it, but it stays
        // cancelable.
        deleteDialog = (DeleteSureDialog) new DeleteSureDialog(this, item.title, new DeleteSureDialog.SureListener() {
            @Override
            public void onSure() {
                // On confirm the dialog closes and a transparent dialog covers the page until the
                // delete call returns, whether it succeeds or fails.
                deleteDialog.dismiss();
                showTransparentDialog();
                new CaseDeleteMoudle().delete(MineCaseActivity.this, item.id, new CaseDeleteMoudle.CallBack() {
                    @Override
                    public void onFaild() {
                        dismissTransparentDialog();
                    }

                    @Override
                    public void onSuccess() {
                        // The item is not removed locally. The posted event reaches onChangeEvent,
                        // which reloads the list and counters from the server; on failure only the
                        // cover is removed and the list stays as it was.
                        EventBusHelper.getDefault().post(new CaseChangeEvent());
                        dismissTransparentDialog();
                    }
                });

            }
        })
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setHeight(HLBaseCustomDialog.WRAP_CONTENT)
                .setWidth(HLBaseCustomDialog.WRAP_CONTENT)
                .setBlackBackground(true)
                .show();
    }
}
