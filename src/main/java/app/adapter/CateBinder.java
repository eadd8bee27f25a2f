/*
 * Renders each category tag as one title view showing "#" plus the item's name. The first row gets
 * a left margin, and every other row has it reset to zero. The hover flag picks the colour and
 * background pair, and the selected flag picks the variant within that pair. A debounced tap
 * passes the tag to an optional callback.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.wedqq.detail.bean.CateItem;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import library.util.ItemCallback;

/**
 * Each holder wraps a single TextView, and every visual property is rewritten on each bind, so
 * recycled holders never keep a previous tag's look.
 */
public class CateBinder extends ItemBinder<CateItem, CateBinder.CateViewHolder> {

    /**
     * The click handler reads this field when the tap happens, not at bind time, so replacing or
     * nulling it affects rows that are already bound.
     */
    public ItemCallback<CateItem> listener;

    public CateBinder(ItemCallback<CateItem> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CateBinder.CateViewHolder holder, @NonNull CateItem cateItem) {

        // The cast works only because the title view carries RecyclerView.LayoutParams, which
        // holds when it is the root of the inflated item layout.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getTitle().getLayoutParams();

        // only the first tag gets a left margin
        if (getPosition(holder) == 0) {
            layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_20);
        } else {
            // The margin must be cleared explicitly: a recycled holder first bound at position 0
            // would otherwise keep the margin at any later position.
            layoutParams.leftMargin = 0;
        }

        // A new listener is made on every bind and captures the current item, so a recycled holder
        // always reports the tag it now shows.
        holder.getTitle().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onItemClick(cateItem);
            }
        });

        holder.getTitle().setText("#" + cateItem.name);

        // Both the colour selector and the background are set in each branch, so switching hover
        // on or off never leaves half of the previous style behind.
        if (cateItem.is_hover) {
            holder.getTitle().setTextColor(ContextCompat.getColorStateList(holder.itemView.getContext(), com.peltebex.wedqq.R.color.text_color_320328_ffffff_selector));
            holder.getTitle().setBackgroundResource(com.peltebex.wedqq.R.drawable.selector_cate_hover_bg);
        } else {
            holder.getTitle().setTextColor(ContextCompat.getColorStateList(holder.itemView.getContext(), com.peltebex.wedqq.R.color.text_color_ffffff_320328_selector));
            holder.getTitle().setBackgroundResource(com.peltebex.wedqq.R.drawable.selector_cate_bg);
        }

        // Setting selected after the selectors are applied makes both state lists pick their
        // selected variant for this tag.
        holder.getTitle().setSelected(cateItem.is_selected);
    }

    @NonNull
    @Override
    public CateBinder.CateViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(com.peltebex.wedqq.R.layout.item_cate, viewGroup, false);
        return new CateBinder.CateViewHolder(root);
    }

    public static class CateViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CateViewHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(com.peltebex.wedqq.R.id.tv_title);
        }

        public TextView getTitle() {
            return title;
        }
    }
}
