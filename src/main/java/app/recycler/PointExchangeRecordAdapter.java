/*
 * Renders the user's point-exchange records. Each row shows the goods title, cover, score cost,
 * exchange time and a delivery-status badge. The status string picks the badge text and background
 * color. Tapping a row opens the goods detail screen for the record's goods id. The adapter keeps
 * no state; everything shown comes from the bound item.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.MinePointGoodsDetailActivity;
import com.peltebex.wedqq.usercenter.bean.MinePointItem;

/**
 * 积分兑换记录
 */
public class PointExchangeRecordAdapter extends ItemBinder<MinePointItem, PointExchangeRecordAdapter.PointExchangeViewHolder> {

    public PointExchangeRecordAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull PointExchangeViewHolder ho, @NonNull final MinePointItem item) {
        ho.title.setText(item.title);
        ho.cover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        ho.price.setText(item.score);
        // The date is appended to a fixed label, so an empty date still shows the label. The
        // switch below needs a non-null status, because a switch on a null String throws
        // NullPointerException.
        ho.exchangeTime.setText("兑换时间：" + item.date);
        // Only status codes "0", "1" and "2" are mapped. Any other value clears the text and
        // background so nothing carries over from a recycled holder.
        switch (item.status) {
            case "0": //待发货
                ho.status.setText("待发货");
                ho.status.setBackgroundResource(R.color.E03E5D);
                break;
            case "1": //已发货
                ho.status.setText("已发货");
                ho.status.setBackgroundResource(R.color.a32666A);
                break;
            case "2": //已签收
                ho.status.setText("已签收");
                // The color for this state is taken from a different R class than the other two
                // states, so that resource must exist there.
                ho.status.setBackgroundResource(com.peltebex.app.R.color.a323038);
                break;
            default:
                ho.status.setText("");
                // Resource id 0 removes the background, so a recycled badge does not keep the
                // color of its previous status.
                ho.status.setBackgroundResource(0);
                break;
        }

        ho.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Navigation uses goods_id, not a record id, so every record for the same goods
                // opens the same detail page.
                MinePointGoodsDetailActivity.start(ho.itemView.getContext(), item.goods_id);
            }
        });
    }

    @NonNull
    @Override
    public PointExchangeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_mine_points_goods_exchange_record_list, parent, false);
        return new PointExchangeViewHolder(v);
    }


    public static class PointExchangeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public HLLoadingImageView cover;
        public View contentView;
        public TextView title;
        public TextView price;  //价格
        public TextView status; //状态
        public TextView exchangeTime;

        public PointExchangeViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_name);
            cover = v.findViewById(R.id.iv_cover);
            container = v.findViewById(R.id.ll_item);
            price = v.findViewById(R.id.tv_price);
            status = v.findViewById(R.id.tv_status);
            exchangeTime = v.findViewById(R.id.tv_exchange_time);
        }

    }
}
