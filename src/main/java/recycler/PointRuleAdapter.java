/*
 * Binder for rule rows whose view is built in code instead of inflated. The row is a vertical
 * LinearLayout with a bold title TextView above a smaller body TextView, sized through the dp
 * helper. bind fills both texts from the item's title and content fields.
 */
package recycler;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.usercenter.bean.AttrItem;

import binder.ItemBinder;

/**
 * 积分规则的一条：标题加正文，缺哪项就不显示哪项。
 */
public class PointRuleAdapter extends ItemBinder<AttrItem, PointRuleAdapter.PointRuleHolder> {

    @NonNull
    @Override
    protected PointRuleHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(parent, 16);
        root.setPadding(padding, dp(parent, 8), padding, dp(parent, 8));
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(parent.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#323038"));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView content = new TextView(parent.getContext());
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        content.setTextColor(Color.parseColor("#62778C"));
        // Adds 4dp between lines on top of normal spacing; the multiplier of 1 leaves the base
        // line height unchanged.
        content.setLineSpacing(dp(parent, 4), 1f);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 6dp gap stays even when the title is hidden, so a body-only row starts slightly
        // lower.
        contentParams.topMargin = dp(parent, 6);
        root.addView(content, contentParams);
        return new PointRuleHolder(root, title, content);
    }

    @Override
    protected void bind(@NonNull PointRuleHolder holder, @NonNull AttrItem item) {
        // Both views set their visibility on every bind, since a recycled holder may still be
        // hiding a view from its previous item.
        holder.titleView.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        holder.titleView.setText(item.title);
        holder.contentView.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
        holder.contentView.setText(item.content);
    }

    /**
     * Converts dp to pixels for the current screen density and truncates the result: at density
     * 2.75, 6dp gives 16.5, which becomes 16.
     */
    private static int dp(View view, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }

    /**
     * Keeps direct references to the two text views so that bind needs no view lookups.
     */
    public static class PointRuleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;

        public PointRuleHolder(View itemView, TextView titleView, TextView contentView) {
            super(itemView);
            this.titleView = titleView;
            this.contentView = contentView;
        }
    }
}
