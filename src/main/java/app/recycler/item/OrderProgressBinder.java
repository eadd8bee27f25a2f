/*
 * Draws one step of a vertical order payment timeline: title, subtitle and amount, a dot between
 * top and bottom connector lines, and a date shown only once paid. The first adapter row hides its
 * top line, and a row whose is_last is "1" hides its bottom line, so the lines join into one
 * track. is_pay picks one of two palettes. Each bind sets every visibility and color in both
 * branches, so recycled holders keep nothing from earlier rows.
 */
package app.recycler.item;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoListItem;
import com.peltebex.wedqq.usercenter.bean.AttrItem;

import library.util.ItemCallback;

/**
 * 类描述：订单进度 item
 */

public class OrderProgressBinder extends ItemBinder<CustomerOrderInfoListItem, OrderProgressBinder.OrderProgressHolder> {
    private ItemCallback<AttrItem> listener;

    private int position;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void bind(@NonNull OrderProgressHolder holder, @NonNull CustomerOrderInfoListItem item) {
        holder.getTitleView().setText(item.title);
        holder.getSubtitleView().setText(item.subtitle);
        holder.getPriceView().setText(item.amount);
        // The absolute adapter position is the row's place in the outermost adapter at bind time.
        // INVISIBLE rather than GONE keeps the line's space, so the row's layout does not shift.
        if (holder.getAbsoluteAdapterPosition() == 0) {
            holder.getLineTopView().setVisibility(View.INVISIBLE);
        } else {
            holder.getLineTopView().setVisibility(View.VISIBLE);
        }
        // is_last is compared as the string "1"; any other value, null included, leaves the bottom
        // line visible.
        if ("1".equals(item.is_last)) {
            holder.getLineBottomView().setVisibility(View.INVISIBLE);
        } else {
            holder.getLineBottomView().setVisibility(View.VISIBLE);
        }

        //已支付
        if ("1".equals(item.is_pay)) {
            // Only when is_pay equals "1": the date shows item.time, and the lines, dot and texts
            // take the paid palette.
            holder.getDateView().setVisibility(View.VISIBLE);
            holder.getDateView().setText(item.time);
            holder.getLineTopView().setBackgroundResource(R.color.ff4500);
            holder.getLineBottomView().setBackgroundResource(R.color.ff4500);
            holder.getDotView().setImageResource(R.drawable.dot_ff4500);
            holder.getTitleView().setTextColor(Color.parseColor("#373C42"));
            holder.getSubtitleView().setTextColor(Color.parseColor("#68676C"));
            holder.getPriceView().setTextColor(Color.parseColor("#FF4500"));
        } else {
            //未支付
            holder.getDateView().setVisibility(View.GONE);
            // The date is GONE, so its space collapses; its text is left as it was because the
            // view is hidden. The three texts share one muted color.
            holder.getTitleView().setTextColor(Color.parseColor("#939CA8"));
            holder.getSubtitleView().setTextColor(Color.parseColor("#939CA8"));
            holder.getPriceView().setTextColor(Color.parseColor("#939CA8"));
            holder.getLineTopView().setBackgroundResource(R.color.e8ecf2);
            holder.getLineBottomView().setBackgroundResource(R.color.e8ecf2);
            holder.getDotView().setImageResource(R.drawable.dot_c7ccd4);
        }

    }

    @NonNull
    @Override
    public OrderProgressHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_collect, parent, false);
        return new OrderProgressHolder(root);
    }

    /**
     * Returns this binder so the call can be chained where the binder is registered.
     */
    public OrderProgressBinder setListener(ItemCallback<AttrItem> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores the position on the binder itself, so one value is shared by every row this binder
     * binds.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Holds the seven row views, looked up once. The two connector lines are TextViews drawn only
     * through their background resource.
     */
    public static class OrderProgressHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private TextView lineTopView;
        private ImageView dotView;
        private TextView lineBottomView;
        private TextView dateView;
        private TextView priceView;


        public OrderProgressHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            lineTopView = itemView.findViewById(R.id.tv_line_top);
            dotView = itemView.findViewById(R.id.iv_dot);
            lineBottomView = itemView.findViewById(R.id.tv_line_bottom);
            dateView = itemView.findViewById(R.id.tv_date);
            priceView = itemView.findViewById(R.id.tv_price);
        }

        public ImageView getDotView() {
            return dotView;
        }

        public TextView getDateView() {
            return dateView;
        }

        public TextView getLineBottomView() {
            return lineBottomView;
        }

        public TextView getLineTopView() {
            return lineTopView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}
