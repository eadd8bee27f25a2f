/*
 * Shows a String in one text view. The detail header uses it for the chips in its horizontal tag
 * list. A tagListener can be stored through the chained setter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import com.peltebex.wedqq.R;
import library.util.ItemCallback;

public class TagAdapter extends ItemBinder<String, TagAdapter.TagViewHolder> {

    public ItemCallback<String> tagListener;

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_aigc_dream_detail_tag, parent, false);
        return new TagViewHolder(view);
    }

    /**
     * Only the text is set; nothing in the row depends on its position or on earlier binds.
     */
    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, @NonNull String item) {

        // 内容
        holder.titleText.setText(item);

    }

    public TagAdapter setTagListener(ItemCallback<String> listener) {
        this.tagListener = listener;
        return this;
    }

    /**
     * Finds tv_title once for each inflated layout.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

}
