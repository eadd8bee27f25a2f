/*
 * Turns a share request from the web page into an action. A type key picks a target configured
 * through the ShareAction builder, and the activity's shareListener receives the outcome. An empty
 * or unlisted type instead opens the activity's own share dialog with the request copied into a
 * ShareData. Nothing is put into the results map, so the base handler sends no callback.
 */
package jsbridge;

import android.text.TextUtils;

import com.peltebex.wedqq.baserooter.bean.ImageBean;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.webview.bean.JsParams;
import com.peltebex.wedqq.baserooter.webview.bean.fun.JsShareFunBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import library.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class JsShareHandler extends JsBaseHandler {
    public JsShareFunBean shareBean;
    @Override
    public void parseData(JsParams params) {
        shareBean= JsonUtil.fromJson(params.jsBaseBean.data, JsShareFunBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        // A missing or destroyed activity stops the request, since every branch uses it as the
        // share context.
        if(params.activity==null){
            return;
        }
        if (params.activity.isDestroyed()){
            return;
        }
        // A null or empty type takes the else branch, which builds the same dialog as the default
        // case.
        if(!TextUtils.isEmpty(shareBean.type)){
            String shareUrl=shareBean.h5_url;
            String shareImageUrl=shareBean.h5_img;
            String shareTitle=shareBean.h5_title;
            String shareDes=shareBean.h5_desc;
            switch (shareBean.type){
                case "download_image":{
                    List<ImageBean> imageBeans=new ArrayList<>();
                    ImageBean imageBean=new ImageBean();
                    imageBean.src=shareBean.h5_img;
                    imageBeans.add(imageBean);
                }  break;
                case "weixin":{
                    // The four web-link cases differ only in their SHARE_MEDIA target: the link
                    // gets the image URL as thumbnail, and the description is also passed as plain
                    // text.
                    UMWeb web = new UMWeb(shareUrl);
                    web.setThumb(new UMImage(params.activity, shareImageUrl));
                    // Appending an empty string turns a null title or description into the text
                    // "null" rather than passing null.
                    web.setTitle(shareTitle + "");
                    web.setDescription(shareDes + "");
                    new ShareAction(params.activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(params.activity.shareListener).withText(shareDes).withMedia(web).share();
                }break;
                case "weixin_circle":{
                    UMWeb web = new UMWeb(shareUrl);
                    web.setThumb(new UMImage(params.activity, shareImageUrl));
                    web.setTitle(shareTitle + "");
                    web.setDescription(shareDes + "");
                    new ShareAction(params.activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(params.activity.shareListener).withText(shareDes).withMedia(web).share();
                }break;
                case "qq_circle":{
                    UMWeb web = new UMWeb(shareUrl);
                    web.setThumb(new UMImage(params.activity, shareImageUrl));
                    web.setTitle(shareTitle + "");
                    web.setDescription(shareDes + "");
                    new ShareAction(params.activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(params.activity.shareListener).withText(shareDes).withMedia(web).share();
                }break;
                case "qq":{
                    UMWeb web = new UMWeb(shareUrl);
                    web.setThumb(new UMImage(params.activity, shareImageUrl));
                    web.setTitle(shareTitle + "");
                    web.setDescription(shareDes + "");
                    new ShareAction(params.activity).setPlatform(SHARE_MEDIA.QQ).setCallback(params.activity.shareListener).withText(shareDes).withMedia(web).share();
                }break;
                case "sina":{
                    // This target sends no link object; title, a dash, description and URL are
                    // joined into one text, so title "A", description "B" and URL "u" give "A-Bu",
                    // and an image is attached only when its URL is non-empty.
                    if (!TextUtils.isEmpty(shareImageUrl)) {
                        UMImage image = new UMImage(params.activity, shareImageUrl);
                        new ShareAction(params.activity).setPlatform(SHARE_MEDIA.SINA).setCallback(params.activity.shareListener).withText(shareTitle + "-" + shareDes + shareUrl).withMedia(image).share();
                    } else {
                        new ShareAction(params.activity).setPlatform(SHARE_MEDIA.SINA).setCallback(params.activity.shareListener).withText(shareTitle + "-" + shareDes + shareUrl).share();
                    }
                }break;
                case "miniapp":{
                    // Built only from the miniapp_ fields; the h5_ fields are not used in this
                    // case.
                    UMMin umMin=new UMMin(shareBean.miniapp_webpage_url);

                    UMImage image = new UMImage(params.activity,
                            shareBean.miniapp_hd_image_data);
                    umMin.setThumb(image);// 缩略图
                    umMin.setTitle(shareBean.miniapp_title);// 标题
                    umMin.setDescription(shareBean.miniapp_desc);// 描述
                    umMin.setPath(shareBean.miniapp_path);
                    umMin.setUserName(shareBean.miniapp_user_name);

                    // Goes to the same WEIXIN target as the weixin case, but carries the
                    // mini-program media and no extra text.
                    new ShareAction(params.activity)
                            .withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(params.activity.shareListener)
                            .share();
                }break;
                // Any type not listed above copies all nine h5_ and miniapp_ fields and leaves the
                // choice of target to the activity's dialog.
                default:{
                    ShareData shareData=new ShareData();
                    shareData.h5_title=shareBean.h5_title;
                    shareData.h5_desc=shareBean.h5_desc;
                    shareData.h5_img=shareBean.h5_img;
                    shareData.h5_url=shareBean.h5_url;
                    shareData.miniapp_webpage_url=shareBean.miniapp_webpage_url;
                    shareData.miniapp_user_name=shareBean.miniapp_user_name;
                    shareData.miniapp_path=shareBean.miniapp_path;
                    shareData.miniapp_hd_image_data=shareBean.miniapp_hd_image_data;
                    shareData.miniapp_title=shareBean.miniapp_title;
                    params.activity.showCollectShareDialog(shareData);
                }break;

            }
        }else{
            ShareData shareData=new ShareData();
            shareData.h5_title=shareBean.h5_title;
            shareData.h5_desc=shareBean.h5_desc;
            shareData.h5_img=shareBean.h5_img;
            shareData.h5_url=shareBean.h5_url;
            shareData.miniapp_webpage_url=shareBean.miniapp_webpage_url;
            shareData.miniapp_user_name=shareBean.miniapp_user_name;
            shareData.miniapp_path=shareBean.miniapp_path;
            shareData.miniapp_hd_image_data=shareBean.miniapp_hd_image_data;
            shareData.miniapp_title=shareBean.miniapp_title;
            params.activity.showCollectShareDialog(shareData);
        }
    }
}
