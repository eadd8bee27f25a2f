/*
 * Binds quoted-price items into RecyclerView rows and routes taps to two optional callbacks.
 * createViewHolder inflates the row and lets the shared ItemDecorator prepare it. bind asks the
 * decorator to decorate the row for its position and the current item count, numbers the title
 * from the position, and fills the sale name, wedding date and created-to-expiry range. Taps on
 * the notice icon go to firstListener, and taps on the whole row or the more view go to
 * itemListener. Listeners are read when a tap happens, so setting them after binding still takes
 * effect.
 */
package ui.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import recycler.ItemDecorator;
import binder.ItemBinder;
import library.util.ItemCallback;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.QuotedPriceItem;

public class QuotedPriceAdapter extends ItemBinder<QuotedPriceItem, QuotedPriceAdapter.QuotedPriceHolder> {
    /**
     * Comes from the constructor and is used on every create and bind, so a null decorator makes
     * createViewHolder throw NullPointerException.
     */
    public ItemDecorator decorator;
    /**
     * Called for taps on the row and on the more view; while it is null, those taps do nothing.
     */
    public ItemCallback<QuotedPriceItem> itemListener;
    /**
     * Called for taps on the notice icon; while it is null, those taps do nothing.
     */
    public ItemCallback<QuotedPriceItem> firstListener;

    public QuotedPriceAdapter(ItemDecorator decorator) {
        this.decorator = decorator;
    }

    /**
     * Caches the six row views by id once per inflated view; each static getter returns one field.
     */
    public static class QuotedPriceHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView moreView;
        public TextView saleNameView;
        public TextView dateView;
        public TextView expireView;
        public ImageView noticeIcon;

        public QuotedPriceHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            expireView = itemView.findViewById(R.id.tv_created_expire_datetime);
            noticeIcon = itemView.findViewById(R.id.tv_datetime_notice);
            dateView = itemView.findViewById(R.id.tv_date);
            saleNameView = itemView.findViewById(R.id.tv_sale_name);
        }

        public static TextView getExpireView(QuotedPriceHolder holder) {
            return holder.expireView;
        }

        public static TextView getDateView(QuotedPriceHolder holder) {
            return holder.dateView;
        }

        public static ImageView getNoticeIcon(QuotedPriceHolder holder) {
            return holder.noticeIcon;
        }

        public static TextView getMoreView(QuotedPriceHolder holder) {
            return holder.moreView;
        }

        public static TextView getSaleNameView(QuotedPriceHolder holder) {
            return holder.saleNameView;
        }

        public static TextView getTitleView(QuotedPriceHolder holder) {
            return holder.titleView;
        }
    }

    @NonNull
    @Override
    public QuotedPriceHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_quoted_price_usercenter, parent, false);
        // prepare runs once per inflated view, before the holder is built, while decorate runs on
        // every bind.
        decorator.prepare(view);
        return new QuotedPriceHolder(view);
    }

    @Override
    public void bind(@NonNull QuotedPriceHolder holder, @NonNull QuotedPriceItem item) {
        // Decoration is applied first, using the position and count at bind time, so it follows
        // where the row sits now rather than where it sat when it was created.
        decorator.decorate(holder.itemView, getPosition(holder), getAdapter().getItemCount());

        // The title is a fixed prefix plus the 1-based position: position 0 shows 1 and position 4
        // shows 5.
        QuotedPriceHolder.getTitleView(holder).setText("报价方案" + (getPosition(holder) + 1));
        // The displayed title is written back into item.title so callbacks receive the numbered
        // label. It changes if the item is later bound at another position.
        item.title = QuotedPriceHolder.getTitleView(holder).getText().toString();
        QuotedPriceHolder.getSaleNameView(holder).setText(item.sale_name);
        QuotedPriceHolder.getDateView(holder).setText(item.wedding_date);
        // The two raw strings are joined with "-", and a null field shows as the text null.
        QuotedPriceHolder.getExpireView(holder).setText(item.created_at + "-" + item.expire_datetime);
        QuotedPriceHolder.getNoticeIcon(holder).setVisibility(View.VISIBLE);
        QuotedPriceHolder.getNoticeIcon(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (firstListener != null) {
                    firstListener.call(item);
                }
            }
        });

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (itemListener!=null) {
                    itemListener.call(item);
                }
            }
        });
        // The row and the more view share itemListener, so either tap delivers the same item.
        QuotedPriceHolder.getMoreView(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (itemListener!=null) {
                    itemListener.call(item);
                }
            }
        });
    }


    /**
     * Returns this so the setters can be chained after the constructor.
     */
    public QuotedPriceAdapter setItemListener(ItemCallback<QuotedPriceItem> itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public QuotedPriceAdapter setFirstListener(ItemCallback<QuotedPriceItem> firstListener) {
        this.firstListener = firstListener;
        return this;
    }
}
