package com.peltebex.wedqq;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.peltebex.wedqq.manager.BannerManager;

import library.bean.BannerItem;

/**
 * 推送落地的中转页：推送带有 type 和 value，按与 banner 相同的规则打开对应页面
 */
public class MiddleActivity extends AppCompatActivity {

    /**
     * type 不为空时打开推送的目标页面
     *
     * @param type    推送类型
     * @param value   推送的值
     * @param context 上下文
     */
    public static void checkNonEmpty(String type, String value, Context context) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        BannerItem item = new BannerItem();
        item.type = type;
        item.value = value;
        BannerManager.handleBanner(item, context);
    }
}
