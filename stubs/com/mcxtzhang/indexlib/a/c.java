// Stand-in for the list adapters' OnItemClickListener that ships with IndexBar (com.mcxtzhang.indexlib, not served
// by any registry), under the short name its callers use: a = item clicked, b = item long-clicked.
package com.mcxtzhang.indexlib.a;

import android.view.View;
import android.view.ViewGroup;

public interface c {
    void a(ViewGroup parent, View itemView, Object tag, int position);

    boolean b(ViewGroup parent, View itemView, Object tag, int position);
}
