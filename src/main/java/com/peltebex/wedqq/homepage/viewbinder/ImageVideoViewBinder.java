/*
 * Binds one home-feed post: author header, "#" tag line, title text, and either an inline cover
 * video or a two-column grid of up to four images. The item's video URL decides which of the two
 * media branches runs, and each branch hides the other's views so a recycled holder never shows
 * both. In the video branch, a tap on the cover or on a blank area of the player opens the full
 * video screen with a one-item list, while playback end or stop only brings back the play overlay.
 * In the image branch, tapping a tile opens the photo viewer on the full image list at that
 * image's index. The holder's constructor also stores its player on the binder, so the binder ends
 * up pointing at the player of the latest holder created.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.ImageVideoItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import com.peltebex.wedqq.view.SampleCoverVideo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.click.NoDoubleClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import app.share.AvatarLoader;
import binder.ItemBinder;
import log.Logger;
import library.util.ItemCallback;
import util.ListUtils;

/**
 * 推荐首页  图文视频  视图绑定
 */
public class ImageVideoViewBinder extends ItemBinder<ImageVideoItem, ImageVideoViewBinder.ImageVideoViewHolder> {

    /**
     * Stored by the setters at the end of the class; bind() does not read them.
     */
    public ItemCallback<WeddingCaseItem> mainClickListener, imageClickListener;
    /**
     * Passed to each player with setPlayTag so players from this feed can be told apart from other
     * players by tag together with their play position.
     */
    public String playTag = "ImageVideoItemViewBinder";
    public Activity activity;
    /**
     * Overwritten by each ImageVideoViewHolder constructor, so it holds the player of the most
     * recently created holder, not of any particular row.
     */
    public SampleCoverVideo videoPlayer;

