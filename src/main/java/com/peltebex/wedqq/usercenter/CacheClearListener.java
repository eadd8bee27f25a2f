/*
 * Handles a debounced tap on the settings screen's cache row by opening a confirm dialog. On
 * confirm it clears Glide's memory cache on the calling thread, starts a GlideClearTask thread for
 * Glide's disk cache, and clears the app's caches through CacheManager. It then asks
 * SettingActivity to redraw the size text and shows a completion toast.
 */
package com.peltebex.wedqq.usercenter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

import dialog.ActionDialog;

import com.peltebex.app.util.ToastUtil;

import cache.CacheManager;

public class CacheClearListener extends NoDoubleClickListener {
        /**
         * Owning settings screen, and the listener's only state. The confirm action calls back
         * into it, and GlideClearTask reads it as the Context for Glide.
         */
        public final SettingActivity settingActivity;

        public CacheClearListener(final SettingActivity activity) {
            super();
            this.settingActivity = activity;
        }


        @Override
        public void onDebouncedClick(View v) {
            new ActionDialog(settingActivity, ActionDialog.defaultBehavior())
                    .title( R.string.clear_cache, null)
                    .positiveButton( null, "确定", dialog -> {
                                Glide.get(settingActivity.asActivity()).clearMemory();
                                // disk cache must be cleared off the main thread
                                new Thread(new GlideClearTask(this)).start();
                                // Runs on the calling thread right after the disk-clear thread
                                // starts, so the two clears may overlap.
                                CacheManager.clearAllCache(settingActivity.asActivity());
                                settingActivity.updateCacheText();

                                ToastUtil.show(settingActivity.asActivity(), settingActivity.getString(R.string.clear_cache_over));

                                dialog.dismiss();
                                // Each ActionDialog callback returns null because the builder's
                                // button lambdas must return a value.
                                return null;
                    })
                    .negativeButton(null, "取消",  dialog -> {
                        dialog.dismiss();
                        return null;

                    })
                    .show();
        }


    }
