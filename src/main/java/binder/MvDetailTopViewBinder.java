/*
 * Builds the top block of an MV detail page entirely in code, with no layout file: a vertical
 * column of title, subtitle and hotel rows above a row of three equal action buttons. bind fills
 * the rows from the wrapped MVDetailData, hides empty optional rows, shows each count after a
 * label, and attaches debounced handlers that hand that MVDetailData, not the wrapper item, to the
 * matching listener. Listener fields are read at click time and may be null, in which case a tap
 * does nothing; the setters return this for chaining.
 */
package binder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.mv.bean.MVDetailData;
import com.peltebex.wedqq.mv.bean.MVDetailTopItem;

import app.click.NoDoubleClickListener;
import library.util.ItemCallback;

/**
 * MV 详情的顶部：标题、副标题、酒店名，以及点赞、收藏、分享三个按钮（带数量，已点赞/已收藏时为选中状态）。
 */
public class MvDetailTopViewBinder extends ItemBinder<MVDetailTopItem, MvDetailTopViewBinder.MvDetailTopHolder> {

    public ItemCallback<MVDetailData> likeListener;
    public ItemCallback<MVDetailData> collectListener;
    public ItemCallback<MVDetailData> shareListener;

    public MvDetailTopViewBinder setLikeListener(ItemCallback<MVDetailData> likeListener) {
        this.likeListener = likeListener;
        return this;
    }

    public MvDetailTopViewBinder setCollectListener(ItemCallback<MVDetailData> collectListener) {
        this.collectListener = collectListener;
        return this;
    }

    public MvDetailTopViewBinder setShareListener(ItemCallback<MVDetailData> shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    @NonNull
    @Override
    protected MvDetailTopHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Sizes are in dp and converted per screen density; 16dp is 44px at density 2.75.
        int padding = dp(parent, 16);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each text helper call appends its row to root, so the call order is the on-screen order.
        TextView title = text(root, 17, "#323038");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView subtitle = text(root, 13, "#62778C");
        TextView hotel = text(root, 13, "#62778C");

        LinearLayout actions = new LinearLayout(parent.getContext());
        actions.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionsParams.topMargin = dp(parent, 12);
        // Added after the three text rows, so the actions sit at the bottom with 12dp above them.
        root.addView(actions, actionsParams);
        TextView like = action(actions);
        TextView collect = action(actions);
        TextView share = action(actions);
        return new MvDetailTopHolder(root, title, subtitle, hotel, like, collect, share);
    }

    @Override
    protected void bind(@NonNull MvDetailTopHolder holder, @NonNull MVDetailTopItem topItem) {
        final MVDetailData item = topItem.data;
        holder.titleView.setText(item.title);
        // Visibility is set on every bind because a recycled holder may have hidden the row for an
        // earlier item.
        holder.subtitleView.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        holder.subtitleView.setText(item.subtitle);
        holder.hotelView.setVisibility(TextUtils.isEmpty(item.hotel_name) ? View.GONE : View.VISIBLE);
        holder.hotelView.setText(item.hotel_name);

        // A missing count shows as 0, so the like cell then reads its label followed by 0.
        holder.likeView.setText("点赞 " + count(item.like_num));
        // Selected only for the exact string "1"; null or other values show the unselected state.
        holder.likeView.setSelected("1".equals(item.is_favorite));
        holder.collectView.setText("收藏 " + count(item.collect_num));
        holder.collectView.setSelected("1".equals(item.is_collect));
        holder.shareView.setText("分享 " + count(item.share_num));

        // Handlers are reset on every bind and capture this bind's data object, so a tap reports
        // what the holder currently shows.
        holder.likeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (likeListener != null) {
                    likeListener.onCallback(item);
                }
            }
        });
        holder.collectView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (collectListener != null) {
                    collectListener.onCallback(item);
                }
            }
        });
        holder.shareView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (shareListener != null) {
                    shareListener.onCallback(item);
                }
            }
        });
    }

    /**
     * Null or empty gives "0"; any other string, even a non-numeric one, is shown unchanged.
     */
    private static String count(String num) {
        return TextUtils.isEmpty(num) ? "0" : num;
    }

    /**
     * Adds a full-width text row with a 4dp top margin; the color string must be one
     * Color.parseColor accepts, such as #RRGGBB, or it throws.
     */
    private static TextView text(LinearLayout parent, float sp, String color) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(parent, 4);
        parent.addView(view, params);
        return view;
    }

    private static TextView action(LinearLayout parent) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.parseColor("#323038"));
        view.setGravity(Gravity.CENTER);
        int padding = dp(parent, 8);
        view.setPadding(0, padding, 0, padding);
        // Width 0 with weight 1 splits the row evenly, so each of the three buttons gets a third.
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    private static int dp(View view, float dp) {
        // applyDimension returns a float and the cast truncates: 4dp at density 2.625 is 10.5,
        // giving 10px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }

    /**
     * Holds direct references to the views built in createViewHolder, since they have no ids to
     * look up.
     */
    public static class MvDetailTopHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView hotelView;
        public TextView likeView;
        public TextView collectView;
        public TextView shareView;

        public MvDetailTopHolder(View itemView, TextView titleView, TextView subtitleView, TextView hotelView,
                                 TextView likeView, TextView collectView, TextView shareView) {
            super(itemView);
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.hotelView = hotelView;
            this.likeView = likeView;
            this.collectView = collectView;
            this.shareView = shareView;
        }
    }
}
