/*
 * Shows the user's saved merchants as a paged, pull-to-refresh list. requestCollections sends a
 * page request whose reply returns to onRequestSuccess or onRequestFailed under REQUEST_TAG. On
 * success the shared page counter is reset or advanced, the reply is stored in collectionBean, and
 * showCollectionData renders it. Tapping a row passes its id to CollectionMoudle and, on success,
 * refreshes from page 0. CollectionChangeEvent posts either reload the list right away or mark it
 * stale until the page resumes.
 */
package com.peltebex.wedqq.usercenter.fragment;

import androidx.fragment.app.Fragment;

import app.core.AppConfig;
import app.core.TravelRequestConfigurer;
import app.recycler.MineCollectionAdapter;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.CollectionMoudle;
import com.peltebex.wedqq.usercenter.bean.MineCollectionBean;
import com.peltebex.wedqq.usercenter.bean.MineCollectionItem;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import event.CollectionChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import request.BrandListRequest;

/**
 * 我的商家收藏
 */
public class MineServiceCollectionFragment extends HaloBaseRecyclerFragment {
    /**
     * Identifies this list's replies in the shared callbacks; other tags are passed to the base
     * class.
     */
    public static final String REQUEST_TAG = "REQUEST_COLLECTION_LIST";
    /**
     * Most recent successful reply, set in onRequestSuccess right before showCollectionData uses
     * it.
     */
    public MineCollectionBean collectionBean;


    public static Fragment newInstance() {
        return new MineServiceCollectionFragment();
    }

    /**
     * 请求列表
     */
    private void requestCollections(boolean isRefresh) {
        // A refresh sends page "0"; paging sends page+1, so after page 1 the next request asks for
        // "2". page is only updated when a reply succeeds.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        // Replies are parsed as MineCollectionBean, matching the cast in onRequestSuccess. Load
        // type 3001 marks a refresh and 3002 marks paging.
        BrandListRequest.Builder builder = new BrandListRequest
                .Builder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.collectUrl)
                .setTag(REQUEST_TAG)
                .setBeanClass(MineCollectionBean.class)
                .setLoadType(isRefresh ? 3001 : 3002)
                .setCacheMode(5002)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequest(getContext(), builder);
    }

    /**
     * 显示数据
     */
    private void showCollectionData() {
        // Skips view work if the host activity was closed before the reply arrived.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        showContent();
        // A server total of 0 shows the empty state.
        if (collectionBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data_mine_quoted);
            autoRefresh();
        } else {
            // Adds this page after the existing rows; a first page has already cleared them.
            addAllItems(collectionBean.data.list);
            autoRefresh();
            // For example, a total of 30 is reached after two pages of 20, because 40 ≥ 30.
            if (getItemCount() >= collectionBean.data.total) {
                scrollToTop();
            }
            notifyAdapterChanged();
        }
    }


    @Override
    public void loadData() {
        // Shows the loading layout, then asks for page+1 without a refresh.
        super.loadData();
        showLoadingLayout();
        requestCollections(false);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Lets onChangeEvent receive collection change events.
        setEventBusEnabled(true);

        //默认开启入场动画效果
        runLayoutAnimation();
    }

    @Override
    public void loadMoreData() {
        requestCollections(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_base_smart_pull_to_refresh;
    }

    /**
     * 添加或取消收藏的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(CollectionChangeEvent e) {
        // A stale page that is not resumed is only marked, not reloaded.
        if (isPageResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean baseHaloBean) {
        switch (tag) {
            case REQUEST_TAG:
                // Earlier rows stay visible on failure, with an error shown instead. An empty list
                // falls back to the base failure view.
                if (getItemCount() > 0) {
                    //还有请求结果成功时的真实数据，刷新失败的时候保持展示真实数据，同时弹出网络异常提示
                    autoRefreshAnimated(false);
                    showRequestError(code, message);
                } else {
                    super.onRequestFailed(tag, code, message, baseHaloBean);
                }
                break;
            default:
                super.onRequestFailed(tag, code, message, baseHaloBean);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean baseHaloBean) {
        // The base class sees every reply before the tag check.
        super.onRequestSuccess(tag, code, message, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                //关闭等待框
                dismissTransparentDialog();
                // Only an iRet of "1" counts as success; any other value shows the empty layout
                // and toasts the server info.
                if ("1".equals(baseHaloBean.iRet)) {
                    // The page echoed from the request picks the path: for a first page, page is
                    // set to 1 and rows are cleared; otherwise page goes up by one.
                    if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    collectionBean = (MineCollectionBean) baseHaloBean;
                    showCollectionData();
                } else {
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRefreshData() {
        requestCollections(true);
    }

    /**
     * Registers merchant rows with a tap handler and the end-of-list marker row.
     */
    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        //收藏
        adapter.register(MineCollectionItem.class, new MineCollectionAdapter().setListener(new ItemCallback<MineCollectionItem>() {
            @Override
            public void onItemClick(MineCollectionItem item) {
                //点击取消收藏
                showTransparentDialog();
                // Sends only the item id, with no type argument. Both callbacks close the dialog
                // opened above.
                new CollectionMoudle().collect(getActivity(), item.id, new CollectionMoudle.CallBack() {
                    @Override
                    public void onFaild() {
                        dismissTransparentDialog();

                    }

                    @Override
                    public void onSuccess(CollectionData data) {
                        // The dialog is closed and opened again so it stays up during the list
                        // reload; onRequestSuccess closes it.
                        dismissTransparentDialog();
                        showTransparentDialog();
                        // 重新请求列表
                        requestList(MineServiceCollectionFragment.this, true);
                    }
                });

            }
        }));
        //列表加载完成
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }


    /**
     * Static forwarder to requestCollections; passing true reloads from page 0.
     */
    public static void requestList(MineServiceCollectionFragment mineMVCollectionFragment, boolean b) {
        mineMVCollectionFragment.requestCollections(b);
    }
}
