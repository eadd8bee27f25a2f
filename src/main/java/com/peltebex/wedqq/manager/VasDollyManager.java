/*
 * Returns the channel name that a library reader finds in the installed package, or "app_default"
 * when it finds none.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

/**
 * Description:多渠道
 */
public class VasDollyManager {
    public static String getChannelId(Context context) {
        if (ChannelReaderUtil.getChannel(context.getApplicationContext()) == null) {
            return "app_default";
        } else {
            return ChannelReaderUtil.getChannel(context.getApplicationContext());
        }
    }
}
