/*
 * Fills up to three video cards from a list. Each card shows an image, name, date, team, duration
 * and play count, a tap on the card opens the video details, and its play button opens the player.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.activity.ChoiceVideoInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.VideoData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.wedqq.common.bill.util.TimeCalculate;
import com.peltebex.wedqq.special.view.ImageView.MaskRoundedImageView;
import com.peltebex.wedqq.special.view.video.VideoShowActivity;

import java.util.List;

/**
 * 发现婚礼 - 视频
 */
public class ChoiceVideoView extends BaseChoiceWeddingView {
    /**
     * Card slots in display order, and list items past the third are ignored.
     */
    private int[] videoIds = {R.id.choice_video_new_first, R.id.choice_video_new_second, R.id.choice_video_new_three};

    public ChoiceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the per-card params set in setViewData decide the size.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_choice_video_new, null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    public void setViewData(List<VideoData> videos) {
        for (int i = 0; i < videoIds.length; i++) {
            View view = contentView.findViewById(videoIds[i]);
            // A hidden slot is made visible again on a later call that has data for it.
            if (videos == null || i > videos.size() - 1) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(VISIBLE);
                final VideoData video = videos.get(i);
                // On the first call the image is found by R.id.video_bg. Later calls find it by
                // the slot index, because that id is overwritten below, and the search runs only
                // inside this slot.
                final MaskRoundedImageView img = (MaskRoundedImageView) (view.findViewById(R.id.video_bg) != null
                        ? view.findViewById(R.id.video_bg) : view.findViewById(i));
                if (img == null) {
                    // This return ends the whole method, so the remaining slots are left
                    // unchanged.
                    return;
                }
                // Card width is the screen width minus two p11dp margins, and
                // ImageUtils.getImageHeight gets the height from the 338 by 180 reference size.
                // These values are recomputed for every slot on every call.
                int width = (int) (ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimension(R.dimen.p11dp) * 2);
                int height = ImageUtils.getImageHeight(338, 180, width);
                LayoutParams layoutParams = new LayoutParams(width, height);
                layoutParams.topMargin = ScreenUtils.dip2px(getContext(), 9);
                view.setLayoutParams(layoutParams);
                MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(video.default_image, video.default_image_m), img, imageOptions);
                TextView name = (TextView) view.findViewById(R.id.video_name);
                TextView date = (TextView) view.findViewById(R.id.video_date);
                TextView teamName = (TextView) view.findViewById(R.id.video_team_name);
                TextView time = (TextView) view.findViewById(R.id.video_time);
                TextView read = (TextView) view.findViewById(R.id.video_read);
                name.setText(video.hxjx_name);
                date.setText(video.jxsp_date);
                teamName.setText(video.team_name);
                // The raw duration string is formatted by TimeCalculate before it is shown.
                time.setText(TimeCalculate.getTimeByFormat(video.jxsp_duration));
                // The view count is followed by a fixed play-count label.
                read.setText(video.views + " 播放");
                // The image's id is replaced with the slot index, so a later call finds it by
                // that index instead of R.id.video_bg.
                img.setId(i);
                // A tap on the card opens the detail screen for hxjx_id.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChoiceVideoInfoActivity.start(getContext(), video.hxjx_id);
                    }
                });
                // The play button has its own listener, so a tap on it starts VideoShowActivity
                // with the name and video path instead of opening the details.
                view.findViewById(R.id.video_start).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoShowActivity.start(getContext(), video.hxjx_name, video.jxsp_video);
                    }
                });
            }
        }
    }
}
