/*
 * Binds category topic rows. Each row shows the name with a "#" prefix and a check icon only for
 * the selected category, and a debounced tap passes the category to the listener given at
 * construction.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import library.util.ItemCallback;

public class CateTopicAdapter extends ItemBinder<CateTypeItem, CateTopicAdapter.CateTopicHolder> {
    public ItemCallback<CateTypeItem> clickListener;

    /**
     * The listener may be null, in which case taps are ignored.
     */
    public CateTopicAdapter(ItemCallback<CateTypeItem> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CateTopicHolder holder, @NonNull CateTypeItem item) {
        // The click listener is replaced on every bind, so a recycled row always reports its
        // current item.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener == null) {
                    return;
                }
                clickListener.onItemClick(item);
            }
        });
        holder.titleText.setText("#" + item.name);
        // The check icon is removed from layout (GONE) rather than hidden, so unselected rows take
        // no space for it.
        holder.checkIcon.setVisibility(item.is_selected ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public CateTopicHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_case_topic_cate, viewGroup, false);
        return new CateTopicHolder(view);
    }

    public static class CateTopicHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView checkIcon;

        public CateTopicHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_cate_title);
            checkIcon = itemView.findViewById(R.id.iv_cate_check);
        }
    }
}
