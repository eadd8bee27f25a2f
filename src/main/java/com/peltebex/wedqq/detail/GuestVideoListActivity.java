/*
 * Lists items of one file type in a paged recycler, with actions on each row. start passes the
 * file type and initView reads it. loadData requests the next page through BrandListRequest, and
 * onRequestSuccess resets or advances the page counter before showList appends rows and an end
 * marker. Tapping a row opens the video player or the case detail screen, stores that row in
 * brandItem and reports a view. When the report succeeds, the row's view count goes up by one.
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
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.BrandListBean;
import com.peltebex.wedqq.homepage.bean.BrandListData;
import com.peltebex.wedqq.homepage.bean.BrandListItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.HL53ServerManager;
import com.peltebex.wedqq.manager.moudle.VideoViewMoudle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;
import app.recycler.item.BrandListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import library.util.ItemCallback;

import log.Logger;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

public class GuestVideoListActivity extends HaloBaseRecyclerActivity {
    /**
     * Tag carried by list requests and matched in onRequestSuccess.
     */
    public static final String REQUEST_DATA_TAG = "request_data";

    /**
     * Read from the "file_type" extra in initView. The value "video" sends taps to the player, and
     * the same value is sent as the file_type request parameter and given to the row adapter.
     */
    public String fileType;


    /**
     * The row most recently tapped; the view report reads its id.
     */
    public BrandListItem brandItem;

    public static void start(Context mContext, String fileType) {
        Intent mIntent = new Intent(mContext, GuestVideoListActivity.class);
        mIntent.putExtra("file_type", fileType);
        ActivityNavigator.navigate(mContext, mIntent, false);
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {

        // setMediaType receives whatever value fileType holds when this registration runs, while
        // the click callback reads the field each time it fires.
        adapter.register(BrandListItem.class, new BrandListAdapter().setMediaType(fileType)
                .setItemClickListener(new ItemCallback<BrandListItem>() {
                    @Override
                    public void onCallback(final BrandListItem listItem) {
                        // A video row becomes a one-item playlist with the row's cover and video
                        // URL and an empty title, played from index 0.
                        if ("video".equals(fileType)) {
                            List<VideoItem> list = new ArrayList<>();
                            VideoItem videoItem = new VideoItem("");
                            videoItem.cover = listItem.cover;
                            videoItem.url = listItem.video;
                            videoItem.title = "";
                            list.add(videoItem);

                            VideoActivity.start(asActivity(), list, 0, "");
                        } else

                            GuestFilmsDetailActivity.start(asActivity(), listItem.id, listItem.title);
                        // The clicked item is stored as the current brand item; the view-count
                        // callback updates the clicked row after a successful report.
                        setBrandItem(GuestVideoListActivity.this, listItem);
                        // The else above has no braces, so only the detail-screen start depends on
                        // the type. setBrandItem and this report run for every tapped row, and the
                        // report carries the id of the row just stored. Failures are only logged.
                        new VideoViewMoudle().viewTopicAdd(getContext2(), brandItem.id, new VideoViewMoudle.CallBack() {
                            @Override
                            public void onFailed() {
                                Logger.log(getClass().getSimpleName(), "请求失败");
                            }

                            @Override
                            public void onSuccess(BaseHaloBean haloBean) {
                                // The item clicked for this report gets the increment, even if
                                // another click lands before this callback.
                                listItem.view_num += 1;
                                // The whole adapter is refreshed so the raised count is drawn.
                                notifyAdapterChanged();
                            }


                        });

                    }
                }).setServiceClickListener(new ItemCallback<BrandListItem>() {
            @Override
            public void onCallback(BrandListItem listItem) {
                // Opens the service through HL53ServerManager; the tapped row is not used.
                HL53ServerManager.startServer(getContext2());
            }
        }).setShareClickListener(new ItemCallback<BrandListItem>() {
            @Override
            public void onCallback(BrandListItem listItem) {
                // Shares the row's share data; a null value makes shareMiniProgram return without
                // doing anything.
                shareItem(GuestVideoListActivity.this, listItem.share);
            }
        }));
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_recyclerview);

    }

    @Override
    public void initView() {
        super.initView();
        fileType = getIntent().getStringExtra("file_type");
        // The title is fixed whatever fileType holds, and pull-to-refresh is switched off.
        setCenterTitle("精选视频");
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String result, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, requestCode, result, baseBean);
        switch (requestTag) {
            case REQUEST_DATA_TAG:
                showContent();
                if ("1".equals(baseBean.iRet)) {
                    BrandListBean listBean = (BrandListBean) baseBean;

                    // The page value sent with the request is read back from the reply. When
                    // isFirstPage judges it to be the first page, the list is cleared and page is
                    // set to 1; otherwise page goes up by one. Example: with page at 1, a
                    // load-more request sends "2", and its success moves page to 2.
                    if (isFirstPage(baseBean.requestParamsEntity.paramsMap.get("page"))) {
                        /**清除所有数据*/
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showList(listBean.data);
                } else {
                    /**请求错误*/
                    showDefaultLayout();
                    // On an error reply the default layout and a toast are shown, and page is left
                    // unchanged.
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }


    private void requestList(boolean isLoadTop) {
        // A top load asks for page "0"; any other load sends page + 1, along with pageSize and the
        // current fileType.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isLoadTop ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("file_type", fileType)
                .build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setMethod(2001)
                .setUrl(AppConfig.miniTopicUrl)
                .setTag(REQUEST_DATA_TAG)
                .setResponseClass(BrandListBean.class)
                .setSuccessCode(isLoadTop ? 3001 : 3002)
                .setFailCode(5002)
                .setParams(params);
        // The request is only built here; the builder is passed to
        // TravelRequestConfigurer.configureAppTravelRequestV2 along with the context.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    public final void showList(BrandListData data) {


        // A reply can arrive after the screen is closed; in that case the rows are left untouched.
        if (null == asActivity() || asActivity().isDestroyed()) {
            return;
        }

        // Emptiness is judged by total alone: a null payload or a total of 0 shows the empty
        // state.
        if (null == data || data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        } else {
            // Rows are appended after any earlier pages. Every non-empty page also adds the 40dp
            // end marker and scrolls back to the top.
            addAllItems(data.list);
            autoRefresh();
            ListEndItem item = new ListEndItem();
            item.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
            item.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            showEndItem(item);
            addEndItemWithLayoutCheck(item);
            scrollToTop();
            notifyAdapterChanged();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load goes through the load-more path, so it asks for page + 1 rather than "0".
        requestList(false);


    }

    /**
     * These static helpers read or write the given activity's fields or call its share method; the
     * row click stores its row through setBrandItem.
     */
    public static BrandListItem getBrandItem(GuestVideoListActivity guestVideoListActivity) {
        return guestVideoListActivity.brandItem;
    }

    public static String getFileType(GuestVideoListActivity guestVideoListActivity) {
        return guestVideoListActivity.fileType;
    }

    public static void setBrandItem(GuestVideoListActivity guestVideoListActivity, BrandListItem brandItem) {
        guestVideoListActivity.brandItem = brandItem;
    }

    public static void shareItem(GuestVideoListActivity guestVideoListActivity, ShareData share) {
        guestVideoListActivity.shareMiniProgram(share);
    }

    private void shareMiniProgram(ShareData shareData) {
        // Null share data ends the share without any message.
        if (null == shareData) {
            return;
        }
        UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
        // 兼容低版本网页链接
        // 小程序消息封面图片
        umMin.setThumb(new UMImage(asActivity(), shareData.miniapp_hd_image_data));
        // 小程序消息title
        umMin.setTitle(shareData.miniapp_title);
        // 小程序消息描述
        umMin.setDescription(shareData.h5_desc == null ? "" : shareData.h5_desc);
        // 小程序页面路径
        umMin.setPath(shareData.miniapp_path);
        // 小程序原始id
        umMin.setUserName(shareData.miniapp_user_name);
        // Shares to WeChat only. Start, result and error are just logged under a fixed tag, and a
        // cancel is ignored.
        new ShareAction(asActivity())
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN).
                setCallback(new UMShareListener() {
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
