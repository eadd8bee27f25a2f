/*
 * Paged list of the user's collected items, each bound by MineCollectionAdapter, whose item action
 * calls CollectionMoudle.collect with the item id and then reloads. Requests are built with
 * BrandListRequest.Builder and handed to TravelRequestConfigurer. Refresh sends page "0" and
 * load-more sends page + 1. On success, a first-page response sets page to 1 and clears the items,
 * and any other response increments page before renderCollectionList appends the new items. A
 * CollectionChangeEvent reloads the list, at once when the page is resumed and later otherwise.
 */
package com.peltebex.wedqq.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.recycler.MineCollectionAdapter;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.CollectionMoudle;
import com.peltebex.wedqq.usercenter.bean.MineCollectionBean;
import com.peltebex.wedqq.usercenter.bean.MineCollectionData;
import com.peltebex.wedqq.usercenter.bean.MineCollectionItem;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;
import event.CollectionChangeEvent;
import request.BrandListRequest;
import com.peltebex.app.util.ToastUtil;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏
 */
@Deprecated
public class MineCollectionActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag that routes this list's responses in onRequestSuccess and onRequestFailed.
     */
    public static final String REQUEST_COLLECTION_LIST_KEY = "REQUEST_COLLECTION_LIST";
    public MineCollectionBean collectionBean;

    /**
     * 启动本页
     *
     * @param context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MineCollectionActivity.class);
        ActivityNavigator.startActivity(context, starter, true);
    }


    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // Uses the shared pull-to-refresh layout; the root's background is recolored in initView.
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }

    @Override
    public void initView() {
        super.initView();
        // Needed so onChangeEvent receives CollectionChangeEvent.
        setEventBusEnabled(true);
        findViewById(R.id.ll_root).setBackgroundResource(R.color.F7F7F7);
        setCenterTitle("我的收藏");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(CollectionChangeEvent event) {
        if (isResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    @Override
    public void onRefreshData() {
        // A refresh sends page "0" and the refresh success code, so the response restarts the
        // list.
        requestCollectionList(true);
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        adapter.register(MineCollectionItem.class, new MineCollectionAdapter().setListener(new ItemCallback<MineCollectionItem>() {
            @Override
            public void onItem(MineCollectionItem item) {
                showTransparentDialog();
                // A cover dialog is shown while the call runs. On success the whole list is
                // reloaded, so it follows the server's state; on failure only the cover goes away.
                new CollectionMoudle().collect(MineCollectionActivity.this, item.id, new CollectionMoudle.CallBack() {
                    @Override
                    public void onFaild() {
                        dismissTransparentDialog();
                    }

                    @Override
                    public void onSuccess(CollectionData collectionData) {
                        dismissTransparentDialog();
                        reloadData();
                    }
                });
            }
        }));
    }


    @Override
    public void onRequestFailed(String tag, int type, String statusText, BaseHaloBean queue) {
        switch (tag) {
            case REQUEST_COLLECTION_LIST_KEY:
                // If items are already shown they are kept: the refresh animation stops and the
                // error is shown over the list. With an empty list, the base class handles the
                // failure.
                if (getItemCount() > 0) {
                    autoRefreshAnimated(false);
                    showRequestError(type, statusText);
                } else {
                    super.onRequestFailed(tag, type, statusText, queue);
                }
                break;
            default:
                super.onRequestFailed(tag, type, statusText, queue);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String tag, int type, String statusText, BaseHaloBean queue) {
        super.onRequestSuccess(tag, type, statusText, queue);
        switch (tag) {
            case REQUEST_COLLECTION_LIST_KEY:
                if ("1".equals(queue.iRet)) {
                    // Example: after two pages page is 2, so load-more sends "3" and success
                    // raises page to 3. A refresh sends "0"; when isFirstPage accepts it, page
                    // becomes 1 and the old items are cleared before the new ones are added.
                    if (isFirstPage(queue.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    collectionBean = (MineCollectionBean) queue;
                    renderCollectionList();
                } else {
                    showDefaultLayout();
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), queue.info);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoadMoreData() {
        requestCollectionList(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load sends page + 1, not "0", so its page number depends on the starting value
        // of page in the base class.
        requestCollectionList(false);
    }


    private void requestCollectionList(boolean isRefresh) {
        // Refresh and load-more differ only in the page value and the success code given to the
        // builder.
        HLRequestParamsEntity weddinglistEntity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize)).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setType(2001)
                .setUrl(AppConfig.collectUrl)
                .setTag(REQUEST_COLLECTION_LIST_KEY).setResponseClass(MineCollectionBean.class)
                .setSuccessCode(isRefresh ? 3001 : 3002)
                .setFailureCode(5002)
                .setParams(weddinglistEntity);
        // Nothing is sent here directly; the finished builder is passed to
        // TravelRequestConfigurer.
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    private void renderCollectionList() {
        showContent();
        MineCollectionData data = collectionBean.data;
        // A total of zero shows the empty state and adds no items.
        if (data.total == 0) {
            stateLayout.showEmpty(R.string.no_null
                    , R.drawable.ico_nodata
                    , R.string.no_data);

            autoRefresh();
        } else {
            addAllItems(data.list);
            autoRefresh();
            // Scrolls to the top only once the shown count reaches the server total. With a total
            // of 25 and 20 items shown, a page that brings the count to 25 triggers the scroll.
            if (getItemCount() >= collectionBean.data.total)
                scrollToTop();
            notifyAdapterChanged();
        }
    }
}
