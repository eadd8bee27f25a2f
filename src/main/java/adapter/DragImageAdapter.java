/*
 * Feeds a drag-sortable image grid: each list entry becomes a square cell built in code by Holder.
 * A cell shows either a picture loaded through Glide with a delete badge, or a plus sign for an
 * entry whose pic_type is "add". getView binds a new or recycled cell and routes taps, badge taps
 * and long presses to the OnItemActionListener. After a drag, the grid calls onDataModelMove,
 * which reorders the same list the caller passed in and refreshes the cells, so the caller's list
 * and the grid share one order.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.baserooter.bean.ImageVideoItem;
import com.peltebex.wedqq.detail.view.DragSortGridView;

import java.util.Collections;
import java.util.List;

/**
 * 可拖拽排序的图片格子：每张图右上角有删除按钮；pic_type 为 "add" 的一项显示为加号。
 * 拖动换位时直接调整列表顺序。
 */
public class DragImageAdapter extends BaseAdapter implements DragSortGridView.DragAdapter {

    /**
     * Callbacks for cell actions; each one receives the item that was bound when the cell was last
     * drawn, not an item looked up again when the event fires.
     */
    public interface OnItemActionListener {
        void onDelete(ImageVideoItem item);

        void onItemClick(ImageVideoItem item, int position);

        void onItemLongClick(ImageVideoItem item);
    }

    public Context context;
    /**
     * This is the caller's list itself, not a copy: onDataModelMove reorders it in place, and
     * items added or removed from outside only reach the grid after notifyDataSetChanged.
     */
    public List<ImageVideoItem> list;
    public OnItemActionListener listener;

    public DragImageAdapter(Context context, List<ImageVideoItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public ImageVideoItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a move the ids follow places, not items.
        return position;
    }

    @Override
    public void onDataModelMove(int from, int to) {
        // A move onto itself, or any index outside the list, is ignored and the order stays as it
        // was.
        if (from == to || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return;
        }
        // The item walks to its new place through adjacent swaps, so every item in between shifts
        // one step. For [A,B,C,D], moving 1 to 3 swaps (1,2) then (2,3) and gives [A,C,D,B];
        // moving 3 to 1 gives [A,D,B,C].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled cell keeps its Holder in its tag, so views are built only on the first
        // binding of each cell.
        if (convertView == null) {
            holder = new Holder(parent);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageVideoItem item = getItem(position);
        // Cells are recycled, so each branch sets the visibility of both overlays; otherwise a
        // cell last used for a picture would keep its badge when showing the add entry, or the
        // reverse.
        boolean isAdd = "add".equals(item.pic_type);
        if (isAdd) {
            // Cancels any Glide load still running into this recycled ImageView, so a late image
            // from its previous item cannot appear under the plus sign.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.addView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.addView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            // Uses path, and falls back to path_url only when path is null or empty.
            String path = !TextUtils.isEmpty(item.path) ? item.path : item.path_url;
            Glide.with(context).load(path).centerCrop().into(holder.imageView);
        }
        // The listeners are set again on every binding, so they capture this call's item and
        // position instead of those from the cell's earlier use.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(item);
                }
                // 不消费，交给拖拽排序处理长按
                return false;
            }
        });
        return convertView;
    }

    /**
     * 正方形格子：图片铺满，右上角删除，加号居中。
     */
    static class Holder {
        FrameLayout root;
        ImageView imageView;
        TextView deleteView;
        TextView addView;

        /**
         * Children are added in this order: image, then plus sign, then delete badge. A
         * FrameLayout draws later children above earlier ones, so the badge sits on top of the
         * picture.
         */
        Holder(ViewGroup parent) {
            Context context = parent.getContext();
            root = new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passes the width spec in place of the height spec, so the cell is as tall as
                    // its column is wide, which makes it square.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            // The height is given as WRAP_CONTENT, but the onMeasure override above makes it equal
            // to the width.
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The padding leaves a gap on every side, so two neighbouring cells are separated by
            // twice this amount.
            int gap = dp(context, 3);
            root.setPadding(gap, gap, gap, gap);

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#F5F5F7"));
            root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            addView = new TextView(context);
            addView.setText("+");
            addView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            addView.setTextColor(Color.parseColor("#A0A0A8"));
            addView.setGravity(Gravity.CENTER);
            root.addView(addView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            deleteView = new TextView(context);
            deleteView.setText("×");
            deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            deleteView.setTextColor(Color.WHITE);
            deleteView.setGravity(Gravity.CENTER);
            deleteView.setBackgroundColor(Color.parseColor("#80000000"));
            int size = dp(context, 18);
            // A fixed square badge pinned to the top end corner: the right side in left-to-right
            // layouts, the left side in right-to-left ones.
            root.addView(deleteView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }

        /**
         * Converts dp to pixels for the screen density and truncates the result. At density 1.5, 3
         * dp is 4.5 and becomes 4 px, and 18 dp becomes 27 px.
         */
        static int dp(Context context, float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
