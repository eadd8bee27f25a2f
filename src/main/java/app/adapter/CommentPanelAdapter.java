/*
 * Binds a comment summary block: a heading with the total count, a nested vertical list of up to
 * five comments, and a view-all row. Each bind builds a fresh MultiTypeAdapter whose CommentItem
 * rows are drawn by a CommentAdapter carrying the shared item listener. It fills that adapter from
 * CommentData and attaches it to the holder's inner RecyclerView, whose vertical layout manager is
 * set once in the holder constructor.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.CommentData;
import com.peltebex.wedqq.detail.bean.CommentItem;

import app.comment.CommentItemListener;
import app.comment.CommentPanelListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import util.ListUtils;

public class CommentPanelAdapter extends ItemBinder<CommentData, CommentPanelAdapter.CommentPanelViewHolder> {


    /**
     * Receives the view-all tap; it may be null, in which case the tap does nothing.
     */
    public CommentPanelListener listener;
    /**
     * Handed to every CommentAdapter created in bind, so long presses on the nested rows reach it.
     */
    public CommentItemListener itemListener;

    public CommentPanelAdapter(CommentPanelListener listener, CommentItemListener itemListener) {
        this.listener = listener;
        this.itemListener = itemListener;
    }

    @Override
    public void bind(@NonNull CommentPanelViewHolder holder, @NonNull CommentData item) {
        holder.moreLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener == null) return;
                listener.onViewAll();
            }
        });
        // The heading shows item.total as the comment count, which may differ from the number of
        // entries in item.list.
        holder.totalText.setText("共" + item.total + "条评论");
        // A new adapter per bind means a recycled holder never shows the rows of the comment it
        // held before.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(CommentItem.class, new CommentAdapter(itemListener));
        Items items = new Items();
        multiTypeAdapter.setItems(items);
        // With an empty list the more row is hidden, so a recycled holder does not keep its
        // previous state.
        holder.moreLayout.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(item.list)) {
            // The choice is driven by total, not by list size. If total is five or less, the whole
            // list is shown. If total is above five, at most the first five entries of the list
            // are shown.
            if (item.total <= 5) {
                items.addAll(item.list);
                holder.moreLayout.setVisibility(View.GONE);
            } else {
                // Math.min keeps subList in range when the list holds fewer than five entries. For
                // example, a total of 8 with a three-entry list shows all three rows plus a
                // view-all row that names 8.
                items.addAll(item.list.subList(0, Math.min(5, item.list.size())));
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreText.setText("查看全部" + item.total + "条评论");
            }
        }
        // Attached only after the items are added, so the nested list is given its final contents.
        holder.commentList.setAdapter(multiTypeAdapter);
    }

    @NonNull
    @Override
    public CommentPanelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_comment_panel, parent, false);
        return new CommentPanelViewHolder(view);
    }

    public static class CommentPanelViewHolder extends RecyclerView.ViewHolder {
        public TextView totalText;
        public RecyclerView commentList;
        public LinearLayout moreLayout;
        public TextView moreText;

        public CommentPanelViewHolder(@NonNull View itemView) {
            super(itemView);
            totalText = (TextView) itemView.findViewById(R.id.tv_total);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
            moreText = (TextView) itemView.findViewById(R.id.tv_comment_more);
            commentList = (RecyclerView) itemView.findViewById(R.id.recycler_comment);
            commentList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        }
    }
}
