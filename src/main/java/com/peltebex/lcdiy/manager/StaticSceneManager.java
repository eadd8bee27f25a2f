/*
 * Process-wide singleton that holds one scene color. getInstance builds it lazily with
 * double-checked locking around the application context. initSceneByJson sets mSceneColor from the
 * theme's main color resource. getSceneColor returns that value, so it reads 0 until
 * initSceneByJson has run at least once.
 */
package com.peltebex.lcdiy.manager;

import android.content.Context;

import com.peltebex.wedqq.R;

    @Deprecated
public class StaticSceneManager {
    private static StaticSceneManager staticSceneManager;
    private Context context;
    public      int mSceneColor;
    public static StaticSceneManager getInstance(Context con) {
        if (staticSceneManager == null) {
            synchronized (StaticSceneManager.class) {
                if (staticSceneManager == null) {
                    // Keeps the application context rather than the caller's, so the singleton
                    // never holds on to an activity.
                    staticSceneManager = new StaticSceneManager(con.getApplicationContext());
                }
            }
        }
        return staticSceneManager;
    }

    private StaticSceneManager(Context context) {
        this.context = context;
    }

    //参数暂未使用，颜色固定取主题色
    public void initSceneByJson(String jsonPack) {

        mSceneColor = context.getResources().getColor(R.color.app_theme_main_color);
    }
    public int getSceneColor() {
        return mSceneColor;
    }


}
