/*
 * Shows one task row: an icon, a title, a subtitle and an action button whose text and background
 * depend on has_question. Both button states open the same h5_url in BridgeWebViewActivity with
 * the title. Only the button is clickable, not the whole row. A divider line shows only on the
 * first adapter row.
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
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoListItem;
import com.peltebex.wedqq.usercenter.bean.AttrItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ItemCallback;

/**
 * 类描述：需要你填写 item
 */

public class QuestionBinder extends ItemBinder<CustomerOrderInfoListItem, QuestionBinder.QuestionHolder> {
    private ItemCallback<AttrItem> listener;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void bind(@NonNull QuestionHolder holder, @NonNull CustomerOrderInfoListItem item) {
        // Position 0 in the outermost adapter shows the line. Every other row hides it with GONE,
        // so it takes no space.
        if (holder.getAbsoluteAdapterPosition() == 0) {
            holder.getLineView().setVisibility(View.VISIBLE);
        } else {
            holder.getLineView().setVisibility(View.GONE);
        }
        holder.getTitleView().setText(item.title);
        holder.getSubtitleView().setText(item.subtitle);
        // Loads item.icon into the round icon view, center-cropped and without animation as the
        // chained calls request. The load starts anew on every bind.
        imageloader.ImageLoader.with(holder.itemView.getContext()).load(item.icon).centerCrop().dontAnimate().into(holder.getIconView());
        // has_question equal to "1" gives 查看 with one background; null or any other value gives
        // 去填写 with the other. Each branch sets both text and background, so recycled holders keep
        // neither.
        if ("1".equals(item.has_question)) {
            holder.getMoreView().setText("查看");
            holder.getMoreView().setBackgroundResource(R.drawable.btn_0c8eff_bg_c15);
        } else {
            holder.getMoreView().setText("去填写");
            holder.getMoreView().setBackgroundResource(R.drawable.btn_f73f1e_ff8b6b_bg_c15);
        }
        // The listener is set on the button each bind, replacing the earlier one, so the captured
        // item is always the one now shown.
        holder.getMoreView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                BridgeWebViewActivity.start(holder.itemView.getContext(), item.h5_url, item.title);
            }
        });

    }

    @NonNull
    @Override
    public QuestionHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_customer_info_detail_question, parent, false);
        return new QuestionHolder(root);
    }

    /**
     * Returns this binder so the call can be chained.
     */
    public QuestionBinder setListener(ItemCallback<AttrItem> listener) {
        this.listener = listener;
        return this;
    }


    public static class QuestionHolder extends RecyclerView.ViewHolder {
        private CircleImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView moreView;
        private View lineView;

        public QuestionHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            moreView = itemView.findViewById(R.id.tv_more);
            lineView = itemView.findViewById(R.id.line);
        }

        public CircleImageView getIconView() {
            return iconView;
        }

        public View getLineView() {
            return lineView;
        }

        public TextView getMoreView() {
            return moreView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}
