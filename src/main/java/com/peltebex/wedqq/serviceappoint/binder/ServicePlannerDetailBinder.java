/*
 * Registers two binders on a MultiTypeAdapter so a planner detail list can mix a header item with
 * case items, each picked by the item's class. Both binders build their views in code in
 * onCreateViewHolder and keep them in holders. onBindViewHolder only refills text and images,
 * which lets rows be recycled. The header binder joins the planner's years, region and styles into
 * text lines. The case binder opens the full picture set for the tapped case.
 */
package com.peltebex.wedqq.serviceappoint.binder;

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

import com.peltebex.wedqq.serviceappoint.ServicePlannerPicsActivity;
import com.peltebex.wedqq.serviceappoint.bean.ServicePlannerDetailBannerBean;
import com.peltebex.wedqq.serviceappoint.bean.ServicePlannerDetailBean;
import com.peltebex.wedqq.serviceappoint.bean.ServicePlannerDetailItemBean;
import com.peltebex.wedqq.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import screen.ScreenUtils;

/**
 * 婚礼统筹师详情：顶部统筹师信息（头像、姓名、从业年限、地区、风格），下面是作品案例（封面和标题，点击看全部图片）
 */
public class ServicePlannerDetailBinder {

    public static void register(MultiTypeAdapter adapter, Activity activity) {
        adapter.register(ServicePlannerDetailBannerBean.class, new PlannerBannerBinder());
        adapter.register(ServicePlannerDetailItemBean.class, new PlannerCaseBinder());
    }

    /**
     * Header row with the avatar on the left, then a vertical column of name, description and
     * styles.
     */
    static class PlannerBannerBinder extends ItemViewBinder<ServicePlannerDetailBannerBean, PlannerBannerBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LoadingImageView avatarImage = new LoadingImageView(context);
            // The avatar is a 60dp square, and the 15dp padding is applied on all four sides of
            // the header.
            int avatarSize = ScreenUtils.dp2px(context, 60);
            layout.addView(avatarImage, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            LinearLayout info = new LinearLayout(context);
            info.setOrientation(LinearLayout.VERTICAL);
            info.setPadding(padding, 0, 0, 0);
            // Zero width with weight 1 gives the info column all the space to the right of the
            // avatar.
            layout.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView nameText = new TextView(context);
            nameText.setTextSize(16);
            nameText.setTextColor(Color.parseColor("#333333"));
            info.addView(nameText);
            TextView descText = new TextView(context);
            descText.setTextSize(12);
            descText.setTextColor(Color.parseColor("#999999"));
            info.addView(descText);
            TextView styleText = new TextView(context);
            styleText.setTextSize(12);
            styleText.setTextColor(Color.parseColor("#999999"));
            info.addView(styleText);
            return new ViewHolder(layout, avatarImage, nameText, descText, styleText);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ServicePlannerDetailBannerBean item) {
            holder.avatarImage.loadImage(item.avatar, LoadingImageView.Type.SMALL);
            holder.nameText.setText(item.name);
            // The description joins years and region with two spaces, dropping each part when it
            // is empty. Year "5" and region "R" give "从业5年  R", region alone gives "R", and
            // neither gives empty text.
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
            // Style names are joined with " / ", so two styles A and B give "A / B". A null list
            // leaves the builder empty.
            StringBuilder styles = new StringBuilder();
            if (item.styles != null) {
                for (ServicePlannerDetailBean.ServicePlannerDetailData.PlannerBean.StylesBean style : item.styles) {
                    if (styles.length() > 0) {
                        styles.append(" / ");
                    }
                    styles.append(style.getName());
                }
            }
            holder.styleText.setText(styles);
            // Hides the style line when there are no styles, so the header has no blank row.
            // Visibility is set on every bind, so a recycled header becomes visible again when
            // styles exist.
            holder.styleText.setVisibility(styles.length() > 0 ? View.VISIBLE : View.GONE);
        }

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

    /**
     * Case row with a full-width cover above its title. The top padding is 0, so cases follow each
     * other separated only by bottom padding.
     */
    static class PlannerCaseBinder extends ItemViewBinder<ServicePlannerDetailItemBean, PlannerCaseBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, 0, padding, padding);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LoadingImageView coverImage = new LoadingImageView(context);
            // 封面按 1125:636 的比例铺满宽度
            int width = ScreenUtils.getScreenWidth(context) - padding * 2;
            // The height is computed once per holder from the screen width minus both side
            // paddings. With a 1080-pixel screen and 45-pixel padding, the width passed in is 990.
            layout.addView(coverImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1125, 636, width)));
            TextView titleText = new TextView(context);
            titleText.setTextSize(14);
            titleText.setTextColor(Color.parseColor("#333333"));
            // Half the padding separates the title from the cover.
            titleText.setPadding(0, padding / 2, 0, 0);
            layout.addView(titleText);
            return new ViewHolder(layout, coverImage, titleText);
        }

        @Override
        protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ServicePlannerDetailItemBean item) {
            // Cases load with the BIG image type, unlike the SMALL avatar in the header.
            holder.coverImage.loadImage(item.getCover(), LoadingImageView.Type.BIG);
            holder.titleText.setText(item.getTitle());
            // Reset on every bind so a reused row opens the case it now shows. The whole item is
            // handed to the pictures screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServicePlannerPicsActivity.start(v.getContext(), item);
                }
            });
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            LoadingImageView coverImage;
            TextView titleText;

            ViewHolder(View itemView, LoadingImageView coverImage, TextView titleText) {
                super(itemView);
                this.coverImage = coverImage;
                this.titleText = titleText;
            }
        }
    }
}
