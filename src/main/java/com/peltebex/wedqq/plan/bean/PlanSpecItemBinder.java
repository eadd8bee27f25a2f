/*
 * Binder for spec cards in a gallery. Each bind first lets the optional CardPaddingHelper adjust
 * the card from its position and the adapter's item count. It then loads the background image and
 * fills in title, description and price. A tap opens a detail list for planId and the item's type.
 * The source field decides which of the two list activities opens, by comparison with
 * PlanSpecLCActivity's simple name.
 */
package com.peltebex.wedqq.plan.bean;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.speedrecyclerview.scale.CardPaddingHelper;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.plan.WeddingDetailListActivity;
import com.peltebex.wedqq.licheng.plan.PlanSpecLCActivity;
import com.peltebex.wedqq.licheng.plan.WeddingDetailListLCActivity;

import binder.ItemBinder;
import library.view.LoadingImageView;

/**
 * 套餐规格画廊中的一张卡片：背景图、标题、描述和价格。卡片左右边距由 CardPaddingHelper 设置，
 * 点击卡片打开这个规格的详细清单。
 */
public class PlanSpecItemBinder extends ItemBinder<PlanSpecItem, PlanSpecItemBinder.SpecHolder> {

    private final CardPaddingHelper paddingHelper;
    /**
     * Passed to the detail list on every tap. It is the same for all cards bound by this instance.
     */
    private final String planId;
    // 打开本画廊的页面名：从立成的规格页来时，点击打开立成的明细清单
    private final String source;

    /**
     * With no source given, taps always open WeddingDetailListActivity.
     */
    public PlanSpecItemBinder(CardPaddingHelper paddingHelper, String planId) {
        this(paddingHelper, planId, null);
    }

    public PlanSpecItemBinder(CardPaddingHelper paddingHelper, String planId, String source) {
        this.paddingHelper = paddingHelper;
        this.planId = planId;
        this.source = source;
    }

    @NonNull
    @Override
    protected SpecHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SpecHolder(inflater.inflate(R.layout.item_plan_spec, parent, false));
    }

    @Override
    protected void bind(@NonNull SpecHolder holder, @NonNull final PlanSpecItem item) {
        if (paddingHelper != null) {
            // Called on every bind with the current position and total count, so the card's
            // padding follows its place after the list changes.
            paddingHelper.onBindViewHolder(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        }
        holder.coverView.loadUrl(item.background_image, LoadingImageView.Type.BIG);
        holder.titleView.setText(item.title);
        holder.descView.setText(item.description);
        // Example: price "1999" shows as ¥1999, while a null or empty price shows nothing rather
        // than a bare currency sign.
        holder.priceView.setText(TextUtils.isEmpty(item.price) ? "" : "¥" + item.price);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on the class name, so a null source simply falls to the else
                // branch.
                if (PlanSpecLCActivity.class.getSimpleName().equals(source)) {
                    WeddingDetailListLCActivity.start(v.getContext(), planId, item.type);
                } else {
                    WeddingDetailListActivity.start(v.getContext(), planId, item.type);
                }
            }
        });
    }

    static class SpecHolder extends RecyclerView.ViewHolder {
        LoadingImageView coverView;
        TextView titleView;
        TextView descView;
        TextView priceView;

        SpecHolder(View itemView) {
            super(itemView);
            coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
