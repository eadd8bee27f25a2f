// Stand-in for AMap's search SDK (com.amap.api.services.help, not served by any registry): input suggestions for a
// keyword. No search server is reachable in this build: the listener gets an empty list and error code 1804
// (network unavailable), on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int CODE_NETWORK_UNAVAILABLE = 1804;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(new ArrayList<Tip>(), CODE_NETWORK_UNAVAILABLE);
                }
            }
        });
    }
}
