/*
 * Binds each CommentData to a comment row showing the avatar, a styled "name: content" line and
 * the comment time. getView reuses rows through ViewHolder, strips bracket tags from the content,
 * colours and bolds the name part, and delegates the avatar to UserAvatarHelper. Tapping a row
 * calls the CommentEditListener given through setOnCommentListener with that comment's user name.
 * The listener therefore has to be set before rows can be tapped.
 */
package com.peltebex.wedqq.common.bill.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.listener.CommentEditListener;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.view.bean.CommentData;
import util.ListUtils;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论列表适配器
 */
public class CommonCommentsAdapter extends BaseAdapter {

    private List<CommentData> commentDataList;
    private LayoutInflater layoutInflater;
    private CommentEditListener onEditKeyboardListener;
    private DisplayImageOptions options;
    private Resources resources;
    /**
     * Rebuilt for each bound row; it holds only the last row's text.
     */
    private SpannableString msp;

    public CommonCommentsAdapter(Context context, List<CommentData> commentDataList) {
        this.commentDataList = commentDataList;
        layoutInflater = LayoutInflater.from(context);
        resources = context.getResources();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return ListUtils.getSize(commentDataList);
    }

    public Object getItem(int position) {
        // Returns the position, not the CommentData at it.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the holder is stored as the view's tag so recycled rows
            // skip the view lookups.
            convertView = layoutInflater.inflate(R.layout.item_common_topic_comment, null);

            holder.item_comment = (LinearLayout) convertView.findViewById(R.id.item_comment);
            holder.item_comment_avatar = (ImageView) convertView.findViewById(R.id.item_comment_avatar);
            holder.item_comment_content = (TextView) convertView.findViewById(R.id.item_comment_content);
            holder.item_comment_time = (TextView) convertView.findViewById(R.id.item_comment_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a null list nothing is bound, and the row is returned as inflated or recycled.
        if (commentDataList != null) {
            CommentData commentData = commentDataList.get(position);
            String content = commentData.comment;

            if (!TextUtils.isEmpty(content)) {
                // Group 1 is any text up to and including an opening [tag], group 2 the following
                // text that has no '[', and group 3 a closing [/tag]. E.g. "see [b]this[/b] now"
                // gives content "this", and content with no closing tag is kept whole. The pattern
                // is compiled again on every bind.
                String customRegex = "([^\\[]*\\[[^\\]]*\\])([^\\[]*)(\\[/[^\\]]*\\])";
                Pattern pattern = Pattern.compile(customRegex);
                Matcher matcher = pattern.matcher(content);
                // Only the first bracket-tagged section is used: the text between its opening and
                // closing tags (group 2), whatever their lengths or the text before the tag.
                if (matcher.find()) {
                    content = matcher.group(2);
                }
                // 用户名与评论内容分别设置样式
                String s = (commentData.user_name + ": " + content).trim();
                // The span boundary is the end of the user name plus its colon.
                int length = (commentData.user_name + ":").trim().length();
                // E.g. user_name "Amy" and content "hi" give s = "Amy: hi" and length 4, so
                // characters 0 to 4 get colour a231815 and bold and 4 to 7 get colour CECECE.
                msp = new SpannableString(s);
                msp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.a231815)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(resources.getColor(R.color.CECECE)), length, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Text is cleared when the comment is empty so a recycled row shows nothing stale;
                // the same holds for the time below.
                holder.item_comment_content.setText(msp);
            } else {
                holder.item_comment_content.setText("");
            }
            if (!TextUtils.isEmpty(commentData.comment_time))
                holder.item_comment_time.setText(commentData.comment_time);
            else
                holder.item_comment_time.setText("");
            // Avatar loading goes to UserAvatarHelper with the user id, the avatar value and the
            // cache options built in the constructor.
            UserAvatarHelper.displayAvatar(parent.getContext(), commentData.user_id, commentData.avatar, holder.item_comment_avatar, options);
            // A new listener is attached on each bind; it reads commentDataList at click time, so
            // it uses whatever entry sits at this position then.
            holder.item_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // prepareEdit runs before onPublishCommentEdit receives the commenter's user
                    // name.
                    onEditKeyboardListener.prepareEdit();
                    onEditKeyboardListener.onPublishCommentEdit(commentDataList.get(position).user_name);
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout item_comment;
        ImageView item_comment_avatar;
        TextView item_comment_content;
        TextView item_comment_time;
    }

    /**
     * Stores the listener that row clicks call, replacing any earlier one.
     */
    public void setOnCommentListener(CommentEditListener onEditKeyboardListener) {
        this.onEditKeyboardListener = onEditKeyboardListener;
    }

}
