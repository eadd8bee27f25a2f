/*
 * Shows a ServiceSubListItem as a goods row. The row has a cover image, a top line on the first
 * row only, and a status button with three states decided by the item's is_choose and the
 * binder-wide chosenFlag. An item with is_choose "1" shows a non-clickable "已选择" label. Otherwise,
 * if chosenFlag is "1", the button is hidden. Otherwise the button shows "我选这套" and sends
 * debounced taps to chooseListener. A tap anywhere on the row goes to itemListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.ServiceSubListItem;
import library.util.ItemCallback;

public class ServiceSubListAdapter extends ItemBinder<ServiceSubListItem, ServiceSubListAdapter.ServiceSubListViewHolder> {

    public ItemCallback<ServiceSubListItem> chooseListener;
    public ItemCallback<ServiceSubListItem> itemListener;

    /**
     * Shared by every row. setChosenFlag only stores the value, so rows that are already bound
     * change only when they are bound again.
     */
    public String chosenFlag;

    @NonNull
    @Override
    public ServiceSubListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_order_detail_decorate_list_goods, parent, false);
        return new ServiceSubListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceSubListViewHolder holder, @NonNull ServiceSubListItem item) {

        // 第一个显示顶部横线
        if (holder.getAbsoluteAdapterPosition() == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        // 封面
        holder.coverImage.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);

        // Resets the button first so a recycled holder that last showed "我选这套" does not keep that
        // listener in the other two states. setOnClickListener makes a view clickable even when
        // passed null, so setClickable(false) has to come after it.
        holder.statusText.setOnClickListener(null);
        holder.statusText.setClickable(false);

        // Calling "1".equals(...) copes with a null is_choose. The item's own flag is checked
        // first, so is_choose "1" shows the label even when chosenFlag is also "1".
        if ("1".equals(item.is_choose)) {   // 已选择
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("已选择");
            holder.statusText.setBackgroundResource(R.drawable.btn_939ca8_bg_c2);
        } else if ("1".equals(chosenFlag)) {   // 标记为1时隐藏
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("我选这套");
            holder.statusText.setBackgroundResource(R.drawable.btn_323038_bg_c2);
            // 选我
            holder.statusText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (chooseListener != null) {
                        chooseListener.onItem(item);
                    }
                }
            });
        }

        // 整个item的点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Called without a null check, so setItemListener must be called before any row
                // can be tapped.
                itemListener.onItem(item);
            }
        });
    }

    /**
     * Takes effect only on the next bind, so the list needs a refresh after this call.
     */
    public void setChosenFlag(String flag) {
        this.chosenFlag = flag;
    }

    public ServiceSubListAdapter setItemListener(ItemCallback<ServiceSubListItem> listener) {
        this.itemListener = listener;
        return this;
    }

    /**
     * Returns this so it can be chained with setItemListener.
     */
    public ServiceSubListAdapter setChooseListener(ItemCallback<ServiceSubListItem> listener) {
        this.chooseListener = listener;
        return this;
    }

    public static class ServiceSubListViewHolder extends RecyclerView.ViewHolder {

        public HLLoadingImageView coverImage;
        public TextView statusText;
        public View topLine;

        public ServiceSubListViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            statusText = itemView.findViewById(R.id.tv_status);
            topLine = itemView.findViewById(R.id.view_top_line);
        }
    }
}
