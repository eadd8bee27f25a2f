/*
 * Handles page-level commands from the web page. It can close the activity, open one of several
 * screens chosen by a page key, and post an event on the default EventBus. When asked, it also
 * puts the login token and a stored address code into the results map, which the base handler
 * flushes after execute.
 */
package jsbridge;

import android.text.TextUtils;

import com.peltebex.wedqq.baserooter.webview.bean.JsParams;
import com.peltebex.wedqq.baserooter.webview.bean.fun.JsPageFunBean;
import com.peltebex.wedqq.baserooter.webview.bean.result.JsPageFunResult;
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.manager.AddressManager;
import com.peltebex.wedqq.manager.HL53ServerManager;

import app.core.LoginLauncher;
import app.core.LoginSession;
import library.util.JsonUtil;
import event.CollectionChangeEvent;
import org.greenrobot.eventbus.EventBus;

public class JsPageHandler extends JsBaseHandler {
    public JsPageFunBean pageBean;
    @Override
    public void parseData(JsParams params) {
        pageBean= JsonUtil.fromJson(params.jsBaseBean.data, JsPageFunBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        // Without a live activity none of the close, navigation, event or token steps runs, so
        // results stay empty and no callback is sent.
        if(params.activity==null){
            return;
        }
        if (params.activity.isDestroyed()){
            return;
        }
        // Finishing does not end execution, so the same call can close this page and still open
        // another screen or send an event.
        if (JsBaseHandler.isTrueFlag(pageBean.close_page)){
            params.activity.finish();
        }
        if (TextUtils.isEmpty(pageBean.goto_page)){

        }else{
            switch (pageBean.goto_page){
                case "halo_page_login":{
                    LoginLauncher.getInstance().startQuickLogin(params.activity);
                }break;
                case "halo_page_chat":{
                    HL53ServerManager.startServer(params.activity);
                }break;
                case "halo_page_productdetail":{
                    // The target id is read from the id entry of the page parameters map.
                    ServiceDetailActivity.start(params.activity, pageBean.goto_page_params.get("id"));
                }break;
                case "halo_page_faq":{
                }break;
                case "halo_page_vercard":{
                }break;
            }
        }
        if (TextUtils.isEmpty(pageBean.send_event)){
        }else {
            switch (pageBean.send_event){
                case "halo_event_collection_change":{
                    EventBus.getDefault().post(new CollectionChangeEvent());
                }break;
            }
        }
        if (isTrueFlag(pageBean.get_token_region)){
             // The result is stored as JSON text inside the map, so the callback holds it as a
             // string-encoded value under get_token_region.
             JsPageFunResult jsPageFunResult=new JsPageFunResult(LoginSession.getToken(), AddressManager.getAddress("hladcode"));
            results.put("get_token_region",JsonUtil.toJson(jsPageFunResult));
        }

    }


}
