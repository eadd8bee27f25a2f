/*
 * Shows one brand category as a paged list of video cards. newInstance stores the BrandTypeItem in
 * the arguments, and initListeners reads it back into cateItem. requestList sends page requests
 * whose replies pass through onRequestSuccess into bindListData, which appends items and adds an
 * end footer once the server total is reached. Tapping a card plays its video and reports a view,
 * raising the shown count on success. Other buttons call HL53ServerManager or share a WeChat mini
 * program. The page and pageSize counters come from the base class.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.os.Bundle;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.BrandListBean;
import com.peltebex.wedqq.homepage.bean.BrandListData;
import com.peltebex.wedqq.homepage.bean.BrandListItem;
import com.peltebex.wedqq.homepage.bean.BrandTypeItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.HL53ServerManager;
import com.peltebex.wedqq.manager.moudle.VideoViewMoudle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.core.AppConfig;

import app.core.TravelRequestConfigurer;

import app.recycler.item.BrandListAdapter;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

/**
 * 品牌实力分页展示列表
 */
public class BrandChildListFragment extends HaloBaseRecyclerFragment {

    public static final String KEY_REQUEST_DATA = "request_data";
    public static final String KEY_REQUEST_DATA_VIEW = "request_data_view";
    public static final String KEY_BRAND_CATE_DATA = "brand_cate_data";
    /**
     * Set from the arguments in initListeners and sent as cate_id, so newInstance must have stored
     * KEY_BRAND_CATE_DATA.
     */
    public BrandTypeItem cateItem;
    /**
     * Card whose video was last opened. requestVideoView and the KEY_REQUEST_DATA_VIEW reply both
     * read it, so a card tap must have set it first.
     */
    public BrandListItem currentItem;

