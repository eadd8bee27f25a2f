/*
 * Base class for shop detail pages whose whole body is one ListView holding a header and a footer.
 * initViews asks subclasses for headerView and footerView and attaches them, then looks up shared
 * widgets inside them through findInfoView. Collect and cancel-collect requests send the user to
 * login first when needed. Their replies, matched by tag in onRequestResult, update collected and
 * collectCount, and finishWithResult returns these to the list page.
 */
package com.peltebex.awedqq.home.ui.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.awedqq.home.ui.base.bean.BaseInfoBean;
import com.peltebex.awedqq.home.ui.base.bean.BaseInfoData;
import com.peltebex.awedqq.home.ui.base.view.DiscoveryShopInfoView;
import com.peltebex.awedqq.home.ui.common.view.DiscoveryCommentView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.common.bill.view.bean.CommentListBean;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;

/**
 * 商家详情页基类（酒店、公司、团队）：页面是一个列表（R.id.discovery_info_list），头部（initHeader）
 * 放顶部大图和店铺信息，尾部（initFooter）放各个模块和点评。基类找出公共控件（标题、顶部图片、
 * 店铺信息、点评），处理收藏、取消收藏、点评刷新、拨打电话和地图，返回时把收藏状态带回列表页。
 */
public abstract class BaseActivity extends com.peltebex.wedqq.ui.base.activity.BaseActivity {

    /**
     * Each value is sent both as the act parameter and as the first argument of
     * RequestManager.request; onRequestResult tells replies apart by the same strings.
     */
    private static final String TAG_COLLECT = "collect";
    private static final String TAG_CANCEL_COLLECT = "cancelcollect";
    private static final String TAG_COMMENT_LIST = "commentlist";

    /**
     * 返回列表页时的结果码
     */
    public static final int RESULT_INFO = 100;

    public ListView listView;
    public View headerView;
    public View footerView;
    public TextView titleView;
    public ImageView topImageView;
    public DiscoveryShopInfoView shopInfoView;
    public DiscoveryCommentView commentView;

    /**
     * 商家 id
     */
    public String extraId;
    /**
     * 在列表页中的位置，返回时带回
     */
    public int position;
    /**
     * 商家分类 id（查档期使用）
     */
    public String cateId;
    /**
     * Set from the outcome of collect and cancel-collect replies; showCollectCount reads it to
     * mark the collect button.
     */
    public boolean collected;
    public int collectCount;
    public int commentCount;
    /**
     * 当前显示的商家信息（电话）
     */
    public BaseInfoData shopInfo;

    /**
     * Memory and disk caching options for images shown by subclasses.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * 生成头部 headerView
     */
    protected abstract void initHeader();

    /**
     * 生成尾部 footerView
     */
    protected abstract void initFooter();

