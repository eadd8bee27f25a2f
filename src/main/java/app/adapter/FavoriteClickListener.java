/*
 * A debounced click handler for a case's favorite icon. It sends the case id through a new
 * FavoriteMoudle and gives it a FavoriteCallback built from this listener, which then reads the
 * holder and item back from these fields.
 */
package app.adapter;

import android.view.View;

import app.click.NoDoubleClickListener;
import com.peltebex.wedqq.detail.bean.CaseInfoItem;
import com.peltebex.wedqq.manager.moudle.FavoriteMoudle;

public class FavoriteClickListener extends NoDoubleClickListener {

    public final CaseInfoAdapter adapter;
    /**
     * These are captured at bind time, so the callback updates the holder and item that were
     * current when the tap happened.
     */
    public final CaseInfoAdapter.CaseInfoHolder holder;
    public final CaseInfoItem item;

    public FavoriteClickListener(CaseInfoAdapter adapter, CaseInfoAdapter.CaseInfoHolder holder, CaseInfoItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The holder's context is used for the request, and the case id identifies what is
        // toggled.
        new FavoriteMoudle().favorite(holder.itemView.getContext(), item.id, new FavoriteCallback(this));
    }
}
