/*
 * Builds one social list row in code: a horizontal LinearLayout holding an avatar, a column of
 * title, content, picture and time, and a right-hand text. The row stores itself as the layout's
 * tag, so of() can take it back from a recycled view. bind fills the texts, hides those that are
 * empty or null and removes the row's click handlers, so adapters attach theirs after calling it.
 * The picture is set only through picture(); bind leaves it as it was.
 */
package com.peltebex.cwedqq.community.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltebex.wedqq.common.MyImageLoader;

import screen.ScreenUtils;

/**
 * 社区列表的一行：左边头像（可无），中间标题、正文、图片（可无）和时间，右边一段文字（可作按钮）。
 */
class CommunityRow {

    /**
     * Memory and disk caching, shared by avatar and picture loads.
     */
    static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    final LinearLayout layout;
    final ImageView avatarView;
    final TextView titleText;
    final TextView contentText;
    final ImageView pictureView;
    final TextView timeText;
    final TextView rightText;

    CommunityRow(Context context) {
        // The 12dp padding is also the avatar's right margin and the right text's left padding.
        int padding = ScreenUtils.dip2px(context, 12);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        int avatarSize = ScreenUtils.dip2px(context, 40);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarParams.rightMargin = padding;
        layout.addView(avatarView, avatarParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#666666"));
        timeText = new TextView(context);
        timeText.setTextColor(Color.parseColor("#999999"));
        texts.addView(titleText);
        texts.addView(contentText);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pictureView.setVisibility(View.GONE);
        // Fixed at 120 by 90 dp and hidden until picture() gets a URL.
        texts.addView(pictureView, new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 120), ScreenUtils.dip2px(context, 90)));
        texts.addView(timeText);
        // Zero width with weight 1 gives the text column all the space left between avatar and
        // right text.
        layout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightText = new TextView(context);
        rightText.setTextColor(Color.parseColor("#ff5a5f"));
        rightText.setPadding(padding, 0, 0, 0);
        layout.addView(rightText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tag is what of() reads to reuse this row.
        layout.setTag(this);
    }

    static CommunityRow of(Context context, View convertView) {
        // A recycled view whose tag is not a CommunityRow gets a new row rather than a failed
        // cast.
        if (convertView != null && convertView.getTag() instanceof CommunityRow) {
            return (CommunityRow) convertView.getTag();
        }
        return new CommunityRow(context);
    }

    /**
     * 填充一行；为空的部分隐藏
     */
    void bind(String avatar, String title, String content, String time, String right) {
        // A null or empty URL hides the avatar.
        if (TextUtils.isEmpty(avatar)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            MyImageLoader.imageLoader.displayImage(avatar, avatarView, AVATAR_OPTIONS);
        }
        setText(titleText, title);
        setText(contentText, content);
        setText(timeText, time);
        setText(rightText, right);
        // Listeners are removed so a recycled row does not keep the last item's action.
        // setOnClickListener(null) leaves a view clickable, hence the explicit setClickable(false)
        // that lets the row stop taking taps.
        rightText.setOnClickListener(null);
        layout.setOnClickListener(null);
        layout.setClickable(false);
    }

    /**
     * 帖子的图片；没有图片时隐藏
     */
    void picture(String url) {
        // Visibility is set before loading, so a row without a URL never shows a recycled image.
        pictureView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) MyImageLoader.imageLoader.displayImage(url, pictureView, AVATAR_OPTIONS);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so the lines around it close up.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
