package com.cy.cyflowlayoutlibrary;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the child views of a FlowLayout. notifyDataSetChanged() makes the layout rebuild its
 * children from the adapter.
 */
public abstract class FlowAdapter {
    private DataObserver dataObserver;

    public interface DataObserver {
        void onChanged();
    }

    public abstract int getCount();

    public abstract View getView(ViewGroup parent, int position);

    public void setDataObserver(DataObserver dataObserver) {
        this.dataObserver = dataObserver;
    }

    public void notifyDataSetChanged() {
        if (dataObserver != null) {
            dataObserver.onChanged();
        }
    }
}
