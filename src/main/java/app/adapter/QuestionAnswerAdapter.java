/*
 * Shows a QuestionAnswerItem as a row with the answerer's avatar, name, date and answer text. The
 * row's position, taken from getPosition, decides its spacing. The first row gets a dp_5 top
 * margin and no divider; every later row gets a zero top margin and a visible divider. The binder
 * sets up no click handling.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import com.peltebex.app.R;
import com.peltebex.wedqq.detail.bean.QuestionAnswerItem;
import app.share.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class QuestionAnswerAdapter extends ItemBinder<QuestionAnswerItem, QuestionAnswerAdapter.QuestionAnswerViewHolder> {


    @NonNull
    @Override
    public QuestionAnswerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.wedqq.R.layout.item_question_answer, parent, false);
        return new QuestionAnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionAnswerViewHolder holder, @NonNull QuestionAnswerItem item) {

        // The cast needs the row to be a direct child of a RecyclerView, whose layout params carry
        // the margins.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Both branches must set the margin because holders are recycled. Without the else, a
        // holder first used at position 0 would keep dp_5 when rebound further down.
        if (getPosition(holder) == 0) {
            layoutParams.topMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_5);
        } else {
            layoutParams.topMargin = 0;
        }

        // 分割线
        holder.dividerLine.setVisibility(getPosition(holder) == 0 ? View.GONE : View.VISIBLE);

        // 头像
        AvatarLoader.loadAvatar(holder.itemView.getContext(), item.answer_user_avatar, holder.avatarImage);
        // 名字
        holder.nameText.setText(item.answer_user_name);
        // 日期
        holder.dateText.setText(item.answer_datetime);
        // 回答内容
        holder.commentText.setText(item.content);
    }

    /**
     * Holds the five child views, each found once when the layout is inflated.
     */
    public static class QuestionAnswerViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarImage;
        public TextView nameText;
        public TextView dateText;
        public TextView commentText;
        public View dividerLine;

        public QuestionAnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.peltebex.wedqq.R.id.iv_avatar);
            nameText = itemView.findViewById(com.peltebex.wedqq.R.id.tv_name);
            dateText = itemView.findViewById(com.peltebex.wedqq.R.id.tv_date);
            commentText = itemView.findViewById(com.peltebex.wedqq.R.id.tv_comment);
            dividerLine = itemView.findViewById(com.peltebex.wedqq.R.id.line);
        }
    }

}
