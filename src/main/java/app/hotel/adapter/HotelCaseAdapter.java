/*
 * Binds hotel case items into list rows and routes taps on them. onCreateViewHolder inflates one
 * row layout and wraps it in a holder that looks up its child views once. onBindViewHolder then
 * fills the title, subtitle and cover, and shows a play icon only for items with a non-empty video
 * path. Every bind sets a new click listener that captures that bind's item, so a recycled row
 * always acts on the item it currently shows.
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
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.cate.HotelCaseDetailActivity;
import com.peltebex.wedqq.homepage.cate.bean.HotelCaseItem;

import java.util.ArrayList;
import java.util.List;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import util.ListUtils;

public class HotelCaseAdapter extends ItemBinder<HotelCaseItem, HotelCaseAdapter.HotelCaseViewHolder> {
    @NonNull
    @Override
    public HotelCaseViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false lets the row keep the layout params from its
        // XML, while RecyclerView remains the one that attaches it.
        final View inflate = layoutInflater.inflate(R.layout.item_hotel_case, viewGroup, false);
        return new HotelCaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull HotelCaseViewHolder holder, @NonNull final HotelCaseItem item) {
        // Both branches set visibility because holders are reused; without the else, a row that
        // showed a video case would keep its play icon for a case without one. TextUtils.isEmpty
        // treats a null path as empty.
        if (!TextUtils.isEmpty(item.path)) {
            holder.getPlayIcon().setVisibility(View.VISIBLE);
            holder.getPlayIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getPlayIcon().setVisibility(View.GONE);
        }
        holder.getTitle().setText(item.title);
        holder.getCover().loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.getDesc().setText(item.subtitle);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A tap plays the case's video when it has a path, else opens the detail screen when
                // the case has images. Otherwise the tap does nothing.
                if (!TextUtils.isEmpty(item.path)) {
                    // The player takes a list and a start index. Here the list holds one entry
                    // built from the case, so index 0 plays it, the case title goes in as the
                    // screen title, and the entry's own title is left empty.
                    List<VideoItem> videoItemList = new ArrayList<>();
                    VideoItem videoItem = new VideoItem("");
                    videoItem.cover = item.cover;
                    videoItem.url = item.path;
                    videoItem.title = "";
                    videoItemList.add(videoItem);
                    VideoActivity.start(holder.itemView.getContext(), videoItemList, 0, item.title);
                } else if (!ListUtils.isEmpty(item.images)) {
                    // Reached only when the path is empty and the images list is non-empty; the
                    // whole item is handed to the detail screen.
                    HotelCaseDetailActivity.start(holder.itemView.getContext(),item);
                }
            }
        });

    }

    public static class HotelCaseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HLLoadingImageView cover;
        public LinearLayout itemLayout;
        public TextView desc;
        public View divider;
        public View leftView;
        public ImageView playIcon;

        /**
         * Looks up every child view once per holder, so binding does no view searches.
         */
        public HotelCaseViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
            itemLayout = itemView.findViewById(R.id.ll_item);
            desc = itemView.findViewById(R.id.tv_desc);
            divider = itemView.findViewById(R.id.view);
            leftView = itemView.findViewById(R.id.view_left);
            playIcon = itemView.findViewById(R.id.iv_play);
        }

        public HLLoadingImageView getCover() {
            return cover;
        }

        public ImageView getPlayIcon() {
            return playIcon;
        }

        public TextView getDesc() {
            return desc;
        }

        public TextView getTitle() {
            return title;
        }
    }
}
