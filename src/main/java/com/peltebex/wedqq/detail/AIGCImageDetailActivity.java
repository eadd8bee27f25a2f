/*
 * Shows the images of one item in a two-column grid, fetched by the id passed to launch. The
 * initial load, pull refresh and load-more all go through requestImages and differ only in the
 * load flag. The reply reaches onRequestSuccess, and bindImageData then replaces the whole list
 * with the images followed by a full-width end marker. The images field keeps the last bound list,
 * so tapping an image opens a photo viewer at that image's position among all of them.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.detail.bean.AIGCImageBean;
import com.peltebex.wedqq.detail.bean.AIGCImageData;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.view.HLGridLayoutManager;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import app.adapter.AigcImageAdapter;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import request.BrandListRequest;

import util.ListUtils;

import com.peltebex.app.util.ToastUtil;

/**
 * 图片详情页 - 图片列表
 */
public class AIGCImageDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag that routes the reply in onRequestSuccess to bindImageData.
     */
    public static final String REQUEST_DATA = "request_data";//请求数据

    public String title;
    public String imageId;
    /**
     * Null until the first successful bind; the tap handler checks for this before building the
     * viewer list.
     */
    public List<ImageItem> images;

    /**
     * The title may be empty; bindImageData then builds one from the returned data.
     */
    public static void launch(Context context, String title, String id) {
        Intent intent = new Intent(context, AIGCImageDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        ActivityNavigator.start(context, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aigc_image_detail);
        // The extras are read here so that title is already set when initView runs.
        title = getIntent().getStringExtra("title");
        imageId = getIntent().getStringExtra("id");
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new HLGridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The end marker spans both columns and each image takes one. For example, with
                // five images the fifth sits alone in its row and the marker takes the full row
                // below.
                if (allItems.get(position) instanceof ListEndItem) {
                    return 2;
                }
                return 1;
            }
        });
        return layoutManager;
    }

    @Override
    public void initView() {
        super.initView();
        if (!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        }
        // Pull-to-refresh is switched off for this screen.
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * 请求图片数据
     *
     * @param isFromUser
     */
    private void requestImages(boolean isFromUser) {
        // The item id is the only request parameter; no page number is sent.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("id", imageId)
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setRequestFlag(2001)
                .setUrl(AppConfig.aigcTravelPhotographyDetailUrl)
                .setTag(REQUEST_DATA)
                .setBeanClass(AIGCImageBean.class)
                .setLoadFlag(isFromUser ? 3001 : 3002)
                .setCacheFlag(5002)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    @Override
    public void onRequestSuccess(String flag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(flag, code, msg, bean);
        switch (flag) {
            case REQUEST_DATA:
                // Content is shown before the branch so the loading layout goes away in both
                // cases; a failure then swaps in the default layout.
                showContent();
                if ("1".equals(bean.iRet)) {
                    // 加载图片
                    bindImageData(((AIGCImageBean) bean).data);
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
        }
    }

    /**
     * 绑定图片列表
     *
     * @param bean
     */
    public final void bindImageData(AIGCImageData bean) {
        // Skips binding when the reply arrives after the activity is destroyed.
        if (asActivity() == null || asActivity().isDestroyed()) return;
        // Null data or no images shows the empty state but still calls autoRefresh, as the success
        // path does.
        if (bean == null || ListUtils.isEmpty(bean.images)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
            return;
        }
        // Used only when no title was passed in. For example, region_name "A" and name "B" give
        // "A·B".
        if (TextUtils.isEmpty(title)) {
            setCenterTitle(bean.region_name + "·" + bean.name);
        }
        // The list is cleared and rebuilt on every reply, so refresh and load-more replace the
        // contents rather than appending to them.
        clearItems();
        // Kept for the tap handler, which needs every image's path.
        images = bean.images;
        addAllItems(bean.images);
        ListEndItem listEndItem = new ListEndItem();
        // Adds 40dp of space above and below the end marker.
        listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
        listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        showEndItem(listEndItem);
        addEndItemWithLayoutCheck(listEndItem);
        autoRefresh();
        notifyAdapterChanged();
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        adapter.register(ImageItem.class, new AigcImageAdapter()
                .setImageListener(new ItemCallback<ImageItem>() {
                    @Override
                    public void onCallback(ImageItem item) {
                        // Collects the paths of all images and finds the tapped one by path. For
                        // example, tapping the third image opens the viewer at index 2. If paths
                        // repeat, the last match wins; if none matches, the viewer starts at 0.
                        if (!ListUtils.isEmpty(images)) {
                            List<String> list = new ArrayList<>();
                            int index = 0;
                            for (int a = 0; a < images.size(); a++) {
                                if (TextUtils.equals(item.path, images.get(a).path)) {
                                    index = a;
                                }
                                list.add(images.get(a).path);
                            }
                            HLPhotoViewActivity.start(getContext2(), list, index, false);
                        }
                    }
                }));
        // Every item class placed in the list needs a registered binder; the end marker added in
        // bindImageData uses this one.
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void onRefreshData() {
        // Reloads the whole list, since no paging state is sent and bindImageData clears the
        // items.
        requestImages(true);
    }

    @Override
    public void onLoadMoreData() {
        requestImages(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load uses the non-user load flag and shows the loading layout until the reply
        // arrives.
        requestImages(false);
    }

    private void shareMiniProgram(ShareData shareData) {
        if (shareData == null) return;
        UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
        umMin.setThumb(new UMImage(asActivity(), shareData.miniapp_hd_image_data));
        umMin.setTitle(shareData.miniapp_title);//标题
        // A null description is sent as empty text.
        umMin.setDescription(shareData.h5_desc == null ? "" : shareData.h5_desc);//描述
        umMin.setPath(shareData.miniapp_path);//路径
        umMin.setUserName(shareData.miniapp_user_name);
        new ShareAction(asActivity()).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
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
