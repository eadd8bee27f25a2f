/*
 * Registers one code-built row binder so a list adapter can show WeddingPlanBean items as planner
 * rows. onCreateViewHolder builds the avatar and the text column once per holder. Because rows are
 * recycled, onBindViewHolder refills every view for the item now shown. A tap passes only the
 * planner's id to the detail screen.
 */
package com.peltebex.wedqq.serviceappoint.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.serviceappoint.ServicePlannerDetailActivity;
import com.peltebex.wedqq.serviceappoint.bean.WeddingPlanBean;
import com.peltebex.wedqq.view.LoadingImageView;

import library.base.recycler.RecyclerAdapter;
import me.drakeet.multitype.ItemViewBinder;
import screen.ScreenUtils;

/**
 * 婚礼统筹师列表：每行头像、姓名、从业年限和地区、擅长风格，点击进入统筹师详情
 */
public class PlannerListHelper {

    /**
     * Must be called before WeddingPlanBean items reach the adapter, since the adapter finds the
     * binder by item class.
     */
    public static void setup(RecyclerAdapter adapter, Activity activity) {
        adapter.register(WeddingPlanBean.class, new PlannerBinder());
    }

    static class PlannerBinder extends ItemViewBinder<WeddingPlanBean, PlannerBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            // One 15dp value pads the row on all sides and separates the text column from the
            // avatar.
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LoadingImageView avatarImage = new LoadingImageView(context);
            int avatarSize = ScreenUtils.dp2px(context, 60);
            row.addView(avatarImage, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            // Zero width with weight 1 gives the texts all the width to the right of the avatar.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView nameText = new TextView(context);
            nameText.setTextSize(15);
            nameText.setTextColor(Color.parseColor("#333333"));
            texts.addView(nameText);
            TextView descText = new TextView(context);
            descText.setTextSize(12);
            descText.setTextColor(Color.parseColor("#999999"));
            texts.addView(descText);
            TextView styleText = new TextView(context);
            styleText.setTextSize(12);
            styleText.setTextColor(Color.parseColor("#999999"));
            texts.addView(styleText);
            return new ViewHolder(row, avatarImage, nameText, descText, styleText);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final WeddingPlanBean item) {
            holder.avatarImage.loadImage(item.avatar, LoadingImageView.Type.SMALL);
            holder.nameText.setText(item.name);
            // Years and region are joined with two spaces, and each is dropped when empty. Year
            // "3" and region "R" give "从业3年  R", year alone gives "从业3年", and neither gives empty
            // text, which clears a recycled row.
            StringBuilder desc = new StringBuilder();
            if (!TextUtils.isEmpty(item.year)) {
                desc.append("从业").append(item.year).append("年");
            }
            if (!TextUtils.isEmpty(item.region_name)) {
                if (desc.length() > 0) {
                    desc.append("  ");
                }
                desc.append(item.region_name);
            }
            holder.descText.setText(desc);
            // The style is shown as given and hidden when empty. Visibility is set on every bind,
            // so a reused row shows the line again for a planner that has a style.
            holder.styleText.setText(item.style);
            holder.styleText.setVisibility(TextUtils.isEmpty(item.style) ? View.GONE : View.VISIBLE);
            // Set on each bind so the captured item is the one now shown; only its id is passed
            // on.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServicePlannerDetailActivity.start(v.getContext(), item.id);
                }
            });
        }

        /**
         * Holds the views built in onCreateViewHolder, so binding needs no lookups.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            LoadingImageView avatarImage;
            TextView nameText;
            TextView descText;
            TextView styleText;

            ViewHolder(View itemView, LoadingImageView avatarImage, TextView nameText, TextView descText, TextView styleText) {
                super(itemView);
                this.avatarImage = avatarImage;
                this.nameText = nameText;
                this.descText = descText;
                this.styleText = styleText;
            }
        }
    }
}
