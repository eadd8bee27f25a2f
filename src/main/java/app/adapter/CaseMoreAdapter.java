/*
 * Binds a "more cases" item into a nested two-column staggered grid. Each bind builds a fresh
 * MultiTypeAdapter with a WeddingCaseViewBinder2 and fills it with the item's cases. Tapping a
 * case goes to clickListener, and tapping its favorite control goes to secondListener. Both are
 * read at click time, so listeners set after binding still take effect.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import binder.ItemBinder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.CaseMoreItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCaseViewBinder2;

import library.util.ItemCallback;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import util.ListUtils;

public class CaseMoreAdapter extends ItemBinder<CaseMoreItem, CaseMoreAdapter.CaseMoreHolder> {

    /**
     * Receives the case that was tapped; null ignores the tap.
     */
    public ItemCallback<WeddingCaseItem> clickListener;
    /**
     * Receives the case whose favorite control was tapped; null ignores the tap.
     */
    public ItemCallback<WeddingCaseItem> secondListener;

    @Override
    public void onBindViewHolder(@NonNull CaseMoreHolder holder, @NonNull CaseMoreItem item) {
        // A new adapter and binder are made on every bind, replacing whatever the nested grid
        // showed before, including for a recycled holder.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        WeddingCaseViewBinder2 caseViewBinder = new WeddingCaseViewBinder2();
        caseViewBinder.setItemClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onItemClick(WeddingCaseItem data) {
                if (clickListener == null) {
                    return;
                }
                clickListener.onItemClick(data);
            }
        });
        caseViewBinder.setFavoriteClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onItemClick(WeddingCaseItem data) {
                if (secondListener == null) {
                    return;
                }
                secondListener.onItemClick(data);
            }
        });
        adapter.register(WeddingCaseItem.class, caseViewBinder);
        // The list given to the adapter is filled before the adapter is attached to the recycler.
        // A null or empty case list leaves the grid empty.
        Items items = new Items();
        adapter.setItems(items);
        if (!ListUtils.isEmpty(item.list)) {
            items.addAll(item.list);
        }
        holder.recycler.setAdapter(adapter);
    }

    @NonNull
    @Override
    public CaseMoreHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_case_more, viewGroup, false);
        return new CaseMoreHolder(view);
    }

    public static class CaseMoreHolder extends RecyclerView.ViewHolder {
        public RecyclerView recycler;

        public CaseMoreHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler_case);
            // The layout manager is set once per holder: two columns, scrolling vertically.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recycler.setLayoutManager(layoutManager);
        }
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public CaseMoreAdapter setClickListener(ItemCallback<WeddingCaseItem> clickListener) {
        this.clickListener = clickListener;
        return this;
    }


    /**
     * Returns this so setup calls can be chained.
     */
    public CaseMoreAdapter setSecondListener(ItemCallback<WeddingCaseItem> secondListener) {
        this.secondListener = secondListener;
        return this;
    }
}
