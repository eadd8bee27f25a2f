/*
 * Renders one search result row whose layout and tap target depend on the item's type string:
 * "hotel", "service" or "hall". Each branch sets which badges and labels are visible, which field
 * feeds the subtitle, and which screen a tap opens. A hall with the extra-view flag logs an
 * analytics event first, then opens either a web page or the local hotel detail. Every row,
 * whatever its type, gets a separator chosen by is_first and has its cover image loaded.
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
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivityNewV3;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;
import com.peltebex.wedqq.manager.WebLocalDataManager;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import app.share.PrivacyVersion;
import binder.ItemBinder;

public class CateSearchBinder extends ItemBinder<HotelServiceItem, CateSearchBinder.SearchViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull CateSearchBinder.SearchViewHolder holder, @NonNull HotelServiceItem hotelItem) {
        // Exactly one of the two separators is visible: the thick one marks the first row of a
        // group, and the thin one is used everywhere else.
        if (hotelItem.is_first) {
            holder.getLine10().setVisibility(View.VISIBLE);
            holder.getLine1().setVisibility(View.GONE);
        } else {
            holder.getLine10().setVisibility(View.GONE);
            holder.getLine1().setVisibility(View.VISIBLE);
        }

        // Switching on a String throws NullPointerException when type is null. A type that matches
        // no case changes only the separators and the cover, so the other views keep what the
        // holder showed before.
        switch (hotelItem.type) {
            case "hotel":
                holder.getIcon360().setVisibility(View.GONE);
                holder.getHotel().setVisibility(View.GONE);
                // Only the text before the first single space becomes the title. For example,
                // "Grand Palace Hotel" splits into three parts and shows "Grand", while a name
                // with no space is shown whole.
                String[] name = hotelItem.name.split(" ");
                holder.getTitle().setText(name[0]);

                // Putting the constant first means a null flag simply counts as not "1", and the
                // tag icon stays hidden.
                if ("1".equals(hotelItem.is_has_ex)) {
                    holder.getTagIcon().setVisibility(View.VISIBLE);
                } else {
                    holder.getTagIcon().setVisibility(View.GONE);
                }
                // Hotel rows open the hotel detail screen by hotel_id, unlike service rows, which
                // use id.
                holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        CateHotelDetailActivityNewV3.launch(holder.itemView.getContext(), hotelItem.hotel_id);
                    }
                });
                // Hotel rows take their second line from subtitle, whereas service and hall rows
                // use profile.
                holder.getSubtitle().setText(hotelItem.subtitle);
                break;
            case "service":
                holder.getHotel().setVisibility(View.GONE);
                holder.getIcon360().setVisibility(View.GONE);
                holder.getTagIcon().setVisibility(View.GONE);
                // Service rows open the service detail screen keyed by the item's own id.
                holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        ServiceDetailActivity.start(holder.itemView.getContext(), hotelItem.id);
                    }
                });
                holder.getSubtitle().setText(hotelItem.profile);
                holder.getTitle().setText(hotelItem.name);
                break;
            // Hall rows show the parent hotel's name in its own label. Whether the row gets the
            // 360 badge and a tap action depends on is_has_ex.
            case "hall":
                holder.getTagIcon().setVisibility(View.GONE);
                holder.getHotel().setVisibility(View.VISIBLE);
                holder.getHotel().setText(hotelItem.hotel_name);
                holder.getTitle().setText(hotelItem.name);
                if ("1".equals(hotelItem.is_has_ex)) {
                    holder.getIcon360().setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {

                            // The event records hotel name, hotel ID and hall ID before any
                            // navigation, so it is logged whichever destination follows.
                            DataEventParams dataEventParams=new DataEventParams();
                            dataEventParams.putParams("hotel_name",hotelItem.hotel_name);
                            dataEventParams.putParams("hotel_ID",hotelItem.hotel_id);
                            dataEventParams.putParams("hall_ID",hotelItem.hall_id);

                            Analytics.trackEvent(holder.itemView.getContext(),"hoteldetail_hall_click",dataEventParams);

                            // A non-empty panorama URL opens in a web view. Accepted privacy
                            // chooses the bridge web view activity; otherwise the plain web view
                            // activity is used. An empty or null URL falls back to the local hotel
                            // detail, where only the later hotel-name argument is turned from null
                            // into "".
                            if (!TextUtils.isEmpty(hotelItem.pano_url)) {
                                if (PrivacyVersion.hasAcceptedPrivacy()) {
                                    BridgeWebViewActivity.start(holder.itemView.getContext(), hotelItem.pano_url, hotelItem.hotel_name);
                                }else {
                                    WebViewActivity.launch(holder.itemView.getContext(), hotelItem.pano_url, hotelItem.hotel_name);
                                }
                            } else {
                                WebLocalDataManager.loadHotelDetail(holder.itemView.getContext(), hotelItem.hotel_name, hotelItem.id, hotelItem.hotel_id, hotelItem.hall_id, hotelItem.hotel_name == null ? "" : hotelItem.hotel_name, "1");
                            }

                        }
                    });
                } else {
                    holder.getIcon360().setVisibility(View.GONE);
                    // The listener is cleared because a recycled holder may still carry a tap
                    // action from an earlier row.
                    holder.itemView.setOnClickListener(null);
                }
                // The hotel label opens the hotel detail whether or not the row itself is
                // tappable, so a hall row without the extra view still links to its hotel.
                holder.getHotel().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        CateHotelDetailActivityNewV3.launch(holder.itemView.getContext(), hotelItem.hotel_id);
                    }
                });
                holder.getSubtitle().setText(hotelItem.profile);
                break;
            default:
                break;
        }

        // This runs after the switch for every type, including unknown ones, so the cover always
        // matches the current item.
        holder.getCover().loadImage(hotelItem.cover, HLLoadingImageView.Type.MIDDLE);
    }

    @NonNull
    @Override
    public CateSearchBinder.SearchViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_cate_search, viewGroup, false);
        return new CateSearchBinder.SearchViewHolder(root);
    }

    /**
     * The holder looks up its views once, and every bind then only changes their visibility, text
     * and listeners.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HLLoadingImageView cover;
        public ImageView tagIcon;
        public ImageView icon360;
        public TextView subtitle;
        public TextView hotel;
        public View line10;
        public View line1;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_title);
            this.cover = itemView.findViewById(R.id.iv_cover);
            this.tagIcon = itemView.findViewById(R.id.iv_tag);
            this.icon360 = itemView.findViewById(R.id.iv_360);
            this.subtitle = itemView.findViewById(R.id.tv_sub_title);
            this.hotel = itemView.findViewById(R.id.tv_hotel);
            this.line10 = itemView.findViewById(R.id.view_line_10);
            this.line1 = itemView.findViewById(R.id.view_line_1);
        }

        public HLLoadingImageView getCover() {
            return cover;
        }

        public ImageView getTagIcon() {
            return tagIcon;
        }

        public ImageView getIcon360() {
            return icon360;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getHotel() {
            return hotel;
        }

        public TextView getSubtitle() {
            return subtitle;
        }

        public View getLine1() {
            return line1;
        }

        public View getLine10() {
            return line10;
        }
    }
}
