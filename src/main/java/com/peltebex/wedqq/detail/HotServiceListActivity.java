/*
 * Shows a paged list of wedding case rows for one position filter, fetched from the V4 destination
 * service URL and drawn through a multi-type recycler adapter. Refresh and load-more both build
 * the request in requestCases. onRequestSuccess then resets or advances the shared page counter
 * before showCases appends the rows. Once the loaded count reaches the server total, showCases
 * adds a list-end marker. The title and position travel as intent extras written by start and read
 * in initView. Tapping a case opens its service detail screen and records an analytics event.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCaseViewBinder3;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.Analytics;
import app.core.TravelRequestConfigurer;

import log.Logger;

import me.drakeet.multitype.MultiTypeAdapter;

import request.BrandListRequest;

import util.ListUtils;

import com.peltebex.app.util.ToastUtil;

@Deprecated
public class HotServiceListActivity extends HaloBaseRecyclerActivity {
    public static final String REQUEST_TAG = "request_data";
    /**
     * Sent as the "position" request parameter and read from the "value" extra, so it is null when
     * the activity was started without that extra.
     */
    public String position;
    public String title;

    @Override
    public void onRefreshData() {
        requestCases(true);
    }

    @Override
    public void onLoadMoreData() {
        requestCases(false);
    }

    public String imageType = "image";

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        // Each case row opens ServiceDetailActivity for the item's id and logs the click with the
        // same id as service_ID. ListEndItem gets its own binder so the end marker added in
        // showCases can be drawn.
        adapter.register(WeddingCaseItem.class, new
                WeddingCaseViewBinder3().setClickListener(new
                                                                  library.util.ItemCallback<WeddingCaseItem>() {
                                                                      @Override
                                                                      public void onItemClick(WeddingCaseItem item) {
                                                                          ServiceDetailActivity.start(getContext2(), item.id);
                                                                          Analytics.trackEvent(getContext2(), "main_servicerecommend_click", new
                                                                                  DataEventParams().putParams("service_ID", item.id));
                                                                      }
                                                                  }));
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_recyclerview);
    }

    @Override
    public void initView() {
        super.initView();
        title = getIntent().getStringExtra("title");
        position = getIntent().getStringExtra("value");
        setCenterTitle(title);
    }

    /**
     * Refresh asks for page "0" and load-more asks for the page after the counter, e.g. with page
     * at 2 it sends "3"; per_page comes from pageSize. The numeric method, load and cache codes
     * are passed as they stand, with the load code differing between refresh and load-more. The
     * configured builder is then handed to TravelRequestConfigurer to send.
     */
    private void requestCases(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add
                ("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("position", position)
                .build();
        BrandListRequest.Builder builder = new BrandListRequest
                .Builder().listener(this)
                .method(2001)
                .url(AppConfig.destinationServiceV4Url)
                .tag(REQUEST_TAG)
                .beanClass(WeddingCaseBean.class)
                .loadType(isRefresh ? 3001 : 3002)
                .cacheType(5002)
                .params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    private void showCases(WeddingCaseData data) {
        // A response can arrive after the activity is gone; the views and adapter are then left
        // untouched.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // A null payload or an empty list shows the empty state and appends nothing.
        if (data == null || ListUtils.isEmpty(data.list)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        } else {
            addAllItems(data.list);
            autoRefresh();
            // When the loaded count reaches the server total, e.g. 25 rows against a total of 25,
            // a list-end marker is appended and the list scrolls back to the top. The marker's
            // 40dp top and bottom margins are converted to pixels and truncated to whole pixels.
            if (getDataCount() >= data.total) {
                ListEndItem listEndItem = new ListEndItem();
                listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                showEndItem(listEndItem);
                addEndItemWithLayoutCheck(listEndItem);
                scrollToTop();
            }
            notifyAdapterChanged();
        }
    }

    @Override
    public void onRequestSuccess(String mark, int tag, String msg, BaseHaloBean info) {
        super.onRequestSuccess(mark, tag, msg, info);
        switch (mark) {
            case REQUEST_TAG:
                showContent();
                // An iRet of "1" marks success. Anything else shows the default layout and toasts
                // the server's info message.
                if ("1".equals(info.iRet)) {
                    WeddingCaseBean weddingCaseBean = (WeddingCaseBean) info;
                    // The page value is read back from the request parameters echoed on the
                    // response. When isFirstPage accepts it, the counter becomes 1 and old rows
                    // are cleared, so after a refresh the next load-more asks for "2". Otherwise
                    // the counter advances by one for the page just received.
                    if (isFirstPage(info.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showCases(weddingCaseBean.data);
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(),
                            info.info);
                }
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestCases(false);
    }

    /**
     * Builds a WeChat mini-program share through the UMeng share SDK from the ShareData web page
     * URL, cover image, title, description, page path and user name. The callbacks only write log
     * lines, and cancel does nothing.
     */
    private void shareMiniProgram(ShareData shareData) {
        if (shareData == null) {
            return;
        }
        //创建微信小程序对象
        UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
        //设置封面图
        umMin.setThumb(new UMImage(getActivity(), shareData.miniapp_hd_image_data));
        umMin.setTitle(shareData.miniapp_title);
        // A null description is sent as empty text.
        umMin.setDescription(shareData.h5_desc == null ? "" : shareData.h5_desc);
        //微信小程序的页面
        umMin.setPath(shareData.miniapp_path);
        //原始id 这个是微信给你小程序分配的ID
        umMin.setUserName(shareData.miniapp_user_name);
        new ShareAction(getActivity()).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).
                setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Logger.log("hahahhahah", "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Logger.log("hahahhahah", "onResult");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Logger.log("hahahhahah", "onError");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                }).share();
    }

    /**
     * The title and position filter travel as the "title" and "value" extras that initView reads
     * back.
     */
    public static void start(Context context, String title, String position) {
        Intent intent = new Intent(context, HotServiceListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", position);
        ActivityNavigator.start(context, intent, false);
    }
}
