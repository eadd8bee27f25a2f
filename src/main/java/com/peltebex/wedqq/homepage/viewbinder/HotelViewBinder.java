/*
 * Binds a HotelItem into a card with a tag badge, a name broken onto a new line at each space, and
 * a cover image sized once per holder from the screen width. The badge is chosen from two string
 * flags compared with "1". A tap logs an analytics event and then opens
 * CateHotelDetailActivityNewV3 with the hotel id.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import binder.ItemBinder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.homepage.bean.HotelItem;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivityNewV3;
import com.peltebex.wedqq.manager.FontManager;
import screen.ScreenUtils;
import utils.ImageSizeUtils;

public class HotelViewBinder extends ItemBinder<HotelItem, HotelViewBinder.HotelViewHolder> {

    @NonNull
    @Override
    public HotelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hotel_cate_list, parent, false);
        return new HotelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotelViewHolder holder, @NonNull final HotelItem item) {
        // The flags compare as strings, so null or any value other than "1" counts as off. Both on
        // gives the group tag, only is_has_ex gives the ai tag, only is_exclusive gives the dujia
        // tag, and neither hides the badge.
        if ("1".equals(item.is_has_ex) && "1".equals(item.is_exclusive)) {
            holder.getTagImage().setVisibility(View.VISIBLE);
            holder.getTagImage().setImageResource(R.drawable.hotel_tag_group);
        } else if ("1".equals(item.is_has_ex)) {
            holder.getTagImage().setVisibility(View.VISIBLE);
            holder.getTagImage().setImageResource(R.drawable.hotel_tag_ai);
        } else if ("1".equals(item.is_exclusive)) {
            holder.getTagImage().setVisibility(View.VISIBLE);
            holder.getTagImage().setImageResource(R.drawable.hotel_tag_dujia);
        } else {
            holder.getTagImage().setVisibility(View.GONE);
        }

        // This writes back into the item, so every later read of item.name, including the click
        // event's hotel_name, sees line breaks. For example "Garden Hall" becomes "Garden\nHall",
        // and binding the same item again changes nothing more. A null name throws here.
        item.name = item.name.replaceAll(" ", "\n");
        holder.getName().setText(item.name);
        holder.getCoverImage().loadImage(item.cover, HLLoadingImageView.Type.BIG);

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The event is tracked before the launch, and both use the context of the tapped
                // row.
                DataEventParams params = new DataEventParams();
                params.putParams("hotel_name", item.name);
                params.putParams("hotel_ID", item.id);
                Analytics.trackEvent(holder.itemView.getContext(), "hotellist_hotel_click", params);
                CateHotelDetailActivityNewV3.launch(holder.itemView.getContext(), item.id);
            }
        });
    }

    public static class HotelViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public HLLoadingImageView coverImage;
        public ImageView tagImage;

        public HotelViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            coverImage = (HLLoadingImageView) view.findViewById(R.id.iv_cover);

            // The width is the screen width less the dp_125 dimension, and the height comes from
            // scaleHeight with 250, 140 and that width. Both are computed once in the constructor,
            // so every bind of this holder reuses the same size.
            int screenWidth = (int) (ScreenUtils.getScreenWidth(view.getContext()) - view.getResources().getDimension(R.dimen.dp_125));
            int screenHeight = ImageSizeUtils.scaleHeight(250, 140, screenWidth);
            // These FrameLayout params assume the cover sits directly in a FrameLayout, and they
            // replace whatever size item_hotel_cate_list declared.
            coverImage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
            // The bold typeface is set once per holder through FontManager because it does not
            // depend on the bound item.
            FontManager.setTypeface(name, Typeface.BOLD);

            tagImage = (ImageView) view.findViewById(R.id.iv_tag);
        }

        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public ImageView getTagImage() {
            return tagImage;
        }

        public TextView getName() {
            return name;
        }
    }
}