    public static BrandChildListFragment newInstance(BrandTypeItem item) {
        BrandChildListFragment fragment = new BrandChildListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BRAND_CATE_DATA, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        cateItem = (BrandTypeItem) getArguments().getSerializable(KEY_BRAND_CATE_DATA);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load is not a refresh, so it asks for page + 1 instead of "0".
        requestList(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(BrandListItem.class,
                new BrandListAdapter()
                        .setItemClickListener(new ItemCallback<BrandListItem>() {
                            @Override
                            public void accept(BrandListItem content) {
                                // The player gets a one-item list built from the card's cover and
                                // video URL, starting at index 0 with an empty title.
                                List<VideoItem> playList = new ArrayList<>();
                                VideoItem videoItem = new VideoItem("");
                                videoItem.cover = content.cover;
                                videoItem.url = content.video;
                                videoItem.title = "";
                                playList.add(videoItem);
                                VideoActivity.start(getActivity(), playList, 0, "");
                                // currentItem is set after the launch. The view report below also
                                // reads cateItem.cate_id, so cateItem must be non-null by now.
                                currentItem = content;
                                new VideoViewMoudle().viewAdd(getContext(), currentItem.id, cateItem.cate_id, new VideoViewMoudle.CallBack() {
                                    @Override
                                    public void onSuccess(BaseHaloBean baseHaloBean) {
                                        // The count is raised on the captured card, not on
                                        // currentItem, so a later tap before the reply cannot move
                                        // the increment to another card.
                                        content.view_num = content.view_num + 1;
                                        notifyAdapterChanged();
                                    }

                                    @Override
                                    public void onFailed() {
                                        Logger.log(getClass().getSimpleName(), "请求失败");
                                    }
                                });
                            }
                        })
                        .setServiceClickListener(new ItemCallback<BrandListItem>() {
                            @Override
                            public void accept(BrandListItem brandListItem) {
                                // The tapped card is not used; the button only calls
                                // HL53ServerManager.startServer.
                                HL53ServerManager.startServer(getContext());
                            }
                        })
                        .setShareClickListener(new ItemCallback<BrandListItem>() {
                            @Override
                            public void accept(BrandListItem brandListItem) {
                                // shareMiniProgram returns early for cards without share data.
                                shareMiniProgram(brandListItem.share);
                            }
                        })
        );
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void loadMoreData() {
        // Load-more and refresh differ only in the page value sent and the page code given to the
        // builder.
        requestList(false);
    }

    @Override
    public void onRefreshData() {
        requestList(true);
    }

    @Override
    public void onRequestSuccess(String iTag, int requestCode, String rawBody, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(iTag, requestCode, rawBody, baseHaloBean);
        switch (iTag) {
            case KEY_REQUEST_DATA:
                showContent();
                if ("1".equals(baseHaloBean.iRet)) {
                    BrandListBean listBean = (BrandListBean) baseHaloBean;
                    // The page value sent is read back from the request params to tell a
                    // first-page reply from a later one. A first page resets page to 1 and clears
                    // the list; any other page advances page by one. With page at 2, a load-more
                    // sends "3", and if that is not a first page the reply moves page to 3.
                    if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    bindListData(listBean.data);
                } else {
                    // Any failure shows the empty layout and toasts the server message, on the
                    // first page or a later one.
                    showEmptyLayout();
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case KEY_REQUEST_DATA_VIEW:
                if ("1".equals(baseHaloBean.iRet)) {
                    // Raises currentItem's count locally once the server accepts the view.
                    currentItem.view_num++;
                    notifyAdapterChanged();
                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * 请求分页
     */
    private void requestList(boolean isRefresh) {
        // A refresh sends page "0" and other loads send page + 1; per_page is pageSize. With page
        // 1 and pageSize 10, this sends page "2" and per_page "10". cate_id is added only when a
        // category was passed.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(page + 1)).add("per_page", String.valueOf(pageSize)).build();
        if (cateItem != null) {
            entity.add("cate_id", cateItem.cate_id);
        }
        // This fragment is the owner, so the reply returns to onRequestSuccess under
        // KEY_REQUEST_DATA. Page code 3001 is used for a refresh and 3002 otherwise, and
        // configureAppTravelRequestV2 sends the request.
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setOwner(this)
                .setRequestCode(2001)
                .setUrl(AppConfig.brandVideoUrl)
                .setRequestTag(KEY_REQUEST_DATA)
                .setResponseClass(BrandListBean.class)
                .setPageCode(isRefresh ? 3001 : 3002)
                .setErrorCode(5002)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    /**
     * 请求视频播放量
     */
    public final void requestVideoView() {
        // Adds the "view" URL part to brandVideoUrl and sends currentItem's id, so currentItem
        // must be set. type is "visit" when the category id is "visit", otherwise "video".
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("view").build();
        entity.add("id", currentItem.id);
        if (cateItem != null) {
            entity.add("type", "visit".equals(cateItem.cate_id) ? "visit" : "video");
        }
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setOwner(this)
                .setRequestCode(2002)
                .setUrl(AppConfig.brandVideoUrl)
                .setRequestTag(KEY_REQUEST_DATA_VIEW)
                .setResponseClass(BaseHaloBean.class)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    /**
     * 绑定列表数据
     */
    public final void bindListData(BrandListData data) {
        // Skips binding when the host activity is gone or destroyed.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        // A missing body or a total of 0 shows the empty view instead of appending.
        if (data != null && data.total != 0) {
            addAllItems(data.list);
            autoRefresh();
            // Once the item count reaches the server total, the footer with 40dp margins is added
            // and the list scrolls to the top. With a total of 25 and pageSize 10, the third page
            // brings the count to 25 and adds the footer.
            if (getItemCount() >= data.total) {
                ListEndItem listEndItem = new ListEndItem();
                listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                showEndItem(listEndItem);
                addEndItemWithLayoutCheck(listEndItem);
                scrollToTop();
            }
            notifyAdapterChanged();
        } else {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        }
    }

    /**
     * Builds a WeChat mini-program share from the card's share data: page URL, thumbnail image,
     * title, path and user name.
     */
    private void shareMiniProgram(ShareData shareData) {
        if (shareData == null) {
            return;
        }
        UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
        UMImage image = new UMImage(getActivity(), shareData.miniapp_hd_image_data);
        umMin.setThumb(image);
        umMin.setTitle(shareData.miniapp_title);
        // A null description is sent as empty text.
        umMin.setDescription(shareData.h5_desc == null ? "" : shareData.h5_desc + "");
        umMin.setPath(shareData.miniapp_path);
        umMin.setUserName(shareData.miniapp_user_name);
        new ShareAction(getActivity()).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {

                    // The callbacks only log the share progress; cancel does nothing.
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
}
