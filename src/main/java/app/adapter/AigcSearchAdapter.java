/*
 * Binds AIGC search results into rows with a category tag, title, subtitle, cover and a count or
 * duration label, and sends a tap on the whole row to one of three detail screens. A non-empty num
 * marks an image result, which opens the dream detail when is_super_dream is set and the image
 * detail otherwise. An empty num marks a video result. The is_first flag on the item, not the
 * row's position, picks which of two separators the row shows.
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
import com.peltebex.wedqq.detail.AIGCDreamDetailActivity;
import com.peltebex.wedqq.detail.AIGCImageDetailActivity;
import com.peltebex.wedqq.detail.AIGCVideoDetailActivity;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;

public class AigcSearchAdapter extends ItemBinder<AIGCListItem, AigcSearchAdapter.AigcSearchViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull AigcSearchViewHolder holder, @NonNull AIGCListItem item) {
        // Exactly one of the two separators is visible: line10 for items flagged is_first, line1
        // for all others. Both are set on every bind so recycled rows are reset.
        if (item.is_first) {
            holder.line10.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.GONE);
        } else {
            holder.line10.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        }
        holder.subtitle.setText(item.subtitle);
        // The category is prefixed with "#", e.g. cate_name "wedding" shows "#wedding". A null
        // cate_name shows "#null" through string concatenation.
        holder.cate.setText("#" + item.cate_name);
        holder.title.setText(item.name);
        holder.cover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        if (!TextUtils.isEmpty(item.num)) {
            // e.g. num "8" displays "8张".
            holder.duration.setText(item.num + "张");

            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The choice between dream and image detail is made at tap time from the item
                    // captured by this bind.
                    if (item.is_super_dream) {
                        AIGCDreamDetailActivity.launch(holder.itemView.getContext(), item.name, item.id);
                    } else {
                        AIGCImageDetailActivity.launch(holder.itemView.getContext(), item.name, item.id);
                    }
                }
            });
        } else {
            // Video results show the duration unchanged and always open the video detail, whatever
            // is_super_dream holds.
            holder.duration.setText(item.duration);

            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    AIGCVideoDetailActivity.launch(holder.itemView.getContext(), item.name, item.id);
                }
            });
        }
    }

    @NonNull
    @Override
    public AigcSearchViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_aigc_search, parent, false);
        return new AigcSearchViewHolder(view);
    }

    public static class AigcSearchViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView cate;
        public HLLoadingImageView cover;
        public TextView duration;
        public View line10;
        public View line1;

        public ImageView badge;
        public ImageView tag;

        public AigcSearchViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            cover = itemView.findViewById(R.id.iv_cover);
            tag = itemView.findViewById(R.id.iv_tag);
            badge = itemView.findViewById(R.id.iv_360);
            subtitle = itemView.findViewById(R.id.tv_sub_title);
            cate = itemView.findViewById(R.id.tv_cate);
            line10 = itemView.findViewById(R.id.view_line_10);
            line1 = itemView.findViewById(R.id.view_line_1);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