    @Override
    public void initViews() {
        super.initViews();
        initHeader();
        initFooter();
        listView = (ListView) findViewById(R.id.discovery_info_list);
        if (listView != null) {
            if (headerView != null) {
                listView.addHeaderView(headerView);
            }
            if (footerView != null) {
                listView.addFooterView(footerView);
            }
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1));
        }
        titleView = (TextView) findViewById(R.id.top_bar_center_title);
        // Header and footer views live inside the ListView and may not be attached yet, so they
        // are searched directly rather than only through the activity.
        topImageView = (ImageView) findInfoView(R.id.discovery_top_image);
        shopInfoView = (DiscoveryShopInfoView) findInfoView(R.id.discovery_shop_info);
        commentView = (DiscoveryCommentView) findInfoView(R.id.discovery_comment);
        showLoading();
    }

    /**
     * 在头部、尾部和页面中查找控件
     */
    public View findInfoView(int id) {
        // Search order is header, then footer, then the page; the first match wins when an id
        // appears in more than one.
        View view = headerView == null ? null : headerView.findViewById(id);
        if (view == null && footerView != null) {
            view = footerView.findViewById(id);
        }
        return view == null ? findViewById(id) : view;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        setClickListener(R.id.top_bar_back);
        setClickListener(R.id.top_bar_share);
        setClickListener(R.id.top_bar_collect);
        setClickListener(R.id.btn_discovery_tel);
    }

    /**
     * Missing views are skipped, so layouts without one of these buttons still work.
     */
    private void setClickListener(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 商家信息到达：保存下来（拨打电话时使用）
     */
    public void setShopInfo(BaseInfoData info) {
        shopInfo = info;
    }

    /**
     * 显示收藏数和收藏按钮的状态
     */
    public void showCollectCount(int count) {
        // collected must already hold the new state, since the button's selected look is taken
        // from it.
        collectCount = count;
        View collectButton = findViewById(R.id.top_bar_collect);
        if (collectButton != null) {
            collectButton.setSelected(collected);
        }
        View countView = findViewById(R.id.top_bar_collect_count);
        if (countView instanceof TextView) {
            ((TextView) countView).setText(String.valueOf(count));
        }
    }

    /**
     * 收藏（需要登录）
     */
    public void collect(String id, String type) {
        requestCollect(TAG_COLLECT, id, type);
    }

    /**
     * 取消收藏（需要登录）
     */
    public void cancelCollect(String id, String type) {
        requestCollect(TAG_CANCEL_COLLECT, id, type);
    }

    /**
     * A user who is not logged in is sent to the login screen and no request is made; an empty id
     * is dropped without notice.
     */
    private void requestCollect(String act, String id, String type) {
        if (!LoginChecker.isLoggedIn(this)) {
            LoginChecker.toLogin(this, 0);
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        RequestParams params = new RequestParams();
        // The user id comes from stored preferences under "member_uid".
        params.put("uid", PrefsHelper.getString(this, "member_uid"));
        params.put("id", id);
        params.put("type", type);
        params.put("act", act);
        RequestManager.getInstance(this).request(act, params, BaseInfoBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        // A null result skips local handling, but the parent class still gets every reply.
        if (result != null) {
            if (TAG_COLLECT.equals(tag) || TAG_CANCEL_COLLECT.equals(tag)) {
                BaseInfoBean bean = (BaseInfoBean) result;
                if (bean.ret) {
                    // The new state follows from which request succeeded, and the count moves by
                    // one without going below 0; cancelling at 0 stays 0.
                    collected = TAG_COLLECT.equals(tag);
                    showCollectCount(Math.max(0, collectCount + (collected ? 1 : -1)));
                } else if (!TextUtils.isEmpty(bean.msg)) {
                    ToastUtil.show(this, bean.msg);
                }
            } else if (TAG_COMMENT_LIST.equals(tag)) {
                CommentListBean bean = (CommentListBean) result;
                if (bean.ret && commentView != null) {
                    commentView.showComments(bean.list, String.valueOf(commentCount));
                }
            }
        }
        super.onRequestResult(tag, code, message, result);
    }

    /**
     * 在地图中显示商家位置
     */
    public void openMap(String lng, String lat, String name, String address) {
        // Both coordinates are required; otherwise nothing happens.
        if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) {
            return;
        }
        // Latitude goes first in a geo URI. For example, lat 31.2, lng 121.5 and name "A B" give
        // geo:31.2,121.5?q=31.2,121.5(A%20B).
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(name == null ? "" : name) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity checks that some app can show the map; if none can, the address is shown
        // as a toast instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else if (!TextUtils.isEmpty(address)) {
            ToastUtil.show(this, address);
        }
    }

    /**
     * 关闭页面，把列表位置、收藏状态和收藏数带回列表页
     */
    public void finishWithResult(BaseInfoData info, boolean collected) {
        // The result carries the list position, the collected argument and the current
        // collectCount field.
        Intent intent = new Intent();
        intent.putExtra("info_position", position);
        intent.putExtra("info_collected", collected);
        intent.putExtra("info_collects", collectCount);
        setResult(RESULT_INFO, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_discovery_tel && shopInfo != null) {
            // tel_1 is used first, then tel_2. ACTION_DIAL only opens the dialer with the number
            // filled in and does not place the call.
            String tel = !TextUtils.isEmpty(shopInfo.tel_1) ? shopInfo.tel_1 : shopInfo.tel_2;
            if (!TextUtils.isEmpty(tel)) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
            }
        }
    }
}
