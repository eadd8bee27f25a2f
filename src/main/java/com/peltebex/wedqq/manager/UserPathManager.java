/*
 * Builds timestamped visit entries and sends them to a tracking URL, keeping a comma-joined
 * backlog under KEY in CacheManager. When logged in, post() joins the backlog and the new entry,
 * clears the stored value and sends the combined text. If the server answers with an iRet other
 * than "1", the sent text is stored again; on failure or a login answer, the new entry is stored.
 * When logged out, the entry just joins the backlog.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;
import android.text.TextUtils;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import cache.CacheManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import library.base.bean.BaseLoginBean;

import request.BrandListRequest;

import callback.RequestCallback;

public class UserPathManager {
    public static final String KEY = "UserPathManager";
    /**
     * Shows month, day, hour, minute and second only; no year is included.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("MM月dd日 HH时mm分ss秒");
    /**
     * Parameter name for the sent text, also used to read it back from the echoed request in
     * onRequestSuccess.
     */
    public static final String UP_KEY = "track_desc";


    /**
     * The type and name are inserted as given, so a null prints as "null".
     */
    public static void postCase(final Context context, String type, String name) {
        StringBuilder builder = new StringBuilder();
        builder.append(FORMAT.format(new Date()))
                .append("，访问")
                .append(type)
                .append("类型方案套餐「")
                .append(name)
                .append("」");
        post(context, builder.toString());
    }

    public static void postHotel(final Context context, String hotelName) {
        StringBuilder builder = new StringBuilder();
        builder.append(FORMAT.format(new Date()))
                .append("，访问「")
                .append(hotelName)
                .append("」");
        post(context, builder.toString());
    }

    private static void post(final Context context, final String entry) {
        if (BaseLoginBean.isLogin()) {
            String value = CacheManager.getInstance().decodeString(KEY);
            if (!TextUtils.isEmpty(value)) {
                value += ("," + entry);
                // The backlog is cleared because its contents now travel in this request; the
                // callbacks decide what is stored again.
                CacheManager.getInstance().removeValueForKey(KEY);
            } else {
                value = entry;
            }

            // 需要上传
            HLRequestParamsEntity entity = new HLRequestParamsEntity().add(UP_KEY, value).build();
            TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder()
                    .setRequestCode(2002).setUrl(AppConfig.crmTrackUrl).setTag("UserPathManager").setResponseClass(BaseHaloBean.class)
                    .setParams(entity).setCallback(new RequestCallback() {
                        @Override
                        public Object getHttpTag() {
                            return "backgroud";
                        }

                        @Override
                        public void onRequestSuccess(String s, int i, String s1, BaseHaloBean baseHaloBean) {
                            // Any iRet other than "1" counts as rejected: the whole sent text,
                            // backlog included, is read from the echoed params and appended to
                            // whatever was stored meanwhile.
                            if (!"1".equals(baseHaloBean.iRet)) {
                                String tmpValue = CacheManager.getInstance().decodeString(KEY);
                                String up = baseHaloBean.requestParamsEntity.paramsMap.get(UP_KEY);
                                if (!TextUtils.isEmpty(tmpValue)) {
                                    tmpValue += ("," + up);
                                } else {
                                    tmpValue = up;
                                }
                                CacheManager.getInstance().encode(KEY, tmpValue);
                            }
                        }

                        @Override
                        public void onRequestFailed(String s, int i, String s1, BaseHaloBean baseHaloBean) {
                            // Only this call's entry is appended back here.
                            String tmpValue = CacheManager.getInstance().decodeString(KEY);
                            if (!TextUtils.isEmpty(tmpValue)) {
                                tmpValue += ("," + entry);
                            } else {
                                tmpValue = entry;
                            }
                            CacheManager.getInstance().encode(KEY, tmpValue);
                        }

                        @Override
                        public void onRequestForLogin(String s, int i, String s1) {
                            String tmpValue = CacheManager.getInstance().decodeString(KEY);
                            if (!TextUtils.isEmpty(tmpValue)) {
                                tmpValue += ("," + entry);
                            } else {
                                tmpValue = entry;
                            }
                            CacheManager.getInstance().encode(KEY, tmpValue);
                        }
                    }));
        } else {
            // Nothing is sent; the entry waits in the backlog and goes out with the next post made
            // while logged in.
            String value = CacheManager.getInstance().decodeString(KEY);
            if (!TextUtils.isEmpty(value)) {
                value += ("," + entry);
            } else {
                value = entry;
            }
            CacheManager.getInstance().encode(KEY, value);
        }
    }
}
