/*
 * Tracks how long a logged-in user has the app in use and uploads the totals in batches. Each
 * record() call that passes a 15-second throttle starts a worker thread. That thread has dearLoc
 * credit one 15-second tick to the current user's entry for today, in a persisted map keyed by day
 * and user. When the upload interval has passed and the network is up, the same thread sends every
 * entry with a device id and an upload counter, then blocks in a Looper until a request callback
 * quits it. On success dearLoc runs again with the echoed entries and subtracts what was sent.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.manager.bean.TimeRecordBean;
import com.peltebex.wedqq.manager.bean.TimeRecordItem;
import com.umeng.socialize.utils.DeviceConfig;

import app.core.AppConfig;
import app.core.UserInfoStore;

import app.network.BaseHttpClient;

import cache.CacheManager;
import library.app.base.util.SpUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import library.base.bean.BaseLoginBean;
import library.util.JsonUtil;

import com.peltebex.app.util.ToastUtil;

import callback.RequestCallback;

import network.NetworkUtil;

public class TimeRecorderManagerV2 {

    /**
     * Length of one tick: record() accepts at most one call per this many milliseconds, and
     * dearLoc credits 15 seconds per accepted call, so a total equals accepted calls times 15
     * seconds.
     */
    public static final long CHECK_TIME = 15 * 1000;
    /**
     * Minimum gap between uploads when AppConfig.isUrlReplaceEnabled() is true; the 1-minute value
     * below applies otherwise.
     */
    public static final long CHECK_UPLOAD_TIME = 5 * 60 * 1000;
    public static final long CHECK_UPLOAD_TIME_TEST = 1 * 60 * 1000;

    /**
     * The record map is stored as an object through SpUtils, while the other three keys are read
     * and written through CacheManager.
     */
    private static final String RECORD_TAG = "RECORD_TAG_v2";//记录对象
    private static final String RECORD_LAST_TIME = "RECORD_LAST_TIME_v2";//记录时间戳
    private static final String UPLOAD_SORT = "UPLOAD_SORT";//上传的次数
    private static final String UPLOAD_TIME = "UPLOAD_TIME_v2"; //上次上传时间

    /**
     * In-memory copy of the persisted last-upload time, reloaded from UPLOAD_TIME before each
     * interval check.
     */
    public static long upload_time = 0l;
    /**
     * Kept only in memory, so it starts at 0 in a new process and the first record() call there
     * always passes the throttle.
     */
    public static long touch_time = 0l; //上次记录的时间

    public static void record() {
        // The class lock serialises the throttle check; because dearLoc is static synchronized, a
        // dearLoc on a worker thread also waits while this block runs.
        synchronized (TimeRecorderManagerV2.class) {
            long lastTime = CacheManager.getInstance().getLong(RECORD_LAST_TIME, 0l);
            // If the clock reads earlier than the last saved update, for example after the device
            // time is set back, nothing is recorded until it passes that stamp again.
            if (lastTime != 0 && System.currentTimeMillis() < lastTime) {
                return;
            }
            // touch_time is updated before the login check, so a call while logged out still
            // starts a new 15-second window.
            if (System.currentTimeMillis() - touch_time > CHECK_TIME) {
                touch_time = System.currentTimeMillis();
                if (BaseLoginBean.isLogin()) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UserBean bean = UserInfoStore.getUserInfo(PelteBexApplication.getApplicationInstance());
                            // dearLoc and createRecordItem both read fields of the stored user
                            // info, so the thread stops here when there is none.
                            if (bean == null) return;
                            // The tick is credited before the upload check, so an upload includes
                            // the current tick.
                            dearLoc(null);
                            upload_time = CacheManager.getInstance().getLong(UPLOAD_TIME, 0);
                            // For example, with the last upload at 0 and a check at 70 seconds,
                            // only the 1-minute interval lets the upload go ahead.
                            boolean timeFlag = AppConfig.isUrlReplaceEnabled() ?
                                    System.currentTimeMillis() - upload_time > CHECK_UPLOAD_TIME
                                            : System.currentTimeMillis() - upload_time > CHECK_UPLOAD_TIME_TEST;
                            if (timeFlag) {
                                if (NetworkUtil.isConnected(PelteBexApplication.getApplicationInstance())) {
                                    // The upload time is saved before the request is sent, so a
                                    // failed request is not retried until the next interval has
                                    // passed.
                                    upload_time = System.currentTimeMillis();
                                    CacheManager.getInstance().putLong(UPLOAD_TIME, upload_time);
                                    TimeRecordBean bean1 = (TimeRecordBean) SpUtils.getInstance().getObject(PelteBexApplication.getApplicationInstance(), RECORD_TAG);
                                    if (bean1.map != null && bean1.map.size() != 0) {
                                        List<TimeRecordItem> items = new ArrayList<>();
                                        for (String id : bean1.map.keySet()) {
                                            items.add(bean1.map.get(id));
                                        }
                                        // The callback thread needs a Looper; Looper.loop() below
                                        // blocks this worker thread until a callback quits it.
                                        Looper.prepare();
                                        final Looper looper = Looper.myLooper();
                                        // upload_times carries the count of successful uploads so
                                        // far, which onRequestSuccess increments.
                                        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                                                .add("from", "app-client")
                                                .add("record", JsonUtil.toJson(items))
                                                .add("device_id", getDeviceId(PelteBexApplication.getApplicationInstance()))
                                                .add("upload_times", CacheManager.getInstance().getInt(UPLOAD_SORT, 0) + "")
                                                .build();
                                        BaseHttpClient.getInstance(PelteBexApplication.getApplicationInstance()).enqueueRequestDefault(2002,
                                                4001, "backgroundqwe", entity,
                                                AppConfig.isProductionEnv() ?
                                                        "https://api.example/api/app-boe/v2/merchant/live/statistics"
                                                        : "https://api-dev.example/api/app-boe/v2/merchant/live/statistics", BaseHaloBean.class, new RequestCallback() {
                                                    @Override
                                                    public void onRequestFailed(String s, int i, String s1, BaseHaloBean baseHaloBean) {
                                                        // Failure only ends the loop; the local entries stay
                                                        // and go out with the next upload.
                                                        looper.quit();
                                                    }

                                                    @Override
                                                    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
                                                        // Quitting first lets Looper.loop() return once this
                                                        // callback finishes, which ends the worker thread.
                                                        looper.quit();
                                                        // The record parameter is read back from the echoed
                                                        // request, so the subtraction matches exactly what
                                                        // was sent even if ticks were added during the
                                                        // request.
                                                        String record = bean.requestParamsEntity.paramsMap.get("record");
                                                        if (!AppConfig.isUrlReplaceEnabled()) {
                                                            ToastUtil.show(PelteBexApplication.getApplicationInstance(), "使用时间提交成功：" + record);
                                                        }
                                                        //删除已经完成的记录
                                                        dearLoc(JsonUtil.fromJson(record, new TypeToken<List<TimeRecordItem>>() {
                                                        }.getType()));
                                                        // The counter grows only here, after a successful
                                                        // upload.
                                                        CacheManager.getInstance().putInt(UPLOAD_SORT, CacheManager.getInstance().getInt(UPLOAD_SORT, 0) + 1);
                                                    }

                                                    @Override
                                                    public void onRequestForLogin(String s, int i, String s1) {
                                                        // A login-required answer is handled like a failure
                                                        // and keeps the data for the next attempt.
                                                        looper.quit();
                                                    }

                                                    @Override
                                                    public Object getHttpTag() {
                                                        return "background111";
                                                    }
                                                });
                                        Looper.loop();
                                    }

                                }
                            }
                        }
                    });
                    thread.start();
                }
            }
        }
    }

    /**
     * Each byte becomes two hex digits: the 0xFF mask maps negative bytes to 0..255 and a single
     * digit gets a leading zero, e.g. byte 0x0A gives "a", then "0a", then "0A" after uppercasing;
     * an empty array gives "".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * Hashes a "|"-joined string of the literal prefix, the Android ID, the serial and a
     * build-derived UUID, skipping empty parts; e.g. with an empty serial the input is
     * "imei|<id>|<uuid>". The result stays the same while those inputs do. Only when hashing
     * yields nothing does it return a random 32-character UUID, which differs on every call.
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        String imei = DeviceConfig.getAndroidID(context);
        String serialNo = getSERIAL();
        String uuid = getDeviceUUID().replace("-", "");
        deviceId.append("imei");
        deviceId.append("|");
        if (imei != null && imei.length() > 0) {
            deviceId.append(imei);
            deviceId.append("|");
        }
        if (serialNo != null && serialNo.length() > 0) {
            deviceId.append(serialNo);
            deviceId.append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            deviceId.append(uuid);
        }
        if (deviceId.length() > 0) {
            try {
                //生成一个16进制的40位数值
                String md5 = bytesToHex(getHashByString(deviceId.toString()));
                if (md5 != null && md5.length() > 0) {
                    return md5;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getDeviceUUID() {
        try {
            String uuid;
            // String concatenation runs left to right, so each length modulo 10 is appended as one
            // digit rather than summed: the result is the constant prefix followed by eight
            // digits.
            String dev = "3883756" + Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.SERIAL.length() % 10;
            // The string's hash fills the high 64 bits and the serial's hash the low 64 bits, each
            // int sign-extended to long, so the same build values give the same UUID every time.
            uuid = new UUID(dev.hashCode(), Build.SERIAL.hashCode()).toString();
            return uuid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the SHA-1 digest of the UTF-8 bytes, or an empty array on any exception, which sends
     * getDeviceId to its random fallback.
     */
    private static byte[] getHashByString(String info) {

        try {
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            sha.reset();
            sha.update(info.getBytes("UTF-8"));
            return sha.digest();
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    private static String getSERIAL() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //创建一条记录
    private static TimeRecordItem createRecordItem() {
        // Time and user id match the key dearLoc builds; live_time starts at 0 and callers add the
        // first tick, and merchant_id keeps its default when the user has no merchant.
        TimeRecordItem item = new TimeRecordItem();
        long time = getTodayTime();
        UserBean bean = UserInfoStore.getUserInfo(PelteBexApplication.getApplicationInstance());
        item.time = time / 1000;
        item.dingtalk_user_id = bean.dingtalk_user_id;
        if (bean.merchant != null)
            item.merchant_id = bean.merchant.id;
        item.phone = bean.phone;
        item.live_time = 0;
        return item;
    }


    //累加本地记录时长，或去除上传出去的对象
    public static synchronized void dearLoc(List<TimeRecordItem> items) {
        // When nothing is stored, a fresh bean is used; its null map is filled in below when items
        // is null.
        TimeRecordBean recordBean = null;
        if (SpUtils.getInstance().getObject(PelteBexApplication.getApplicationInstance(), RECORD_TAG) != null) {
            recordBean = (TimeRecordBean) SpUtils.getInstance().getObject(PelteBexApplication.getApplicationInstance(), RECORD_TAG);
        }
        if (recordBean == null) {
            recordBean = new TimeRecordBean();
        }
        if (items == null) {
            //如果没有服务器数据,累加本地记录时长
            long time = getTodayTime() / 1000;
            // Keys join the day start in seconds to the user id, e.g. day start 86400 and user
            // "u1" give "86400u1", so a new day or another user gets its own entry.
            String dingId = UserInfoStore.getUserInfo(PelteBexApplication.getApplicationInstance()).dingtalk_user_id;
            if (recordBean.map == null) {
                recordBean.map = new HashMap<>();
                TimeRecordItem item = createRecordItem();
                // Each call adds CHECK_TIME / 1000 = 15 seconds.
                item.live_time += CHECK_TIME / 1000;
                recordBean.map.put(item.time + "" + item.dingtalk_user_id, item);
            } else {
                TimeRecordItem item = recordBean.map.get(time + "" + dingId);
                if (item == null) {
                    item = createRecordItem();
                    item.live_time += CHECK_TIME / 1000;
                    recordBean.map.put(item.time + "" + item.dingtalk_user_id, item);
                } else {
                    item.live_time += CHECK_TIME / 1000;
                }
            }
        } else {
            //如果有服务器数据,清空已经上传的数据
            for (TimeRecordItem item : items) {
                TimeRecordItem item1 = recordBean.map.get(item.time + "" + item.dingtalk_user_id);
                // An entry that grew during the upload keeps only the difference, e.g. 120 stored
                // and 90 uploaded leaves 30; an equal value, or no stored entry, removes the key.
                if (item1 != null && item1.live_time != item.live_time) {
                    item1.live_time = item1.live_time - item.live_time;
                } else {
                    recordBean.map.remove(item.time + "" + item.dingtalk_user_id);
                }
            }
        }
        SpUtils.getInstance().put(PelteBexApplication.getApplicationInstance(), RECORD_TAG, recordBean);
        // record() compares the clock against this stamp and skips calls while the clock reads
        // earlier.
        CacheManager.getInstance().putLong(RECORD_LAST_TIME, System.currentTimeMillis());
    }

    /**
     * Returns the start of the current day in milliseconds, so each user has one entry a day.
     */
    private static long getTodayTime() {
        // Calendar.getInstance() uses the default time zone, so the day starts at local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        return time;
    }

}
