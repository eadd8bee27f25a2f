/*
 * Binds AttrItem rows through ItemBinder. createViewHolder inflates the row, and the holder keeps
 * its two text views plus the type-title view's original background. bind uses item.value to
 * choose which text view shows and how it looks, and it forwards row taps to clickListener, which
 * is set with the chaining setter.
 */
package app.recycler.item;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.AttrItem;

import library.util.ItemCallback;

public class AttrAdapter extends ItemBinder<AttrItem, AttrAdapter.AttrViewHolder> {
    /**
     * Can be null, and a tap then does nothing. The click handler reads this field when the tap
     * happens, so setting it after rows are bound still applies to them.
     */
    public ItemCallback<AttrItem> clickListener;

    @Override public @NonNull AttrViewHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_customer_info_detail_type, parent, false);
        return new AttrViewHolder(view);
    }

    @Override public void bind(@NonNull AttrViewHolder holder, @NonNull AttrItem item) {
        // Only the values "0" and "1" use the type-title view. Any other value, null included,
        // uses the plain title. Both branches set both visibilities because a recycled holder may
        // still show the other view.
        if("0".equals(item.value) || "1".equals(item.value)){
            holder.typeTitleView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
            holder.typeTitleView.setText(item.label);
            // "0" clears the background. "1" puts back the drawable the holder captured when it
            // was built.
            if("0".equals(item.value)){
                holder.typeTitleView.setBackgroundResource(R.drawable.bg_none);
            }else{
                holder.typeTitleView.setBackground(holder.typeTitleBackground);
            }
        }else{
            holder.typeTitleView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.label);
        }
        // A new handler is made on each bind and captures this item, so a recycled holder reports
        // the row it now shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                if(clickListener != null){
                    clickListener.call(item);
                }
            }
        });
        // This pairs the text color with the background chosen above: "0" gets one color and every
        // other value gets the other.
        if(!"0".equals(item.value)){
            holder.typeTitleView.setTextColor(Color.parseColor("#323038"));
        }else{
            holder.typeTitleView.setTextColor(Color.parseColor("#95949D"));
        }
    }

    public static class AttrViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView typeTitleView;
        public Drawable typeTitleBackground;

        public AttrViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            typeTitleView = itemView.findViewById(R.id.tv_type_title);
            // This is read once at construction, before any bind swaps in bg_none, so later "1"
            // rows can restore the layout's own background.
            typeTitleBackground = typeTitleView.getBackground();
        }
    }

    public AttrAdapter setClickListener(ItemCallback<AttrItem> clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
