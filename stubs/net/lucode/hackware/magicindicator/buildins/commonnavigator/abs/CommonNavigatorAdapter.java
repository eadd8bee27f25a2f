// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) adapter: the caller gives the
// tab count, a title view per tab and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /** the tab count; adapters that name it by its short name a() override that instead */
    public int getCount() {
        return a();
    }

    /** getCount, short name */
    public int a() {
        return 0;
    }

    /** a tab's title view; adapters that name it by its short name c() override that instead */
    public IPagerTitleView getTitleView(Context context, int index) {
        return c(context, index);
    }

    /** getTitleView, short name */
    public IPagerTitleView c(Context context, int index) {
        return null;
    }

    public abstract IPagerIndicator getIndicator(Context context);

    public float getTitleWeight(Context context, int index) {
        return 1;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    /** notifyDataSetChanged, short name */
    public final void b() {
        notifyDataSetChanged();
    }

    public final void notifyDataSetInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }
}
