/*
 * Binds an OfflineStoreItem into a store card whose contact buttons are the same for every store
 * and whose content comes from the item. bindItem first installs the click handlers. It then
 * switches between the store tag and the business hours by is_open and sets the bottom margin by
 * is_last. Last, it fills the cover, title, address and hours. The holder caches every child view
 * once per inflated row, and unlike the other store binders, this one takes no item callback.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.OfflineStoreItem;
import com.peltebex.wedqq.manager.HL53ServerManager;

import binder.ItemBinder;
import util.PhoneUtil;

public class OfflineStoreViewBinder extends ItemBinder<OfflineStoreItem, OfflineStoreViewBinder.OfflineStoreViewHolder> {

    @NonNull
    @Override
    public OfflineStoreViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_offline_store, parent, false);
        return new OfflineStoreViewHolder(root);
    }

    @Override
    public void bindItem(@NonNull OfflineStoreViewHolder viewHolder, @NonNull OfflineStoreItem item) {
        // The wechat layout and the call layout both start the same HL53ServerManager flow with
        // the clicked view's context.
        viewHolder.getWechatLayout().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                HL53ServerManager.startServer(view.getContext());
            }
        });
        viewHolder.getCallLayout().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                HL53ServerManager.startServer(view.getContext());
            }
        });
        // The call text dials one fixed number literal through PhoneUtil, whichever store the row
        // shows.
        viewHolder.getCallView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                PhoneUtil.callPhone(view.getContext(), "4000-000-000");
            }
        });
        // An open store shows its business hours, otherwise the store tag is shown
        if ("1".equals(item.is_open)) {
            // Only the exact string "1" counts as open. Null or any other value, such as "0",
            // takes the else branch, and calling equals on the literal tolerates a null is_open.
            viewHolder.getStoreTagIcon().setVisibility(View.GONE);
            viewHolder.getTimeView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getStoreTagIcon().setVisibility(View.VISIBLE);
            viewHolder.getTimeView().setVisibility(View.GONE);
        }
        // The last row gets no bottom gap and every other row gets the dp_40 dimension. Both cases
        // assign the margin, so recycled rows do not keep a stale value.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        if (item.is_last) {
            params.bottomMargin = 0;
        } else {
            params.bottomMargin = (int) viewHolder.itemView.getResources().getDimension(R.dimen.dp_40);
        }
        // The cover uses the BIG load type, as the other store cards do.
        viewHolder.getCoverImage().loadImage(item.cover, HLLoadingImageView.Type.BIG);
        viewHolder.getTitleView().setText(item.title);
        // The address shows only when non-empty; hiding it avoids an empty line on the card.
        if (!TextUtils.isEmpty(item.address)) {
            viewHolder.getAddressView().setVisibility(View.VISIBLE);
            viewHolder.getAddressView().setText(item.address);
        } else {
            viewHolder.getAddressView().setVisibility(View.GONE);
        }
        // The hours are set regardless of is_open, since the view's visibility was already chosen
        // above.
        viewHolder.getTimeView().setText(item.business_hours);
    }

    public static class OfflineStoreViewHolder extends RecyclerView.ViewHolder {

        private ImageView storeTagIcon;
        private HLLoadingImageView coverImage;
        private TextView titleView;
        private TextView addressView;
        private LinearLayout wechatLayout;
        private LinearLayout callLayout;
        private TextView timeView;
        private TextView callView;

        /**
         * Views are found once per inflated row, so bindItem only updates them.
         */
        public OfflineStoreViewHolder(@NonNull View itemView) {
            super(itemView);
            storeTagIcon = itemView.findViewById(R.id.iv_store_tag);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
            wechatLayout = itemView.findViewById(R.id.ll_wechat);
            callLayout = itemView.findViewById(R.id.ll_call);
            timeView = itemView.findViewById(R.id.tv_time);
            callView = itemView.findViewById(R.id.tv_call);
        }

        public ImageView getStoreTagIcon() {
            return storeTagIcon;
        }

        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getAddressView() {
            return addressView;
        }

        public LinearLayout getWechatLayout() {
            return wechatLayout;
        }

        public LinearLayout getCallLayout() {
            return callLayout;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView getCallView() {
            return callView;
        }
    }
}
