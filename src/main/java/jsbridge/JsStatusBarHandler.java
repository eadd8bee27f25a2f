/*
 * Answers status-bar requests from the web page. When get_height is "1" it returns the value from
 * StatusBarUtils.getStatusBarHeight. A text_color of black or white switches the activity's
 * immersion bar to dark or light font.
 */
package jsbridge;

import android.text.TextUtils;

import com.peltebex.wedqq.baserooter.webview.bean.JsParams;
import com.peltebex.wedqq.baserooter.webview.bean.result.JsStatusBarResult;
import com.peltebex.wedqq.baserooter.webview.bean.ui.JsStatusBarBean;

import screen.StatusBarUtils;
import library.util.JsonUtil;

public class JsStatusBarHandler extends JsBaseHandler {
    public JsStatusBarBean statusBarBean;
    @Override
    public void parseData(JsParams params) {
        statusBarBean= JsonUtil.fromJson(params.jsBaseBean.data, JsStatusBarBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        if(params.activity==null){
            return;
        }
        if (params.activity.isDestroyed()){
            return;
        }
        if (JsBaseHandler.isTrueFlag(statusBarBean.get_height)){
            int height=StatusBarUtils.getStatusBarHeight(params.activity);
            // The height is sent as a string, so 72 becomes "72", wrapped in a result object and
            // stored as JSON text under get_height.
            JsStatusBarResult result=new JsStatusBarResult( height+"");
            results.put("get_height",JsonUtil.toJson(result));
        }
        if (TextUtils.isEmpty(statusBarBean.text_color)){
        }else {
            // Colour values other than black and white change nothing.
            switch (statusBarBean.text_color){
                case "black":{
                    params.activity.immersionBar.statusBarDarkFont(true).init();
                }break;
                case "white":{
                    params.activity.immersionBar.statusBarDarkFont(false).init();
                }break;
            }
        }
    }
}
