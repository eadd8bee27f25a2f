/*
 * Confirms the shop chosen for opening or claiming: it shows name, type, location and category
 * from the intent extras and maps the shop type to a short key. When the auth button is pressed
 * and the locally stored "state" is "0", it asks the server for the store's application state.
 * onRequestResult receives that reply, and showApplyStatus turns it into a progress step for
 * AuthProgressActivity, started for a result. The result code that screen returns decides whether
 * this screen closes alone or also tells its own caller to close with result 103.
 */
package com.peltebex.ewedqq.auth.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.ewedqq.auth.bean.StoreStateBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 新认证开店确认
 */
public class AuthConfirmNewActivity extends BaseActivity {
    private TextView shopNameView;
    private TextView shopTypeView;
    private TextView shopLocationView;
    private TextView shopCategoryView;
    private String partnerName;
    private String partnerType;
    private String regionId;
    private StoreStateBean storeState;// 申请状态类
    /**
     * Set to "hotel", "company" or "team" from partnerType and sent as extra_type. It stays null
     * for any other type value.
     */
    private String typeKey;
    private String cateId;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_confirm_new);
    }

    @Override
    public void initViews() {
        shopNameView = (TextView) findViewById(R.id.tvShopName);
        shopTypeView = (TextView) findViewById(R.id.tvShopType);
        shopLocationView = (TextView) findViewById(R.id.tvShopLocation);
        shopCategoryView = (TextView) findViewById(R.id.tvShopCategory);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.btnAuth).setOnClickListener(this);
    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            partnerName = bundle.getString("parnter_name");// 绑定的店铺名称
            partnerType = bundle.getString("parnter_type");// 绑定的店铺类型
            regionId = bundle.getString("mRegionId");
            cateId = bundle.getString("mCateId");
            shopNameView.setText(partnerName);
            // A missing province or city extra appears as the text "null", because string
            // concatenation renders null references that way.
            shopLocationView.setText(bundle.getString("mProvince") + "," + bundle.getString("mCity"));
            shopCategoryView.setText(bundle.getString("mCategory"));

            // partnerType must be present in the extras. A null String in a switch throws
            // NullPointerException.
            switch (partnerType) {
                case "type_hotel":
                    shopTypeView.setText(getString(R.string.wedding_hotal));
                    typeKey = "hotel";
                    break;
                case "type_service":
                    shopTypeView.setText(getString(R.string.marry_service));
                    typeKey = "company";
                    break;
                case "type_man":
                    shopTypeView.setText(getString(R.string.marry_man));
                    typeKey = "team";
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.btnAuth:
                checkStoreState();
                break;
        }
    }

    private void checkStoreState() {
        // 查询用户的申请状态
        String state = PrefsHelper.getValue(this, "state");
        // The network query is only sent when the stored state is exactly "0". Any other value
        // makes the auth button do nothing.
        if (state.equals("0")) {
            // 发送请求
            RequestParams params = new RequestParams();
            params.put("act", "storestate");
            params.put("app", "store");
            // The "storestate" tag comes back as the type argument of onRequestResult, which is
            // how the reply is routed there. The response is parsed into StoreStateBean.
            RequestManager.getInstance(this).request("storestate", params, ConfigData.url, true, StoreStateBean.class, this);
        }
    }

    @Override
    public void onRequestResult(String type, int what, String url, Object obj) {
        // A null result object is ignored, so a failed or unparsed request leaves the screen
        // unchanged.
        if (obj != null) {
            if (type.equals("storestate")) {
                // 返回当前申请状态结果
                storeState = (StoreStateBean) obj;
                // When ret is false, the server's msg is shown as a toast and nothing opens.
                if (storeState.ret) {
                    showApplyStatus();
                } else {
                    ToastUtil.show(this, storeState.msg);
                }
            }
        }
    }

    private void showApplyStatus() {

        // Only a store whose state is "0" is handled. apply_state "0" or "1" opens progress step
        // 0, "2" or "3" opens step 1, and "4" shows the claim-in-progress toast. Any other value
        // does nothing.
        if (storeState.store.state.equals("0")) {
            if (storeState.store.apply_state.equals("0")) {
                openAuthProgress(0);
            }
            if (storeState.store.apply_state.equals("1")) {
                openAuthProgress(0);
            }
            if (storeState.store.apply_state.equals("2") || storeState.store.apply_state.equals("3")) {
                openAuthProgress(1);
            }
            if (storeState.store.apply_state.equals("4")) {
                ToastUtil.show(this, getString(R.string.claim_ing));
            }
        }
    }

    /**
     * index is the step AuthProgressActivity starts on. Region and category ids are passed along
     * with the type key and shop name.
     */
    private void openAuthProgress(int index) {
        Intent intent = new Intent(this, AuthProgressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_type", typeKey);
        bundle.putInt("index", index);
        bundle.putString("item_name", partnerName);
        bundle.putString("region", regionId);
        bundle.putString("cate", cateId);
        intent.putExtras(bundle);
        // Request code 14 is not checked when the result comes back; onActivityResult reacts to
        // resultCode alone.
        startActivityForResult(intent,14);
    }

    /**
     * Result codes that AuthProgressActivity may return. 104 closes this screen and its caller;
     * 106 closes only this screen.
     */
    public static final int RESULT_CLOSE_PARENT = 104;
    public static final int RESULT_CLOSE_SELF = 106;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_CLOSE_PARENT){// 关闭自己和父页面
            // 103 passes the close request one level further up the back stack.
            setResult(103);
            finish();
        }
        if(resultCode==RESULT_CLOSE_SELF){// 只关闭自己
            finish();
        }
        // The superclass still receives every result, including those that did not match either
        // code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
