/*
 * Draws one step of a horizontal progress bar: a label and a dot between left and right connector
 * lines. A value of "1" gives the reached palette, and any other value gives the pending one. The
 * label text then decides the ends: a label with 首款 is the left end and a label with 尾款 is the
 * right end. The holder records the label's gravity from the layout so each bind can restore it.
 */
package app.recycler.item;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.AttrItem;

import library.util.ItemCallback;

/**
 * 类描述：进度 item
 */

public class ProgressBinder extends ItemBinder<AttrItem, ProgressBinder.ProgressHolder> {
    private ItemCallback<AttrItem> listener;

    @SuppressLint({"RtlHardcoded"})
    @Override
    public void bind(@NonNull ProgressHolder holder, @NonNull AttrItem item) {
        holder.getLabelView().setText(item.label);
        // value is compared as the string "1"; null or anything else shows the pending state.
        if ("1".equals(item.value)) {
            holder.getLabelView().setTextColor(Color.parseColor("#323038"));
            holder.getLineLeftView().setBackgroundColor(Color.parseColor("#80CF98"));
            holder.getLineRightView().setBackgroundColor(Color.parseColor("#80CF98"));
            holder.getDotView().setImageResource(R.drawable.dot_green);
        } else {

            holder.getLabelView().setTextColor(Color.parseColor("#95949D"));
            holder.getLineLeftView().setBackgroundColor(Color.parseColor("#ECECEC"));
            holder.getLineRightView().setBackgroundColor(Color.parseColor("#ECECEC"));
            holder.getDotView().setImageResource(R.drawable.dot_gray);
        }

        // Lines and gravity are set back first, so a recycled holder does not keep a hidden
        // line or gravity from an earlier row.
        holder.getLineLeftView().setVisibility(View.VISIBLE);
        holder.getLineRightView().setVisibility(View.VISIBLE);
        holder.getLabelView().setGravity(holder.labelGravity);
        // item.label must be non-null here, or contains throws. A label holding 首款 loses its left
        // line and aligns left. Gravity.LEFT does not mirror in right-to-left layouts, which is
        // what the RtlHardcoded suppression covers.
        if (item.label.contains("首款")) {
            holder.getLineLeftView().setVisibility(View.GONE);
            holder.getLabelView().setGravity(Gravity.LEFT);
        }

        // This check runs after 首款, so a label holding both words ends with both lines hidden and
        // right gravity.
        if (item.label.contains("尾款")) {
            holder.getLineRightView().setVisibility(View.GONE);
            holder.getLabelView().setGravity(Gravity.RIGHT);
        }

    }

    @NonNull
    @Override
    public ProgressHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_collect_progress, parent, false);
        return new ProgressHolder(root);
    }

    /**
     * Returns this binder so the call can be chained.
     */
    public ProgressBinder setListener(ItemCallback<AttrItem> listener) {
        this.listener = listener;
        return this;
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {
        private TextView labelView;
        private View lineLeftView;
        private ImageView dotView;
        private View lineRightView;
        /**
         * Gravity is read from the inflated layout before any bind changes it, and is used as the
         * reset value.
         */
        private int labelGravity;

        public ProgressHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_title);
            labelGravity = labelView.getGravity();
            lineLeftView = itemView.findViewById(R.id.view_line_left);
            dotView = itemView.findViewById(R.id.iv_dot);
            lineRightView = itemView.findViewById(R.id.view_line_right);
        }

        public ImageView getDotView() {
            return dotView;
        }

        public TextView getLabelView() {
            return labelView;
        }

        public View getLineLeftView() {
            return lineLeftView;
        }

        public View getLineRightView() {
            return lineRightView;
        }
    }
}
