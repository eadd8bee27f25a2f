/*
 * Shows one hotel case that is passed in through the intent, so opening the screen makes no
 * network call. loadData calls bindCaseDetail, which adds the case as a header item, then each of
 * its images, then an end item, in a single-column staggered list. Pull-to-refresh and load-more
 * are switched off, so the list comes only from that intent item. A REQUEST_DATA response resets
 * paging, clears the list and rebinds the same case. requestCases builds the paged request that
 * uses this tag, and shareMiniProgram shares a mini-program card to WeChat.
 */
package com.peltebex.wedqq.homepage.cate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.homepage.bean.BrandListBean;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelCaseItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.core.AppConfig;
import app.core.ActivityNavigator;
import app.core.TravelRequestConfigurer;

import log.Logger;

import me.drakeet.multitype.MultiTypeAdapter;

import request.BrandListRequest;

import app.hotel.adapter.HotelCaseDetailTopAdapter;
import app.hotel.adapter.HotelCaseDetailImageAdapter;

import com.peltebex.app.util.ToastUtil;

/**
 * 典型案例
 */

public class HotelCaseDetailActivity extends HaloBaseRecyclerActivity {

    public static final String REQUEST_DATA = "request_data";

    /**
     * Read from the "data" extra in initView. bindCaseDetail overwrites its width and height with
     * those of its first image.
     */
    public HotelCaseItem caseItem;

    /**
     * When should is true, page "0" is requested; otherwise page + 1 is requested, so with page =
     * 2 the request asks for "3". The cache type also switches with should. The reply comes back
     * tagged REQUEST_DATA.
     */
    private void requestCases(boolean should) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", should ? "0" : (page + 1) + "")
                .add("per_page", pageSize + "")
                .build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.miniTopicUrl)
                .setTag(REQUEST_DATA)
                .setBeanClass(BrandListBean.class)
                .setCacheType(should ? 3001 : 3002)
                .setLoadingType(5002)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    /**
     * Returns at once when shareData is null. A null h5_desc becomes "", and the listener only
     * logs the start, result and error callbacks.
     */
    private void shareMiniProgram(final ShareData shareData) {

        if (shareData == null) return;
        UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
        umMin.setThumb(new UMImage(asActivity(), shareData.miniapp_hd_image_data));
        umMin.setTitle(shareData.miniapp_title);
        umMin.setDescription(shareData.h5_desc == null ? "" : shareData.h5_desc);
        umMin.setPath(shareData.miniapp_path);
        umMin.setUserName(shareData.miniapp_user_name);
        new ShareAction(asActivity()).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.log("hahahhahah", "onStart");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Logger.log("hahahhahah", "onResult");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logger.log("hahahhahah", "onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        }).share();
    }

    /**
     * One binder is registered for each item type bindCaseDetail adds: the case header, its images
     * and the end item.
     */
    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        adapter.register(HotelCaseItem.class, new HotelCaseDetailTopAdapter());
        adapter.register(ImageItem.class, new HotelCaseDetailImageAdapter());
        adapter.register(ListEndItem.class, new ListEndViewBinder());

    }

    @Override
    public void onRefreshData() {

    }

    /**
     * The case is sent as the "data" extra and read back with getSerializableExtra, so
     * HotelCaseItem has to travel as a Serializable.
     */
    public static void start(Context context, HotelCaseItem hotelCaseItem) {
        Intent intent = new Intent(context, HotelCaseDetailActivity.class);
        intent.putExtra("data", hotelCaseItem);
        ActivityNavigator.startActivity(context, intent, false);
    }

    @Override
    public void onLoadMoreData() {

    }

    /**
     * A missing case shows the empty state instead of the list. Otherwise the order is header,
     * then all images, then the end item, followed by a scroll to the top and an adapter refresh.
     */
    public final void bindCaseDetail() {

        if (asActivity() == null || asActivity().isDestroyed()) {
            return;
        }

        if (caseItem == null) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
            return;
        }

        setCenterTitle(caseItem.title);

        // The header takes its width and height from the first image, so caseItem.images must hold
        // at least one entry.
        caseItem.width = caseItem.images.get(0).width;

        caseItem.height = caseItem.images.get(0).height;

        // The header is added before the images so that it sits at the top of the list.
        addItem(caseItem);
        addAllItems(caseItem.images);
        autoRefresh();

        ListEndItem listEndItem = new ListEndItem();
        listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
        listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        showEndItem(listEndItem);
        addEndItemWithLayoutCheck(listEndItem);
        scrollToTop();
        notifyAdapterChanged();
    }

    @Override
    public void loadData() {
        super.loadData();

        bindCaseDetail();

    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_recyclerview);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // A staggered grid with a span count of 1 lays items out in a single vertical column.
        return new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void initView() {
        super.initView();

        caseItem = (HotelCaseItem) getIntent().getSerializableExtra("data");

        // With both gestures off, the empty onRefreshData and onLoadMoreData are not reached by
        // pulling the list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onRequestSuccess(String flag, int requestCode, String responseString, BaseHaloBean baseBean) {
        super.onRequestSuccess(flag, requestCode, responseString, baseBean);
        switch (flag) {
            case REQUEST_DATA:
                showContent();

                if ("1".equals(baseBean.iRet)) {

                    BrandListBean brandListBean = (BrandListBean) baseBean;

                    // The page value sent with the request is read back from its parameters. A
                    // first-page reply resets page to 1 and clears the list, so the rebind does
                    // not add the header a second time.
                    String currentPage = baseBean.requestParamsEntity.paramsMap.get("page");
                    if (isFirstPage(currentPage)) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }

                    bindCaseDetail();

                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }

}
