/*
 * Exposes one shared StringEncoder whose encode passes its input straight to a native method,
 * backed by a library loaded at class initialization. Callers get the instance through
 * getInstance, which creates it on first use.
 */
package com.peltebex.invitation_card.encode;

import com.peltebex.hlokhttp.encrypt.StringEncoder;

/**
 * 名称: 加密串加密
 */
public class PelteBexInvitationCardCode implements StringEncoder {
    private static PelteBexInvitationCardCode instance;

    static {
        // This runs once, when the class initializes, and must succeed before sencode can be
        // called. If the load fails, the class cannot be initialized.
        System.loadLibrary("halobearinvitationcardcode");
    }

    private PelteBexInvitationCardCode() {

    }

    public static synchronized PelteBexInvitationCardCode getInstance(){
        if (instance == null) {
            synchronized (PelteBexInvitationCardCode.class) {
                if (instance == null) {
                    instance = new PelteBexInvitationCardCode();
                }
            }
        }
        return instance;
    }


    private native String sencode(String key);

    @Override
    public String encode(String key) {
        return sencode(key);
    }
}
