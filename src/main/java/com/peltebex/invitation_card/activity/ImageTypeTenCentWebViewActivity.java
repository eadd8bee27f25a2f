/*
 * Previews an image-type invitation template in a web view and lets the user start a card from it.
 * start stores a CardBean extra, and loadData reads it back, points siteUrl at its preview_url and
 * registers the "invitationEdit" bridge handler. Tapping create requests the template detail; on
 * iRet "1" the data goes to CardImageUtils.handleCardData and CardInfoEditActivity.startCreate
 * opens. Music on the page is switched off in onPause and back on in onResume while musicEnabled
 * holds. A result of 8262 for request 9 closes this screen with that same result.
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import log.Logger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import library.base.bean.BaseHaloBean;
import request.BrandListRequest;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.invitation_card.App;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.CardInfoEditActivity;
import com.peltebex.invitation_card.baserooter.HaloBaseImageTypeTenCentWebViewActivity;
import library.util.JsonUtil;
import com.peltebex.invitation_card.bean.CardBean;
import com.peltebex.invitation_card.bean.CardV2Bean;
import com.peltebex.invitation_card.imagemaker.CardImageUtils;
import com.peltebex.invitation_card.imagemaker.bean.JsBean;

/**
 * 图片类型电子请柬模板预览界面
 */
public class ImageTypeTenCentWebViewActivity extends HaloBaseImageTypeTenCentWebViewActivity {


    /**
     * Extra key shared by start (write) and loadData (read).
     */
    private static final String TEMPLATE_DATA_KEY = "template_data";

    private CardBean cardBean;
    private static final String REQUEST_TEMPLATE_DETAIL_ACTION = "request_wedding_template_card_data_detail";

    /**
     * True by default so music starts on the first resume; the page's "music" bridge messages
     * update it.
     */
    protected boolean musicEnabled = true;


    private HLTextView btnCreate;
    private CardV2Bean cardV2Bean;

    public static void start(Activity activity, CardBean cardBean) {
        Intent intent = new Intent(activity, ImageTypeTenCentWebViewActivity.class);
        intent.putExtra(TEMPLATE_DATA_KEY, cardBean);
        // loadData reads the bean back with getSerializableExtra under the same key.
        app.core.ActivityNavigator.open(activity, intent, true);
    }

    /**
     * 请求详细模版
     */
    private void requestTemplateDetail(String id) {
        showLoadingDialog();
        // The template id is sent as part of the URL rather than as a body parameter.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("templateId", id)
                .build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setRequestCode(2001)
                .setUrl(ApiUrls.TEMPLATE_DETAIL_URL)
                .setTag(REQUEST_TEMPLATE_DETAIL_ACTION)
                .setResponseClass(CardV2Bean.class)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    @Override
    public void onDataError(String tag, int requestCode, String responseStr, BaseHaloBean baseHaloBean) {
        super.onDataError(tag, requestCode, responseStr, baseHaloBean);
        // Calling equals on the constant keeps a null tag from throwing.
        if (REQUEST_TEMPLATE_DETAIL_ACTION.equals(tag)) {
            dismissDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                // The cast holds because the request set CardV2Bean as its response class.
                cardV2Bean = (CardV2Bean) baseHaloBean;
                CardImageUtils.handleCardData(this, cardV2Bean.data);

                // The editor is opened with the id from the preview's own CardBean, after the
                // detail data has been handed to CardImageUtils.
                CardInfoEditActivity.startCreate(this,cardBean.id,true);
            }else{
                ToastUtil.show(this,baseHaloBean.info);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        webView.setHasLoadingProgress(true);
        btnCreate = (HLTextView) findViewById(R.id.tv_create);
        btnCreate.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // An empty id sends no request and shows no loading dialog.
                if(!TextUtils.isEmpty(cardBean.id)){
                    requestTemplateDetail(cardBean.id);
                }
            }
        });
    }

    @Override
    public void onResponseFailed(String tag, int requestCode, String responseString, BaseHaloBean baseHaloBean) {
        // Failures for other tags are not passed to the base class here; for this request the
        // dialog is closed before the error is shown.
        if(REQUEST_TEMPLATE_DETAIL_ACTION.equals(tag)){
            dismissDialog();
            showError(requestCode,responseString);
        }
    }

    @Override
    public void loadData() {
        cardBean = (CardBean) getIntent().getSerializableExtra(TEMPLATE_DATA_KEY);
        // siteUrl is the inherited field holding the page address; it is set to this template's
        // preview URL.
        siteUrl = cardBean.preview_url;
        webView.registerHandler("invitationEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String message = "这是html返回给java的数据:" + data;
                if (!TextUtils.isEmpty(data)) {
                    JsBean jsBean = JsonUtil.fromJson(data, JsBean.class);
                    if (jsBean != null) {
                        String type = jsBean.type;
                        // "token" is answered through the callback with App.getToken(); "music"
                        // only updates local state and sends no reply.
                        if ("token".equals(type)) {
                            function.onCallBack(App.getToken());
                        } else if ("music".equals(type)) {
                            // status "1" enables music and any other value disables it; for
                            // example, status "0" sets musicEnabled false, so the next onResume
                            // skips playMusic.
                            musicEnabled = "1".equals(jsBean.data.status);
                        }
                    }
                    Logger.error("webview", "mInvitationId:" + data);
                }
            }
        });
    }

    @Override
    public void initView() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    /**
     * Sends "0" to the page's switchMusic handler to stop playback; the reply is ignored.
     */
    protected void dismissProgressDialog() {
        Logger.error("music", "停止音乐");
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Sends "1" to switchMusic to start playback; the reply is ignored.
     */
    protected void playMusic() {
        Logger.error("music", "开始音乐");
        webView.callHandler("switchMusic", "1", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity started for request 9 reports 8262, the same code is passed up and
        // this preview closes too.
        if (requestCode == 9 && resultCode == 8262) {
            Logger.error("创建请柬","请柬创建成功，关闭请柬制作");
            setResult(8262);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music is stopped on every pause, whatever musicEnabled holds.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes music only if the page has not turned it off through the bridge.
        if (musicEnabled) {
            playMusic();
        }
    }
}
