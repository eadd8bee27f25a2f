// Stand-in for VasDolly's channel reader (com.tencent.vasdolly.helper): reads the channel that VasDolly's packer
// writes into the APK's signing block. This build's package is not written by that packer, so there is no channel.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
