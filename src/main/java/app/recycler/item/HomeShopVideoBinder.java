/*
 * Binds one store promo video card in a list. Bind shows the first entry of visit_videos as the
 * cover, the duration and the playback target, plus the hotel name, the last part of its region
 * and the view count. A click raises the count on the item itself, opens VideoActivity with a
 * one-entry playlist, then reports the view through VideoViewMoudle. The holder looks up its views
 * once, so each bind only fills them.
 */
package app.recycler.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;

import com.peltebex.haloui.view.HLLoadingImageView;
import library.base.bean.BaseHaloBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.HomeShopVideoItem;
import com.peltebex.wedqq.manager.moudle.VideoViewMoudle;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页门店宣传 item
 */

public class HomeShopVideoBinder extends binder.ItemBinder<HomeShopVideoItem, HomeShopVideoBinder.HomeShopVideoHolder> {
    @Override
    public void bind(@NonNull HomeShopVideoHolder holder, @NonNull final HomeShopVideoItem item) {
        // Every read of visit_videos uses index 0, so the list must hold at least one entry or get
        // throws.
        holder.getCoverView().loadImage(item.visit_videos.get(0).path, HLLoadingImageView.Type.MIDDLE);
        // Splits duration into whole minutes (/60) and remaining seconds (%60), padding each with
        // a leading zero below 10. An integer duration of 125 gives 02:05, and 605 gives 10:05.
        holder.getTimeView().setText((item.visit_videos.get(0).duration / 60 < 10 ? "0" : "") + (item.visit_videos.get(0).duration / 60) + ":" + (item.visit_videos.get(0).duration % 60 < 10 ? "0" : "") + (item.visit_videos.get(0).duration % 60));
        holder.getNameView().setText(item.hotel.name);
        if (!TextUtils.isEmpty(item.hotel.region_name)) {
            // Keeps only the text after the last tab: A, B and C joined by tabs shows C, and a
            // name with no tab shows in full.
            String[] area = item.hotel.region_name.split("\t");
            holder.getAreaView().setText(area[area.length - 1]);
        } else {
            // Clears the text so a recycled holder shows no region from its earlier row.
            holder.getAreaView().setText("");
        }
        holder.getViewsCountView().setText(item.view_num + "");
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //添加观看数++
                item.view_num++;
                // The count is raised on the item object itself and shown at once, so it survives
                // a rebind of this row. It stays raised whether the report below succeeds or
                // fails.
                holder.getViewsCountView().setText(item.view_num + "");
                List<VideoItem> videoItems = new ArrayList<>();
                videoItems.add(new VideoItem(item.visit_videos.get(0).video, item.visit_videos.get(0).name, item.visit_videos.get(0).cover));
                VideoActivity.start(holder.itemView.getContext(), videoItems, 0, item.visit_videos.get(0).name);
                // Reports the view with the item id and the type visit. Both callbacks are empty,
                // so the result changes nothing on screen.
                new VideoViewMoudle().viewAdd(holder.itemView.getContext(), item.id, "visit", new VideoViewMoudle.CallBack() {
                    @Override
                    public void onSuccess(BaseHaloBean model) {

                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public HomeShopVideoHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_shop_video, parent, false);
        return new HomeShopVideoHolder(root);
    }

    public static class HomeShopVideoHolder extends RecyclerView.ViewHolder {

        private HLLoadingImageView coverView;
        private TextView timeView;
        private TextView nameView;
        private TextView areaView;
        private ImageView viewsIconView;
        private TextView viewsCountView;

        public HomeShopVideoHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            timeView = itemView.findViewById(R.id.tv_time);
            nameView = itemView.findViewById(R.id.tv_name);
            areaView = itemView.findViewById(R.id.tv_area);
            viewsIconView = itemView.findViewById(R.id.iv_views);
            viewsCountView = itemView.findViewById(R.id.tv_views_num);
        }

        public TextView getAreaView() {
            return areaView;
        }

        public HLLoadingImageView getCoverView() {
            return coverView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView getViewsCountView() {
            return viewsCountView;
        }
    }
}
