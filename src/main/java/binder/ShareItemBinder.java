/*
 * Builds one share-panel cell in code: a 48dp square icon above a 12sp name, centered in a
 * wrap-content column with 12dp padding. bind shows a network image through Glide when the item
 * has a URL and the local res_icon otherwise, then sets a debounced tap handler that passes the
 * item to listener if one is set at tap time.
 */
package binder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.baserooter.dialog.ShareDialogItem;

import app.click.NoDoubleClickListener;
import recycler.ItemClickListener;

/**
 * 分享面板的一项：图标（本地图标或网络图片）在上，名称在下，点击回调 listener。
 */
public class ShareItemBinder extends ItemBinder<ShareDialogItem, ShareItemBinder.ShareItemHolder> {

    public ItemClickListener<ShareDialogItem> listener;

    public ShareItemBinder setListener(ItemClickListener<ShareDialogItem> listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected ShareItemHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Centers the icon and name horizontally inside the column; the name is also centered
        // within its own bounds.
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(parent, 12);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(parent.getContext());
        int size = dp(parent, 48);
        root.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(parent.getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(parent, 8);
        root.addView(name, nameParams);
        return new ShareItemHolder(root, icon, name);
    }

    @Override
    protected void bind(@NonNull ShareItemHolder holder, @NonNull final ShareDialogItem item) {
        // A non-empty url always wins over res_icon; null and empty strings both fall back to the
        // local icon.
        if (!TextUtils.isEmpty(item.url)) {
            Glide.with(holder.iconView).load(item.url).into(holder.iconView);
        } else {
            holder.iconView.setImageResource(item.res_icon);
        }
        holder.nameView.setText(item.name);
        // Replaced on each bind so a recycled cell reports its current item.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    private static int dp(View view, float dp) {
        // The float result is truncated: 48dp at density 1.5 is exactly 72px, while 12dp at 2.625
        // is 31.5, giving 31px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }

    /**
     * Keeps the views built in createViewHolder, which have no ids to find them by.
     */
    public static class ShareItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ShareItemHolder(View itemView, ImageView iconView, TextView nameView) {
            super(itemView);
            this.iconView = iconView;
            this.nameView = nameView;
        }
    }
}
