/*
 * Binds hotel hall service items into rows and routes their taps. Binding sets the 360 icon, an
 * order tag, either an extra-tag icon or the first text tag, a divider or left spacer chosen by
 * position parity, and the name, profile and cover. Tapping a panorama item logs an analytics
 * event, then opens its panorama URL in one of two web views depending on privacy consent, or
 * calls the local hotel detail loader when there is no URL. Any other item opens a photo viewer.
 * The icon and the tap use the same panorama test, so they agree.
 */
package app.hotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.peltebex.wedqq.view.HLPhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import app.share.PrivacyVersion;
import binder.ItemBinder;
import util.ListUtils;

/**
 * 酒店服务
 */
public class HotelServiceAdapter extends ItemBinder<HotelServiceItem, HotelServiceAdapter.HotelServiceViewHolder> {
    @NonNull
    @Override
    public HotelServiceViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.item_hotel_service_list, viewGroup, false);
        return new HotelServiceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull HotelServiceViewHolder holder, @NonNull final HotelServiceItem item) {
        // A missing or empty is_has_pano counts as a panorama, just like "1"; writing
        // "1".equals(...) keeps a null value from throwing.
        if ("1".equals(item.is_has_pano) || TextUtils.isEmpty(item.is_has_pano)) {
            holder.getPanoIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getPanoIcon().setVisibility(View.GONE);
        }

        // TextUtils.equals is null-safe, so a null is_order simply hides the tag.
        if (TextUtils.equals("1",item.is_order)){
            holder.getOrderTag().setVisibility(View.VISIBLE);
        }else {
            holder.getOrderTag().setVisibility(View.GONE);
        }

        // Even positions show the divider and odd ones the left spacer, so 0 and 2 get the divider
        // while 1 and 3 get the spacer. If the holder has no adapter position yet,
        // getAdapterPosition returns -1, and -1 % 2 is -1 in Java, so the spacer branch runs.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.getDividerView().setVisibility(View.VISIBLE);
            holder.getLeftView().setVisibility(View.GONE);
        } else {
            holder.getDividerView().setVisibility(View.GONE);
            holder.getLeftView().setVisibility(View.VISIBLE);
        }

        // When is_has_ex equals "1", the icon replaces the text tag. Otherwise only the first
        // entry of tags is shown, and an empty or null list hides the text.
        if ("1".equals(item.is_has_ex)) {
            holder.getTagIcon().setVisibility(View.VISIBLE);
            holder.getTagText().setVisibility(View.GONE);
        } else {
            holder.getTagIcon().setVisibility(View.GONE);

            if (!ListUtils.isEmpty(item.tags)) {
                holder.getTagText().setVisibility(View.VISIBLE);
                holder.getTagText().setText(item.tags.get(0));
            } else {
                holder.getTagText().setVisibility(View.GONE);
            }
        }

        holder.getTitle().setText(item.name);

        if (!TextUtils.isEmpty(item.cover)) {
            holder.getCover().loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        }

        holder.getDesc().setText(item.profile);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Uses the same condition as the icon above, so only rows showing the 360 icon
                // take this branch.
                if ("1".equals(item.is_has_pano) || TextUtils.isEmpty(item.is_has_pano)) {
                    // hoteldetail_hall_click is logged before navigating, with hotel name, hotel
                    // id and hall id; it fires even when no panorama URL exists.
                    DataEventParams params = new DataEventParams();
                    params.putParams("hotel_name", item.hotel_name);
                    params.putParams("hotel_ID", item.hotel_id);
                    params.putParams("hall_ID", item.hall_id);
                    Analytics.trackEvent(holder.itemView.getContext(), "hoteldetail_hall_click", params);
                    // With a URL, the bridged web view is used only after privacy consent;
                    // otherwise the plain web view opens the same URL with the hotel name as
                    // title. Without a URL, the local loader gets the hotel name twice (the second
                    // copy turned from null into an empty string) plus the item, hotel and hall
                    // ids.
                    if (!TextUtils.isEmpty(item.pano_url)) {
                        if (PrivacyVersion.hasAcceptedPrivacy()) {
                            BridgeWebViewActivity.start(holder.itemView.getContext(), item.pano_url, item.hotel_name);
                        } else {
                            WebViewActivity.launch(holder.itemView.getContext(), item.pano_url, item.hotel_name);
                        }
                    } else {
                        //本地化
                        WebLocalDataManager.loadHotelDetail(holder.itemView.getContext(), item.hotel_name, item.id, item.hotel_id, item.hall_id, item.hotel_name == null ? "" : item.hotel_name, "1");
                    }
                } else {
                    // The viewer opens at index 0 with the flag false; an item with no images
                    // shows just its cover as a one-entry list.
                    if (!ListUtils.isEmpty(item.images)) {
                        HLPhotoViewActivity.start(holder.itemView.getContext(), item.images, 0, false);
                    } else {
                        List<String> images = new ArrayList<>();
                        images.add(item.cover);
                        HLPhotoViewActivity.start(holder.itemView.getContext(), images, 0, false);
                    }
                }

            }
        });
    }

    public static class HotelServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HLLoadingImageView cover;
        public LinearLayout itemLayout;
        public TextView desc;
        public View divider;
        public View leftView;
        public ImageView tagIcon;
        public TextView tagText;
        public TextView orderTag;
        public ImageView panoIcon;

        /**
         * Looks up each child view once per holder, using the ids of item_hotel_service_list.
         */
        public HotelServiceViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
            itemLayout = itemView.findViewById(R.id.ll_item);
            desc = itemView.findViewById(R.id.tv_desc);
            divider = itemView.findViewById(R.id.view);
            leftView = itemView.findViewById(R.id.view_left);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            tagText = itemView.findViewById(R.id.tv_tag);
            orderTag = itemView.findViewById(R.id.tv_order_tag);
            panoIcon = itemView.findViewById(R.id.iv_360);
        }

        public HLLoadingImageView getCover() {
            return cover;
        }

        public ImageView getTagIcon() {
            return tagIcon;
        }

        public ImageView getPanoIcon() {
            return panoIcon;
        }

        public TextView getDesc() {
            return desc;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getOrderTag() {
            return orderTag;
        }

        public TextView getTagText() {
            return tagText;
        }

        public View getDividerView() { return divider;
        }

        public View getLeftView() {
            return leftView;
        }
    }
}
