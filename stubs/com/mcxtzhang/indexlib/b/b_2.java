// Stand-in for IndexBar's SuspensionDecoration (com.mcxtzhang.indexlib, not served by any registry), under the
// short name one build's callers use; the same class as b.b, its setters answering this type. T is the entry type
// that the Kotlin callers give it.
package com.mcxtzhang.indexlib.b;

import android.content.Context;

import java.util.List;

public class b_2<T extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> extends b {

    public b_2(Context context, List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> datas) {
        super(context, datas);
    }

    @Override
    public b_2<T> a(int titleHeight) {
        super.a(titleHeight);
        return this;
    }

    @Override
    public b_2<T> b(int color) {
        super.b(color);
        return this;
    }

    @Override
    public b_2<T> c(int color) {
        super.c(color);
        return this;
    }

    @Override
    public b_2<T> d(int textSize) {
        super.d(textSize);
        return this;
    }

    @Override
    public b_2<T> e(int headerViewCount) {
        super.e(headerViewCount);
        return this;
    }

    @Override
    public b_2<T> a(List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> datas) {
        super.a(datas);
        return this;
    }
}
