/*
 * Shows a comment summary block: a count header and either up to two comment previews or an
 * empty-state prompt. The constructor inflates the main layout, wires the header click, builds the
 * image options and reads the two user ids once. showComments then swaps the content area between
 * the filled layout from createCommentsLayout and the empty layout from createEmptyCommentsLayout.
 * Header and empty-state clicks are forwarded to the CommentActionListener, which must be set
 * before either is tapped.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.wedqq.common.bill.view.bean.CommentData;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 发现-详情-评论 组件
 *
 */
public class DiscoveryCommentView extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private View rootView;

    /**
     * Null until setCommentsListener is called; onClick dereferences it without a check, so a tap
     * before then throws NullPointerException.
     */
    private CommentActionListener commentsListener;

    private TextView numberView;

    private DisplayImageOptions imageOptions;
    private LinearLayout commentContent;
    /**
     * memberUid and userId are read once in the constructor and passed to every avatar display, so
     * this instance keeps the values it was created with.
     */
    private String memberUid;
    private String userId;

    public DiscoveryCommentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_discovery_comment_main, null);
        commentContent = (LinearLayout) rootView.findViewById(R.id.comment_content);
        rootView.findViewById(R.id.discovery_comments_ll).setOnClickListener(this);
        numberView = (TextView) rootView.findViewById(R.id.discovery_comments_number);
        // Shared by every avatar load; RGB_565 drops alpha and stores two bytes per pixel instead
        // of four.
        imageOptions = new DisplayImageOptions.Builder()//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        memberUid = UserInfoStore.getString(context, "member_uid");
        userId = UserAvatarHelper.getUserId(context);
        this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * onDataGet
     *
     * @param commentsList
     */
    public void showComments(List<CommentData> commentsList, String commentsCount) {

        // commentsList must not be null. The content area is cleared in both branches, so only one
        // child layout is present after each call.
        if (commentsList.size() > 0) {
            commentContent.removeAllViews();
            // Caps the preview at two: a list of five becomes subList(0, 2), and a list of one is
            // passed whole.
            if(commentsList.size() <= 1) {
                commentContent.addView(createCommentsLayout(commentsList, commentsCount));
            } else {
                commentContent.addView(createCommentsLayout(commentsList.subList(0, 2), commentsCount));
            }
        } else {
            commentContent.removeAllViews();
            commentContent.addView(createEmptyCommentsLayout());
        }
    }

    /**
     * Inflates a fresh filled layout on each call and fills slot i from commentsList.get(i); with
     * one comment the second slot is set to GONE. The count text goes to the header in rootView,
     * not into the returned layout.
     */
    public LinearLayout createCommentsLayout(List<CommentData> commentsList, String commentsCount) {
        LinearLayout commentsLayout = (LinearLayout) inflater.inflate(R.layout.layout_discovery_comments_has, null);

        // 填数据
        numberView.setText(commentsCount);

        // commentIds has two entries, which matches the two-item cap in showComments.
        for (int i = 0; i < commentIds.length; i++) {
            if (i > commentsList.size() - 1) {
                commentsLayout.findViewById(commentIds[i]).setVisibility(View.GONE);
            } else {
                LinearLayout item = (LinearLayout) commentsLayout.findViewById(commentIds[i]);
                CommentData data = commentsList.get(i);
                RatingBar ratingBar = (RatingBar) item.findViewById(R.id.shop_info_rating_bar);
                float ratingScore = ParseUtils.parseFloat(data.score);
                ratingBar.setRating(ratingScore);

                // The price line is set only when amount is non-empty and parses above zero. For
                // example, "120" gives "120元/人"; otherwise the layout's own text stays.
                if (!TextUtils.isEmpty(data.amount)) {
                    int amount = ParseUtils.parseInt(data.amount);
                    if (amount > 0)
                        ((TextView) item.findViewById(R.id.shop_info_amount)).setText(amount + "元/人");
                }
                // An empty comment or user name leaves the layout's default text in place.
                if (!TextUtils.isEmpty(data.comment)) {
                    ((TextView) item.findViewById(R.id.comments_content)).setText(data.comment);
                }
                if (!TextUtils.isEmpty(data.user_name)) {
                    ((TextView) item.findViewById(R.id.comments_username)).setText(data.user_name);
                }
                // The avatar choice is delegated to UserAvatarHelper, using the comment author's
                // id together with the ids read in the constructor.
                UserAvatarHelper.displayAvatar(data.user_id, data.avatar, memberUid, userId, (ImageView) item.findViewById(R.id.comments_userimg), imageOptions);
            }
        }
        return commentsLayout;
    }

    public LinearLayout createEmptyCommentsLayout() {
        LinearLayout emptyLayout = (LinearLayout) inflater.inflate(R.layout.layout_discovery_comments_no, null);
        // The empty-state button shares this view's onClick, which routes it to onNoCommentClick.
        emptyLayout.findViewById(R.id.btn_comment_no).setOnClickListener(this);
        return emptyLayout;
    }

    public void setCommentsListener(CommentActionListener commentsListener) {
        this.commentsListener = commentsListener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discovery_comments_ll:
                commentsListener.onCommentsClick();
                break;
            case R.id.btn_comment_no:
                commentsListener.onNoCommentClick();
                break;
        }
    }

    /**
     * Slot ids in display order. Field initializers run before the constructor body, so the array
     * is ready before any method uses it.
     */
    int[] commentIds = new int[]{R.id.item_include_comments1, R.id.item_include_comments2};

    /**
     * onCommentsClick fires for the header row, onNoCommentClick for the empty-state button.
     */
    public interface CommentActionListener {
        public void onCommentsClick();

        public void onNoCommentClick();
    }


}
