/*
 * Binds one comment entry into a row built from the item_comment layout. The holder looks up the
 * avatar and three text views once, and bind fills them from the CommentItem and puts a long-press
 * handler on the whole row that passes the item to the shared CommentItemListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.CommentItem;

import de.hdodenhof.circleimageview.CircleImageView;

import binder.ItemBinder;
import app.share.AvatarLoader;
import app.comment.CommentItemListener;

public class CommentAdapter extends ItemBinder<CommentItem, CommentAdapter.CommentViewHolder> {

    /**
     * Called from the long-press handler without a null check, so it must be non-null before any
     * row is long-pressed.
     */
    public CommentItemListener listener;

    public CommentAdapter(CommentItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(@NonNull CommentViewHolder holder, @NonNull CommentItem item) {
        // A long press, not a tap, is what reports the item through onItemClick; returning false
        // reports the press as not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemClick(item);
                return false;
            }
        });
        // The avatar is loaded with the row's own context into the circular image view.
        AvatarLoader.loadAvatar(holder.itemView.getContext(), item.avatar, holder.avatar);
        holder.nameText.setText(item.username);
        holder.dateText.setText(item.date);
        holder.contentText.setText(item.content);
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView dateText;
        public TextView contentText;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            contentText = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_content);
        }
    }
}
