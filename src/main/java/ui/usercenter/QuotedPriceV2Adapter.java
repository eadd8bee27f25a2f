/*
 * Binds quoted-price items into RecyclerView rows whose controls depend on the item's status. bind
 * numbers the title from the position and fills the sale name and wedding date, then takes one of
 * two branches. Status "1" shows the date range, the notice icon and the detail view with their
 * callbacks, and makes the row tappable. Any other status shows a fixed expired message, hides
 * those two views, shows the contact view and removes the row click. Both branches set visibility
 * on every toggled view, so a recycled row never keeps the other branch's state.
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
import binder.ItemBinder;
import library.util.ItemCallback;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.QuotedPriceItem;

import util.NumberUtil;

public class QuotedPriceV2Adapter extends ItemBinder<QuotedPriceItem, QuotedPriceV2Adapter.QuotedPriceV2Holder> {
    /**
     * Called from the detail view, which is visible only for valid plans.
     */
    public ItemCallback<QuotedPriceItem> consultListener;
    /**
     * Called from the notice icon, which is visible only for valid plans.
     */
    public ItemCallback<QuotedPriceItem> detailListener;
    public ExpiredCallback<QuotedPriceItem> expiredListener;
    /**
     * Called from the contact view, which is visible only for expired plans.
     */
    public ItemCallback<QuotedPriceItem> selectListener;
    /**
     * Called from a tap on the whole row, which is wired only for valid plans.
     */
    public ItemCallback<QuotedPriceItem> itemListener;

    /**
     * Caches the seven row views by id once per inflated view; each static getter returns one
     * field.
     */
    public static class QuotedPriceV2Holder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView saleNameView;
        public TextView dateView;
        public TextView expireView;
        public ImageView noticeIcon;
        public TextView detailView;
        public TextView contactView;

        public QuotedPriceV2Holder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            expireView = itemView.findViewById(R.id.tv_created_expire_datetime);
            noticeIcon = itemView.findViewById(R.id.tv_datetime_notice);
            detailView = itemView.findViewById(R.id.tv_show_detail);
            dateView = itemView.findViewById(R.id.tv_date);
            contactView = itemView.findViewById(R.id.tv_contact_consultant);
            saleNameView = itemView.findViewById(R.id.tv_sale_name);
        }

        public static TextView getContactView(QuotedPriceV2Holder holder) {
            return holder.contactView;
        }

        public static TextView getExpireView(QuotedPriceV2Holder holder) {
            return holder.expireView;
        }

        public static TextView getDateView(QuotedPriceV2Holder holder) {
            return holder.dateView;
        }

        public static ImageView getNoticeIcon(QuotedPriceV2Holder holder) {
            return holder.noticeIcon;
        }

        public static TextView getSaleNameView(QuotedPriceV2Holder holder) {
            return holder.saleNameView;
        }

        public static TextView getDetailView(QuotedPriceV2Holder holder) {
            return holder.detailView;
        }

        public static TextView getTitleView(QuotedPriceV2Holder holder) {
            return holder.titleView;
        }
    }

    @NonNull
    @Override
    public QuotedPriceV2Holder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_quoted_price_v2, parent, false);
        return new QuotedPriceV2Holder(view);
    }

    @Override
    public void bind(@NonNull QuotedPriceV2Holder holder, @NonNull QuotedPriceItem item) {
        // The title is a fixed prefix plus NumberUtil.format of the 1-based position, so position
        // 0 passes 1.
        QuotedPriceV2Holder.getTitleView(holder).setText("方案" + NumberUtil.format(getPosition(holder) + 1));
        // Written back to item.title so callbacks see the label as it is displayed.
        item.title = QuotedPriceV2Holder.getTitleView(holder).getText().toString();
        QuotedPriceV2Holder.getSaleNameView(holder).setText(item.sale_name);
        QuotedPriceV2Holder.getDateView(holder).setText(item.wedding_date);
        // This listener is attached on every bind, but the contact view is shown only in the
        // expired branch, so selectListener fires only for expired plans.
        QuotedPriceV2Holder.getContactView(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (selectListener!=null) {
                    selectListener.call(item);
                }
            }
        });

        // Status "1" is a plan that is still valid; anything else is shown as expired
        if ("1".equals(item.status)) {
            // For a valid plan, the created time and the expiry are joined with "-", and a null
            // part shows as the text null.
            QuotedPriceV2Holder.getExpireView(holder).setText(item.created_at + "-" + item.expire_datetime);
            QuotedPriceV2Holder.getNoticeIcon(holder).setVisibility(View.VISIBLE);
            // Tapping the notice icon reports to detailListener.
            QuotedPriceV2Holder.getNoticeIcon(holder).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (detailListener!=null){
                        detailListener.call(item);
                    }
                }
            });

            QuotedPriceV2Holder.getDetailView(holder).setVisibility(View.VISIBLE);
            // The detail view reports to consultListener, not to detailListener.
            QuotedPriceV2Holder.getDetailView(holder).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (consultListener!=null) {
                        consultListener.call(item);
                    }
                }
            });
            // The contact view is hidden for valid plans, so only the expired layout offers it.
            QuotedPriceV2Holder.getContactView(holder).setVisibility(View.GONE);

            // Only valid plans get a row click. The expired branch clears it, so a
            // recycled row that last held a valid plan does not call itemListener.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (itemListener!=null) {
                        itemListener.call(item);
                    }
                }
            });
        } else {
            // Reached for any status other than "1", including null, because the test is written
            // as "1".equals(status) and never dereferences the status.
            QuotedPriceV2Holder.getExpireView(holder).setText("该方案已过期");
            QuotedPriceV2Holder.getNoticeIcon(holder).setVisibility(View.GONE);
            QuotedPriceV2Holder.getDetailView(holder).setVisibility(View.GONE);
            QuotedPriceV2Holder.getContactView(holder).setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
        }
    }


    /**
     * Each setter stores its callback and returns this for chaining. The fields are read at tap
     * time, so a setter can be called before or after binding.
     */
    public QuotedPriceV2Adapter setSelectListener(ItemCallback<QuotedPriceItem> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public QuotedPriceV2Adapter setConsultListener(ItemCallback<QuotedPriceItem> consultListener) {
        this.consultListener = consultListener;
        return this;
    }

    public QuotedPriceV2Adapter setItemListener(ItemCallback<QuotedPriceItem> itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public QuotedPriceV2Adapter setExpiredListener(ExpiredCallback<QuotedPriceItem> expiredListener) {
        this.expiredListener = expiredListener;
        return this;
    }

    public QuotedPriceV2Adapter setDetailListener(ItemCallback<QuotedPriceItem> detailListener) {
        this.detailListener = detailListener;
        return this;
    }

    /**
     * Single-method callback type used for expiredListener; it takes the item through accept
     * rather than call.
     */
    public interface ExpiredCallback<T> {
        void accept(T data);
    }
}
