// Stand-in for VerticalBannerView's helper (com.taobao.library, not served by any registry), under the short name
// its callers use: a(context, view, items, adapter) hides the banner when there are no items, otherwise gives the
// items to the adapter, sets it on the banner and starts it.
package com.taobao.library;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class c_2 {
    private c_2() {
    }

    @SuppressWarnings("unchecked")
    public static void a(Context context, VerticalBannerView bannerView, List datas, BaseBannerAdapter adapter) {
        if (datas == null || datas.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        adapter.setData(datas);
        bannerView.setAdapter(adapter);
        bannerView.start();
    }
}
