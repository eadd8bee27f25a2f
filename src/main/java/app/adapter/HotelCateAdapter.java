/*
 * Binds hotel entries into cells showing a cover, a bold name and an optional tag icon, and a tap
 * opens the hotel detail screen for that hotel's id.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.HotelItem;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivityNewV3;
import com.peltebex.wedqq.manager.FontManager;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;

/**
 * 地方类型适配器
 */
public class HotelCateAdapter extends ItemBinder<HotelItem, HotelCateAdapter.HotelViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull HotelViewHolder holder, @NonNull HotelItem hotel) {
        // The tag shows only when is_has_ex is the string "1". Any other value, null included,
        // hides it, and putting the literal first keeps a null field from throwing.
        if ("1".equals(hotel.is_has_ex)) {
            holder.tag.setVisibility(View.VISIBLE);
        } else {
            holder.tag.setVisibility(View.GONE);
        }

        // Every space in the name becomes a line break, e.g. "Grand Hotel" renders on two lines.
        // replaceAll takes a regex, but a single space matches itself literally. The name must be
        // non-null here.
        String name = hotel.name.replaceAll(" ", "\n");
        holder.name.setText(name);
        holder.cover.loadImage(hotel.cover, HLLoadingImageView.Type.MIDDLE);

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                CateHotelDetailActivityNewV3.launch(holder.itemView.getContext(), hotel.id);
            }
        });
    }

    @NonNull
    @Override
    public HotelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_hotel_cate_list, parent, false);
        return new HotelViewHolder(view);
    }

    public static class HotelViewHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView cover;
        public TextView name;
        public ImageView tag;

        public HotelViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
            // The bold typeface is applied once, when the holder is created, so bound rows keep it
            // without onBindViewHolder setting it again.
            FontManager.setTypeface(name, Typeface.BOLD);
            tag = itemView.findViewById(R.id.iv_tag);
        }
    }
}
