/*
 * Binds AIGC list entries into rows that show a title, subtitle, cover and a count or duration
 * label, and opens a detail screen when the cover is tapped. The num field decides whether an
 * entry is an image set or a video: a non-empty num means images, otherwise video.
 * onCreateViewHolder looks up the row's views once, and onBindViewHolder refills them each time a
 * row is reused.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.AIGCImageDetailActivity;
import com.peltebex.wedqq.detail.AIGCVideoDetailActivity;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;

public class AigcListAdapter extends ItemBinder<AIGCListItem, AigcListAdapter.AigcListViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull AigcListViewHolder holder, @NonNull AIGCListItem item) {
        // The separator shows at adapter positions 0, 1 and 2 and is hidden from position 3 on.
        // Both branches set visibility because a recycled row keeps the state of its previous
        // bind.
        if (holder.getAbsoluteAdapterPosition() < 3) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        holder.subtitle.setText(item.subtitle);
        // Falls back to name when title is null or empty.
        if (!TextUtils.isEmpty(item.title)) {
            holder.title.setText(item.title);
        } else {
            holder.title.setText(item.name);
        }
        holder.cover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        if (!TextUtils.isEmpty(item.num)) {
            // For image entries the label is the count with the 张 suffix, e.g. num "12" shows
            // "12张", and a tap opens the image detail.
            holder.duration.setText(item.num + "张");
            holder.cover.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    AIGCImageDetailActivity.launch(holder.itemView.getContext(), item.name, item.id);
                }
            });
        } else {
            // Video entries show the duration text unchanged. The cover listener is replaced on
            // every bind, so a recycled row never keeps the previous item's target.
            holder.duration.setText(item.duration);
            holder.cover.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The video detail is launched with name, as the image branch does.
                    AIGCVideoDetailActivity.launch(holder.itemView.getContext(), item.name, item.id);
                }
            });
        }
    }

    @NonNull
    @Override
    public AigcListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_aigc_list, parent, false);
        return new AigcListViewHolder(view);
    }

    public static class AigcListViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public HLLoadingImageView cover;
        public TextView hotel;
        public TextView duration;
        public View line;

        public AigcListViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            cover = itemView.findViewById(R.id.iv_cover);
            subtitle = itemView.findViewById(R.id.tv_sub_title);
            hotel = itemView.findViewById(R.id.tv_hotel);
            line = itemView.findViewById(R.id.view_line_10);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
