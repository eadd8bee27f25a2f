/*
 * Base for the case detail pages. start packs the shop and case values into intent extras,
 * initViews reads them back into public fields, and loadData requests the case by type and id. The
 * response is checked by tag and ret before it reaches the subclass through onProductLoaded; on
 * failure only the server message is toasted. Sharing uses the same fields, with imageUrl taken as
 * it stands when share is tapped.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.awedqq.home.ui.common.bean.ProductInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;

/**
 * 商家案例详情页基类（图片案例、视频案例）：页面参数是商家类型（company / team）、商家 id 和名称、
 * 案例 id、名称和描述。打开时请求案例详情（productinfo），拿到后交给 onProductLoaded；
 * 标题栏显示案例名称，返回和分享在这里处理。
 */
public abstract class BaseCaseInfoActivity extends BaseActivity {

    /**
     * Serves both as the act parameter and as the request tag, so the response can be matched in
     * onRequestResult.
     */
    private static final String TAG_PRODUCT = "productinfo";

    /**
     * 商家类型：company、team
     */
    public String type;
    public String shopId;
    public String shopName;
    /**
     * 案例 id
     */
    public String id;
    public String title;
    public String content;
    /**
     * 案例图片（分享时使用）
     */
    public String imageUrl;
    /**
     * 视频案例的封面区域
     */
    public View videoLayout;

    /**
     * cls selects the concrete page, and the extra keys written here must match the ones initViews
     * reads back.
     */
    public static void start(Context context, String type, String shopId, String shopName, String productId,
                             String productName, String content, Class<? extends BaseCaseInfoActivity> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", type);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_name", productName);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        shopId = intent.getStringExtra("shop_id");
        shopName = intent.getStringExtra("shop_name");
        id = intent.getStringExtra("product_id");
        title = intent.getStringExtra("product_name");
        content = intent.getStringExtra("content");
        View titleView = findViewById(R.id.top_bar_center_title);
        // The title bar keeps its layout text when the name is empty or the view is missing or not
        // a TextView.
        if (titleView instanceof TextView && !TextUtils.isEmpty(title)) {
            ((TextView) titleView).setText(title);
        }
        // Stays null when the subclass layout lacks this id.
        videoLayout = findViewById(R.id.shop_product_video_layout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        View back = findViewById(R.id.top_bar_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        View share = findViewById(R.id.top_bar_share);
        if (share != null) {
            share.setOnClickListener(this);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without a case id no request is sent, so onProductLoaded is never called.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("act", TAG_PRODUCT);
        params.put("type", type);
        params.put("id", id);
        RequestManager.getInstance(this).request(TAG_PRODUCT, params, ProductInfoBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        super.onRequestResult(tag, code, message, result);
        // Only the base class handles null results and results for other tags.
        if (result != null && TAG_PRODUCT.equals(tag)) {
            ProductInfoBean bean = (ProductInfoBean) result;
            if (bean.ret) {
                onProductLoaded(bean);
            } else if (!TextUtils.isEmpty(bean.msg)) {
                ToastUtil.show(this, bean.msg);
            }
        }
    }

    /**
     * 案例详情到达
     */
    protected abstract void onProductLoaded(ProductInfoBean bean);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.top_bar_back) {
            finish();
        } else if (viewId == R.id.top_bar_share) {
            // Only "team" selects the team share URL; "company", null or any other type uses the
            // company URL.
            String baseUrl = "team".equals(type) ? ConfigData.ShareTeamUrl : ConfigData.ShareCompanyUrl;
            // Sends imageUrl as it is at the moment of the tap, which is null unless a subclass
            // has set it.
            setShareData(type, id, title, shopName, content, imageUrl, baseUrl);
            recordShare(id, type);
            ShareDialog shareDialog = new ShareDialog(this, false, null, this);
            Window window = shareDialog.getWindow();
            // The dialog slides in at the bottom of the screen with the dialogstyle animation.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogstyle);
            shareDialog.show();
        }
    }
}