    @NonNull
    @Override
    public ImageVideoViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_recommend_images_videos, parent, false);
        return new ImageVideoViewHolder(root, this);
    }

    @Override
    public void bind(@NonNull ImageVideoViewHolder holder, @NonNull ImageVideoItem item) {
        // The first post shows an extra header block and drops the top divider; every later post
        // shows the divider instead.
        if (item.is_first) {//第一条样式
            holder.getFirstTypeLayout().setVisibility(View.VISIBLE);
            holder.getDivider().setVisibility(View.GONE);
        } else {//后续样式
            holder.getFirstTypeLayout().setVisibility(View.GONE);
            holder.getDivider().setVisibility(View.VISIBLE);
        }
        if (!ListUtils.isEmpty(item.tags)) {
            holder.getTagsText().setVisibility(View.VISIBLE);
            String tags = "";
            // Joins the tags with a "#" before each and spaces between; for example ["wedding",
            // "outdoor"] becomes "#wedding #outdoor".
            for (int i = 0; i < item.tags.size(); i++) {
                if (i != 0) {
                    tags = tags + " #" + item.tags.get(i);
                } else {
                    tags = "#" + item.tags.get(i);
                }
            }
            holder.getTagsText().setText(tags);
        } else {
            holder.getTagsText().setVisibility(View.GONE);
        }
        holder.getTitleText().setText(item.user_name);
        holder.getSubtitleText().setText(item.date);
        holder.getContentText().setText(item.title);
        AvatarLoader.loadAvatar(holder.itemView.getContext(), item.avatar, holder.getAvatarImage());
        //设置封面视频
        if (!TextUtils.isEmpty(item.video)) {
            holder.getVideoContainer().setVisibility(View.VISIBLE);
            holder.getVideoPlayer().setVisibility(View.VISIBLE);
            holder.getImagesList().setVisibility(View.GONE);

            // The player is tagged with the item's tag and released before reuse, so a recycled
            // player does not keep playing the previous row's video.
            holder.getVideoPlayer().setTag(item.tag);
            holder.getVideoPlayer().release();

            holder.getVideoPlayer().loadCoverImage(item.cover, R.color.transparent);
            holder.getVideoPlayer().setShowPauseCover(false);
            holder.getVideoPlayer().setShowBlackPlay(true);
            // The URL is loaded lazily and only when the player is not already playing, which
            // avoids restarting a video that is in progress.
            if (!holder.getVideoPlayer().getCurrentPlayer().isInPlayingState()) {
                holder.getVideoPlayer().setUpLazy(item.video, true, null, null, "");
            }
            //隐藏title
            holder.getVideoPlayer().getTitleTextView().setVisibility(View.GONE);
            //设置返回键
            holder.getVideoPlayer().getBackButton().setVisibility(View.GONE);

            //设置全屏按键功能
            holder.getVideoPlayer().getFullscreenButton().setVisibility(View.GONE);

            holder.getVideoPlayer().setPlayTag(playTag);
            // Uses the adapter position at bind time; together with playTag this identifies which
            // feed row owns the player.
            holder.getVideoPlayer().setPlayPosition(holder.getAdapterPosition());
            holder.getVideoPlayer().setAutoFullWithSize(false);
            //音频焦点冲突时是否释放
            holder.getVideoPlayer().setReleaseWhenLossAudio(false);
            //全屏动画
            holder.getVideoPlayer().setShowFullAnimation(true);
            // Turns off touch gestures, auto-rotation and the built-in start button and hides the
            // bottom controls, so the inline player acts as a tappable cover and real playback
            // happens in VideoActivity.
            holder.getVideoPlayer().setIsTouchWiget(false);
            holder.getVideoPlayer().setRotateViewAuto(false);
            holder.getVideoPlayer().setLockLand(true);
            holder.getVideoPlayer().getStartButton().setVisibility(View.GONE);
            holder.getVideoPlayer().bottomContainer.setVisibility(View.INVISIBLE);
            // Tapping the cover hides the start button, shows the custom play overlay and opens
            // VideoActivity at index 0 of a list holding only this post's video, with the item
            // title given to VideoItem and the displayed title blanked.
            holder.getVideoPlayer().getThumbImageViewLayout().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    holder.getVideoPlayer().getStartButton().setVisibility(View.GONE);
                    holder.getPlayIcon().setVisibility(View.VISIBLE);
                    List<VideoItem> videos = new ArrayList<>();
                    VideoItem videoItem = new VideoItem(item.title);
                    videoItem.cover = item.cover;
                    videoItem.url = item.video;
                    videoItem.title = "";
                    videos.add(videoItem);
                    VideoActivity.start(holder.itemView.getContext(), videos, 0, "");
                }
            });
            // Most callbacks only log; auto-complete, complete and stop put the play overlay back,
            // and a tap on a blank area opens the video screen the same way a cover tap does.
            holder.getVideoPlayer().setVideoAllCallBack(new VideoAllCallBack() {
                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    Logger.log("--onEnterFullscreen---");
                }

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {
                    Logger.log("--onEnterSmallWidget---");
                }

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {
                    Logger.log("--onClickBlankFullscreen---");
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    Logger.log("--onAutoComplete---");
                    holder.getVideoPlayer().getStartButton().setVisibility(View.GONE);
                    holder.getPlayIcon().setVisibility(View.VISIBLE);
                }

                @Override
                public void onClickStartError(String url, Object... objects) {
                    Logger.log("--onClickStartError---");
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    Logger.log("--onQuitFullscreen---");
                }

                @Override
                public void onTouchScreenSeekLight(String url, Object... objects) {
                    Logger.log("--onTouchScreenSeekLight---");
                }

                @Override
                public void onTouchScreenSeekPosition(String url, Object... objects) {
                    Logger.log("--onTouchScreenSeekPosition---");
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    Logger.log("--onPrepared---");
                }

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {
                    Logger.log("--onClickStopFullscreen---");
                }

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {
                    Logger.log("--onClickSeekbarFullscreen---");
                }

                @Override
                public void onComplete(String url, Object... objects) {
                    Logger.log("--onComplete---");
                    holder.getVideoPlayer().getStartButton().setVisibility(View.GONE);
                    holder.getPlayIcon().setVisibility(View.VISIBLE);
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    Logger.log("--onClickStartIcon---");
                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {
                    Logger.log("--onQuitSmallWidget---");
                }

                @Override
                public void onClickSeekbar(String url, Object... objects) {
                    Logger.log("--onClickSeekbar---");
                }

                @Override
                public void onClickStartThumb(String url, Object... objects) {
                    Logger.log("--onClickStartThumb---");
                }

                @Override
                public void onStartPrepared(String url, Object... objects) {
                    Logger.log("--onStartPrepared---");
                }

                @Override
                public void onPlayError(String url, Object... objects) {
                    Logger.log("--onPlayError---");
                }

                // Builds the same one-item video list as the cover click, so both kinds of tap
                // lead to the same screen.
                @Override
                public void onClickBlank(String url, Object... objects) {
                    Logger.log("--onClickBlank---");
                    List<VideoItem> videos = new ArrayList<>();
                    VideoItem videoItem = new VideoItem(item.title);
                    videoItem.cover = item.cover;
                    videoItem.url = item.video;
                    videoItem.title = "";
                    videos.add(videoItem);
                    VideoActivity.start(holder.itemView.getContext(), videos, 0, "");
                }

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {
                    Logger.log("--onClickResumeFullscreen---");
                }

                @Override
                public void onTouchScreenSeekVolume(String url, Object... objects) {
                    Logger.log("--onTouchScreenSeekVolume---");
                }

                @Override
                public void onClickResume(String url, Object... objects) {
                    Logger.log("--onClickResume---");
                }

                @Override
                public void onClickStop(String url, Object... objects) {
                    Logger.log("--onClickStop---");
                    holder.getVideoPlayer().getStartButton().setVisibility(View.GONE);
                    holder.getPlayIcon().setVisibility(View.VISIBLE);
                }
            });
        } else {//设置九宫格图片列表
            holder.getVideoContainer().setVisibility(View.GONE);
            holder.getVideoPlayer().setVisibility(View.GONE);
            holder.getImagesList().setVisibility(View.VISIBLE);
            // A new adapter is built on every bind; the GridLayoutManager with two columns is set
            // once in the holder, so four tiles lay out as a 2x2 grid.
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(WeddingCaseItem.class, new WeddingCaseViewBinder().setClickListener(new ItemCallback<WeddingCaseItem>() {
                @Override
                public void onItem(WeddingCaseItem image) {
                    // indexOf looks the tapped image up in the full images list, not the shown
                    // subset, and every path is passed so the viewer can page to images beyond the
                    // four tiles.
                    int index = item.images.indexOf(image);
                    final List<String> item_list = new ArrayList<>();
                    for (WeddingCaseItem wd : item.images) {
                        item_list.add(wd.path);
                    }
                    HLPhotoViewActivity.start(holder.itemView.getContext(),
                            item_list, index, true);
                }
            }));
            Items mImages = new Items();
            // An empty or null images list leaves mImages empty, so the grid shows nothing.
            if (!ListUtils.isEmpty(item.images)) {
                //超过4张，只显示4张
                if (item.images.size() <= 4) {
                    mImages.addAll(item.images);
                } else {
                    // With more than four images only the first four are shown, and the fourth
                    // gets a "+N" count of the rest; for example seven images give "+3". The count
                    // is written onto the item's own fourth image, so it stays on that object.
                    mImages.add(item.images.get(0));
                    mImages.add(item.images.get(1));
                    mImages.add(item.images.get(2));
                    item.images.get(3).num = "+" + (item.images.size() - 4);
                    mImages.add(item.images.get(3));
                }
            }
            adapter.setItems(mImages);
            holder.getImagesList().setAdapter(adapter);
        }
    }

    //布局
    public static class ImageVideoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout firstTypeLayout;
        private CircleImageView avatarImage;
        private HLLoadingImageView coverImage;
        private TextView titleText, subtitleText, tagsText, contentText;
        private RecyclerView imagesList;
        private FrameLayout videoContainer;
        private SampleCoverVideo videoPlayer;
        private ImageView playIcon;
        private View videoView, divider;

        public ImageVideoViewHolder(@NonNull View itemView, ImageVideoViewBinder binder) {
            super(itemView);
            // Also stores this player on the binder, replacing whatever an earlier holder put
            // there.
            binder.videoPlayer = videoPlayer = itemView.findViewById(R.id.cv_video);
            firstTypeLayout = itemView.findViewById(R.id.ll_first_type);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_sub_title);
            contentText = itemView.findViewById(R.id.tv_content);
            imagesList = itemView.findViewById(R.id.rv_images);
            videoContainer = itemView.findViewById(R.id.fl_video);
            coverImage = itemView.findViewById(R.id.iv_cover);
            playIcon = itemView.findViewById(R.id.iv_play);
            videoView = itemView.findViewById(R.id.view_video);
            divider = itemView.findViewById(R.id.view_15);
            tagsText = itemView.findViewById(R.id.tv_tags);
            // The two-column grid is set here once per holder, so bind() only needs to swap
            // adapters.
            imagesList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        }

        public FrameLayout getVideoContainer() {
            return videoContainer;
        }

        public SampleCoverVideo getVideoPlayer() {
            return videoPlayer;
        }

        public CircleImageView getAvatarImage() {
            return avatarImage;
        }

        public ImageView getPlayIcon() {
            return playIcon;
        }

        public LinearLayout getFirstTypeLayout() {
            return firstTypeLayout;
        }


        public RecyclerView getImagesList() {
            return imagesList;
        }

        public TextView getContentText() {
            return contentText;
        }

        public TextView getSubtitleText() {
            return subtitleText;
        }

        public TextView getTagsText() {
            return tagsText;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public View getDivider() {
            return divider;
        }


    }

    //绑定点击事件
    public ImageVideoViewBinder setMainClickListener(ItemCallback<WeddingCaseItem> mainClickListener) {
        // Each setter returns the binder so calls can be chained when it is registered.
        this.mainClickListener = mainClickListener;
        return this;
    }

    public ImageVideoViewBinder setImageClickListener(ItemCallback<WeddingCaseItem> imageClickListener) {
        this.imageClickListener = imageClickListener;
        return this;
    }

    public ImageVideoViewBinder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
}
