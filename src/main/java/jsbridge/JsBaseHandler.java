/*
 * Defines the fixed four-step pipeline that each bridge handler runs for one JS call: parse the
 * JSON payload, prepare, execute, then send back as one JSON callback any results that subclasses
 * put into the shared results map.
 */
package jsbridge;

import com.peltebex.wedqq.baserooter.webview.bean.JsParams;

import bridge.JsHandler;
import library.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class JsBaseHandler implements JsHandler {
    public  Map<String,String> results=new HashMap<>();
    /**
     * 传递 一般是传递bean
     * @param params
     */
    public abstract void parseData(JsParams params);

    /**
     * 执行前 一般是作判断
     * @param params
     */
    public abstract void prepare(JsParams params);
    /**
     * 执行具体代码 ，各种运算ui更新
     * @param jsParams
     */
    public abstract void execute(JsParams jsParams);

    /**
     * true  false 转换
     * @param str
     * @return
     */
    public  static boolean isTrueFlag(String str){
     // Only the exact string "1" counts as true; null, "0", "true" and any other value give false.
     return   "1".equals(str);
    }
    @Override
    public  void handle(JsParams jsParams){
        parseData(jsParams);
        prepare(jsParams);
        execute(jsParams);
        flushResult(jsParams);
    }

    /**
     * Nothing is sent when no result was added or no callback function was given.
     */
    public void flushResult(JsParams params) {
        if(!results.isEmpty()){
            if(params.function!=null){
                params.function.onCallBack(JsonUtil.toJson(results)
                );
            }
        }

    }
}
