/*
 * Shows one payment record as a title and a labelled payment date. Tapping the row opens
 * HLPhotoViewActivity on a one-image list that holds the record's poster_url.
 */
package app.recycler.item;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoListItem;
import com.peltebex.wedqq.usercenter.bean.AttrItem;
import com.peltebex.wedqq.view.HLPhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

import library.util.ItemCallback;

/**
 * 类描述：付款 item
 */

public class PaymentBinder extends ItemBinder<CustomerOrderInfoListItem, PaymentBinder.PaymentHolder> {
    private ItemCallback<AttrItem> listener;

    private int position;

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void bind(@NonNull PaymentHolder holder, @NonNull CustomerOrderInfoListItem item) {
        holder.getTitleView().setText(item.title);
        // This is plain string concatenation, so a null pay_time shows the label followed by the
        // text null.
        holder.getSubtitleView().setText("付款日期：" + item.pay_time);
        // A new listener replaces the old one on each bind, so a recycled holder always opens the
        // poster of the item it now shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                List<String> uls = new ArrayList<>();
                uls.add(item.poster_url);
                // Index 0 selects the single poster as the first image shown.
                HLPhotoViewActivity.start(holder.itemView.getContext(), uls, 0, true);
            }
        });
    }


    @NonNull
    @Override
    public PaymentHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_payment, parent, false);
        return new PaymentHolder(root);
    }

    /**
     * Returns this binder so the call can be chained at registration.
     */
    public PaymentBinder setListener(ItemCallback<AttrItem> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The position is kept on the binder, one value for every row it binds.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Caches the title and subtitle views once per inflated row.
     */
    public static class PaymentHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;


        public PaymentHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}
