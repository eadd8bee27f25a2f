/*
 * Binds one hall of a hotel into a row with a name, a cover image, the hotel name and a tag, and
 * opens a page when the row is tapped. Even and odd adapter positions show different spacer views.
 * A tap logs an analytics event with the hotel name and the hotel and hall IDs. It then opens
 * pano_url in a web view when present, choosing BridgeWebViewActivity only once privacy is
 * accepted; without pano_url it passes the IDs to WebLocalDataManager. Each bind resets the
 * visibility and content of every view it uses, so recycled rows carry nothing over.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;
import com.peltebex.wedqq.manager.WebLocalDataManager;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import app.share.PrivacyVersion;
import binder.ItemBinder;
import util.ListUtils;

public class HotelServiceViewBinder extends ItemBinder<HotelServiceItem, HotelServiceViewBinder.HotelServiceHolder> {

    @Override
    public void onBindViewHolder(@NonNull HotelServiceHolder holder, @NonNull HotelServiceItem hotel) {

        // Position 0, 2 and so on show contentView, while 1, 3 and so on show leftView. The
        // position is read at bind time, and -1 (no position) gives -1 % 2 = -1, which takes the
        // odd branch.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.getContentView(holder).setVisibility(View.VISIBLE);
            holder.getLeftView(holder).setVisibility(View.GONE);
        } else {
            holder.getContentView(holder).setVisibility(View.GONE);
            holder.getLeftView(holder).setVisibility(View.VISIBLE);
        }
        // Only the exact string "1" shows the tag icon, which then wins over any tag text.
        // Otherwise the first entry of tags is shown when the list is non-empty, and the tag is
        // hidden when it is empty.
        if ("1".equals(hotel.is_has_ex)) {
            holder.getTagIcon(holder).setVisibility(View.VISIBLE);
            holder.getTagText(holder).setVisibility(View.GONE);
        } else {
            holder.getTagIcon(holder).setVisibility(View.GONE);
            if (!ListUtils.isEmpty(hotel.tags)) {
                holder.getTagText(holder).setVisibility(View.VISIBLE);
                holder.getTagText(holder).setText(hotel.tags.get(0));
            } else {
                holder.getTagText(holder).setVisibility(View.GONE);
            }
        }

        holder.getNameText(holder).setText(hotel.name);
        // With an empty cover no image is loaded, and the previous row's image is cleared from a
        // recycled view.
        if (!TextUtils.isEmpty(hotel.cover)) {
            holder.getCover(holder).displayImage(hotel.cover, HLLoadingImageView.Type.MIDDLE);
        } else {
            holder.getCover(holder).setImageDrawable(null);
        }
        holder.getDescText(holder).setText(hotel.hotel_name);

        // The listener is replaced on every bind and captures this item, so a tap always acts on
        // the item last bound to the row.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                DataEventParams params = new DataEventParams();
                params.putParams("hotel_name", hotel.hotel_name);
                params.putParams("hotel_ID", hotel.hotel_id);
                params.putParams("hall_ID", hotel.hall_id);
                Analytics.trackEvent(holder.itemView.getContext(), "hoteldetail_hall_click", params);
                if (!TextUtils.isEmpty(hotel.pano_url)) {
                    // With privacy accepted, the page opens in BridgeWebViewActivity; otherwise it
                    // opens in WebViewActivity, with the same URL and title.
                    if (PrivacyVersion.hasAcceptedPrivacy()) {
                        BridgeWebViewActivity.start(holder.itemView.getContext(), hotel.pano_url, hotel.hotel_name);
                    } else {
                        WebViewActivity.launch(holder.itemView.getContext(), hotel.pano_url, hotel.hotel_name);
                    }
                } else {
                    // A null hotel_name becomes an empty string for the sixth argument. The second
                    // argument still receives the raw value, which may be null.
                    String name = hotel.hotel_name;
                    if (name == null) {
                        name = "";
                    }
                    WebLocalDataManager.loadHotelDetail(holder.itemView.getContext(), hotel.hotel_name, hotel.id, hotel.hotel_id, hotel.hall_id, name, "1");
                }
            }
        });
    }

    @NonNull
    @Override
    public HotelServiceHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_hotel_field_list, viewGroup, false);
        return new HotelServiceHolder(view);
    }

    public static class HotelServiceHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public HLLoadingImageView cover;
        public TextView descText;
        public ImageView tagIcon;
        public TextView tagText;
        public View leftView, contentView;

        public HotelServiceHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
            descText = itemView.findViewById(R.id.tv_desc);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            tagText = itemView.findViewById(R.id.tv_tag);
            leftView = itemView.findViewById(R.id.view_left);
            contentView = itemView.findViewById(R.id.view);
        }

        public static HLLoadingImageView getCover(HotelServiceHolder holder) {
            return holder.cover;
        }

        public static ImageView getTagIcon(HotelServiceHolder holder) {
            return holder.tagIcon;
        }

        public static TextView getDescText(HotelServiceHolder holder) {
            return holder.descText;
        }

        public static TextView getNameText(HotelServiceHolder holder) {
            return holder.nameText;
        }

        public static TextView getTagText(HotelServiceHolder holder) {
            return holder.tagText;
        }

        public static View getContentView(HotelServiceHolder holder) {
            return holder.contentView;
        }

        public static View getLeftView(HotelServiceHolder holder) {
            return holder.leftView;
        }
    }
}
