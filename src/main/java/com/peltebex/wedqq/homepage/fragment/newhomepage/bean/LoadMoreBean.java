/*
 * Recycler item with optional content text, which the no-argument constructor leaves null, and an
 * ImageView reference.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import android.widget.ImageView;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

public class LoadMoreBean implements Serializable, RecyclerItem {
    public LoadMoreBean(String content) {
        this.content = content;
    }

    public LoadMoreBean() {
    }

    public String content;
    public ImageView src;
}
