// Stand-in for the list adapters' OnItemClickListener that ships with IndexBar (com.mcxtzhang.indexlib, not served
// by any registry): an item clicked or long-clicked.
package com.mcxtzhang.indexlib.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View itemView, Object tag, int position);

    boolean onItemLongClick(ViewGroup parent, View itemView, Object tag, int position);
}
