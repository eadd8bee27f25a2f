/*
 * Shows or hides the title frame of the page layout from a visible code: "0" is gone, "1" is
 * visible and "2" is invisible, while an empty or other code leaves it unchanged. The frame is
 * looked up in prepare, so execute depends on running after it.
 */
package jsbridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.R;
import com.peltebex.wedqq.baserooter.webview.bean.JsParams;
import com.peltebex.wedqq.baserooter.webview.bean.ui.JsTopBarBean;

import library.util.JsonUtil;

public class JsTopBarHandler extends JsBaseHandler {
    public JsTopBarBean  topBarBean;
    public FrameLayout titleView;
    @Override
    public void parseData(JsParams params) {
        topBarBean= JsonUtil.fromJson(params.jsBaseBean.data, JsTopBarBean.class);
    }

    @Override
    public void prepare(JsParams params) {
       // The frame is found on params.rootView rather than through the activity, so no activity
       // check is made.
       titleView=(FrameLayout) params.rootView.findViewById(R.id.frameTitle);
    }

    @Override
    public void execute(JsParams params) {
        if (TextUtils.isEmpty(topBarBean.visible)){

        }else {
            switch (topBarBean.visible){
                case "0":{
                    titleView.setVisibility(View.GONE);
                }break;
                case "1":{
                    titleView.setVisibility(View.VISIBLE);
                }break;
                // INVISIBLE keeps the frame's space in the layout, whereas GONE in case "0"
                // removes it.
                case "2":{
                    titleView.setVisibility(View.INVISIBLE);
                }break;
            }
        }
    }
}
