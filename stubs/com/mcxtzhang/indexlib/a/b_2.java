// Stand-in for IndexBar's HeaderRecyclerAndFooterWrapperAdapter (com.mcxtzhang.indexlib, not served by any
// registry), under the short name one build's callers use; the same class as a.b.
package com.mcxtzhang.indexlib.a;

import android.support.v7.widget.RecyclerView;

public abstract class b_2 extends b {

    public b_2(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
