/*
 * Binds a subject detail row that shows either a still image or an inline video player, plus a
 * banner on the first item and four option labels. Row width is screenWidth, measured from the
 * activity in onCreateViewHolder, and row height follows the item's aspect ratio. A holder must
 * therefore be created before any bind reads that width. For an item with a video_url, the
 * holder's SampleCoverVideo is configured through GSYVideoPlayer calls with a lazy setup, a play
 * tag and its adapter position. Its callbacks switch the play overlay and post MusicStateEvent
 * values on EventBusHelper, the same bus the option taps use for FindSubjectClickEvent 1 to 4. The
 * activity sits in a static field shared by all instances.
 */
package app.adapter;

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
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.detail.bean.FindSubjectDetailItem;
import com.peltebex.wedqq.view.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import binder.ItemBinder;
import log.Logger;
import screen.ScreenUtils;
import library.util.ItemCallback;
import app.click.NoDoubleClickListener;
import event.FindSubjectClickEvent;
import event.MusicStateEvent;
import bus.EventBusHelper;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import player.VideoCallback;
import imageloader.ImageLoader;

public class FindSubjectDetailViewBinder extends ItemBinder<FindSubjectDetailItem, FindSubjectDetailViewBinder.FindSubjectDetailHolder> {

    /**
     * Because the field is static, every binder instance sees the activity passed to the latest
     * constructor. Holders read it through getActivity to build their OrientationUtils, so a
     * binder must be constructed before any holder.
     */
    public static Activity activity;
    public ItemCallback<FindSubjectDetailItem> listener;
    /**
     * Window width in pixels, refreshed in onCreateViewHolder. It is 0 until the first holder is
     * created, and every bind uses it for both width and height.
     */
    public float screenWidth;
    /**
     * Player of the most recently created holder. Each FindSubjectDetailHolder constructor
     * overwrites it with its own.
     */
    public SampleCoverVideo coverVideo;
    /**
     * Given to every player through setPlayTag, together with that row's adapter position.
     */
    public String playTag = "FindSubjectDetailItemViewBinder";

    public FindSubjectDetailViewBinder(Activity activity) {
        this.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    @Override
    public void onBindViewHolder(@NonNull FindSubjectDetailHolder holder, @NonNull FindSubjectDetailItem guestFilmShowItem) {
        // Only the first item shows the banner. Its image is sized and loaded only when both index
        // dimensions are positive.
        if (guestFilmShowItem.is_first) {
            holder.getIndexContainer(holder).setVisibility(View.VISIBLE);
            if (guestFilmShowItem.width_index > 0 && guestFilmShowItem.height_index > 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.getIndexIcon(holder).getLayoutParams();
                layoutParams.width = (int) screenWidth;
                // Multiplying by 1f forces float division, and the cast truncates. Example:
                // screenWidth 1080, width_index 1080 and height_index 540 give 540.
                layoutParams.height = (int) (screenWidth * guestFilmShowItem.height_index * 1f / guestFilmShowItem.width_index);
                if (!TextUtils.isEmpty(guestFilmShowItem.path_index)) {
                    ImageLoader.with(holder.itemView.getContext()).load(guestFilmShowItem.path_index).into(holder.getIndexIcon(holder));
                }
            }
        } else {
            holder.getIndexContainer(holder).setVisibility(View.GONE);
        }

        // All four option listeners are replaced on every bind. Each posts a FindSubjectClickEvent
        // carrying its own number, 1 to 4, from onDebouncedClick.
        holder.getOption1Text(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getInstance().post(new FindSubjectClickEvent(1));
            }
        });
        holder.getOption2Text(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getInstance().post(new FindSubjectClickEvent(2));
            }
        });
        holder.getOption3Text(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getInstance().post(new FindSubjectClickEvent(3));
            }
        });
        holder.getOption4Text(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getInstance().post(new FindSubjectClickEvent(4));
            }
        });

        // The item container must be the row's root view, because its params are cast to
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getItemContainer(holder).getLayoutParams();
        layoutParams.width = (int) screenWidth;
        // Only a positive width gives a height from the aspect ratio; otherwise the row wraps its
        // content.
        if (guestFilmShowItem.width > 0) {
            // Example: screenWidth 1080 and a 1920x1080 item (width 1920, height 1080) give 607.5,
            // which the cast truncates to 607.
            layoutParams.height = (int) (screenWidth * guestFilmShowItem.height * 1f / guestFilmShowItem.width);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // A video row hides the still cover and shows the play overlay and a video cover over the
        // player, whose own start button is hidden. Tapping the overlay clicks that hidden start
        // button.
        if (!TextUtils.isEmpty(guestFilmShowItem.video_url)) {
            holder.getCover(holder).setVisibility(View.GONE);
            holder.getPlayLayout(holder).setVisibility(View.VISIBLE);
            holder.getVideoCover(holder).setVisibility(View.VISIBLE);
            holder.getVideoCover(holder).loadImage(guestFilmShowItem.path, HLLoadingImageView.Type.BIG);
            holder.getPlayLayout(holder).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    holder.getCoverVideo(holder).getStartButton().performClick();
                }
            });
            holder.getCoverVideo(holder).getStartButton().setVisibility(View.GONE);
            // The duration is taken as a count of seconds, shown as mm:ss by formatDuration.
            holder.getDurationText(holder).setText(formatDuration(guestFilmShowItem.duration));
            holder.getCoverVideo(holder).setVisibility(View.VISIBLE);
            holder.getCoverVideo(holder).setTag(guestFilmShowItem.tag);
            // Releases whatever the recycled player held before loading the new cover, so a reused
            // row does not keep the previous item's video; a row playing at this position is left
            // running.
            if (!holder.getCoverVideo(holder).getCurrentPlayer().isInPlayingState()
                    || holder.getCoverVideo(holder).getPlayPosition() != holder.getAdapterPosition()) {
                holder.getCoverVideo(holder).release();
            }
            holder.getCoverVideo(holder).loadCoverImage(guestFilmShowItem.path, R.color.transparent);
            // This repeats the outer check, so the block below always runs in the video branch.
            if (!TextUtils.isEmpty(guestFilmShowItem.video_url)) {
                holder.getCoverVideo(holder).setShowPauseCover(false);
                // A player that is still playing keeps its current source; setUpLazy gives the new
                // URL only to a player that is not in a playing state.
                if (!holder.getCoverVideo(holder).getCurrentPlayer().isInPlayingState()) {
                    holder.getCoverVideo(holder).setUpLazy(guestFilmShowItem.video_url, true, null, null, "");
                }
                holder.getCoverVideo(holder).getTitleTextView().setVisibility(View.GONE);
                holder.getCoverVideo(holder).getBackButton().setVisibility(View.GONE);
                //设置全屏按键功能
                holder.getCoverVideo(holder).getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OrientationUtils switches orientation before the player enters full
                        // screen, and startWindowFullscreen then opens it from the row's context.
                        holder.getOrientationUtils(holder).resolveByClick();
                        //直接横屏
                        holder.getCoverVideo(holder).startWindowFullscreen(holder.itemView.getContext(), false, true);
                    }
                });

                //设置tag
                holder.getCoverVideo(holder).setPlayTag(playTag);
                // Adapter position at bind time. On the next bind of this holder it is compared
                // with getAdapterPosition to decide whether to release the player.
                holder.getCoverVideo(holder).setPlayPosition(holder.getAdapterPosition());
                //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏
                holder.getCoverVideo(holder).setAutoFullWithSize(false);
                //音频焦点冲突时是否释放
                holder.getCoverVideo(holder).setReleaseWhenLossAudio(true);
                //全屏动画
                holder.getCoverVideo(holder).setShowFullAnimation(true);
                //小屏时不触摸滑动
                holder.getCoverVideo(holder).setIsTouchWiget(false);
                //是否开启自动旋转
                holder.getCoverVideo(holder).setRotateViewAuto(false);
                //设置锁屏
                holder.getCoverVideo(holder).setLockLand(true);
                // Of these callbacks, five change state. Starting hides the overlay and posts
                // MusicStateEvent(0), while stopping posts 1. Completion restores the overlay,
                // hides the start button again and posts 1. Leaving full screen returns to
                // portrait, and preparing in full screen releases all videos through
                // GSYVideoManager. The others do nothing or only log.
                holder.getCoverVideo(holder).setVideoAllCallBack(new VideoCallback() {
                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        Logger.log("----onClickStartIcon----");
                        holder.getPlayLayout(holder).setVisibility(View.GONE);
                        holder.getVideoCover(holder).setVisibility(View.GONE);
                        EventBusHelper.getInstance().post(new MusicStateEvent(0));
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        Logger.log("----onClickStop----");
                        EventBusHelper.getInstance().post(new MusicStateEvent(1));
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        Logger.log("----onClickResumeFullscreen----");
                    }

                    @Override
                    public void onClickSeekbarFullscreen(String url, Object... objects) {
                        Logger.log("----onClickSeekbarFullscreen----");
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        Logger.log("----onAutoComplete----");
                        holder.getPlayLayout(holder).setVisibility(View.VISIBLE);
                        holder.getVideoCover(holder).setVisibility(View.VISIBLE);
                        // The player's own start button is hidden again, so the overlay stays the
                        // only way to restart playback.
                        holder.getCoverVideo(holder).getStartButton().setVisibility(View.GONE);
                        EventBusHelper.getInstance().post(new MusicStateEvent(1));
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // The null check guards the orientation helper before returning to
                        // portrait.
                        if (holder.getOrientationUtils(holder) != null) {
                            holder.getOrientationUtils(holder).backToProtVideo();
                        }
                        Logger.log("----onQuitFullscreen----");
                    }

                    @Override
                    public void onEnterSmallWidget(String url, Object... objects) {
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                    }

                    @Override
                    public void onClickStartThumb(String url, Object... objects) {
                    }

                    @Override
                    public void onClickBlank(String url, Object... objects) {
                    }

                    @Override
                    public void onClickBlankFullscreen(String url, Object... objects) {
                    }

                    @Override
                    public void onTouchScreenSeekVolume(String url, Object... objects) {
                    }

                    @Override
                    public void onTouchScreenSeekPosition(String url, Object... objects) {
                    }

                    @Override
                    public void onTouchScreenSeekLight(String url, Object... objects) {
                    }

                    @Override
                    public void onPlayStart(String url, Object... objects) {
                    }

                    @Override
                    public void onClickStartThumbFullscreen(String url, Object... objects) {
                    }

                    @Override
                    public void onPreparedFullscreen(String url, Object... objects) {
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                    }
                });
                // Locking disables orientation handling and unlocking enables it again. The
                // holder's OrientationUtils starts out disabled.
                holder.getCoverVideo(holder).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onLockClick(View view, boolean lock) {
                        if (holder.getOrientationUtils(holder) != null) {
                            holder.getOrientationUtils(holder).setEnable(!lock);
                        }
                    }
                });
            }
        } else {
            // A still row shows its cover only when the item height is positive. Every video view
            // is hidden so a recycled video row does not show its player.
            if (guestFilmShowItem.height > 0) {
                holder.getCover(holder).setVisibility(View.VISIBLE);
                holder.getCover(holder).loadImage(guestFilmShowItem.path, HLLoadingImageView.Type.BIG);
            } else {
                holder.getCover(holder).setVisibility(View.GONE);
            }
            holder.getPlayLayout(holder).setVisibility(View.GONE);
            holder.getVideoCover(holder).setVisibility(View.GONE);
            holder.getCoverVideo(holder).setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public FindSubjectDetailHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(com.peltebex.wedqq.R.layout.item_find_subject_detail, viewGroup, false);
        // screenWidth is refreshed from the activity's window on every holder creation, which
        // always comes before that holder's first bind.
        screenWidth = ScreenUtils.getWindowWidth(activity);
        // Passing this lets the holder record its player in the binder's coverVideo field.
        return new FindSubjectDetailHolder(view, this);
    }

    /**
     * Stores the item callback and returns this binder for chaining.
     */
    public FindSubjectDetailViewBinder setListener(ItemCallback<FindSubjectDetailItem> listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Turns seconds into m:ss, padding minutes and seconds below 10 with a leading zero. For
     * example, 65 gives 01:05 and 754 gives 12:34. Minutes are never folded into hours, so 3600
     * gives 60:00.
     */
    public final String formatDuration(int duration) {
        String dStr = "";
        int m = duration / 60;
        int s = duration % 60;
        if (m < 10) {
            if (s < 10) {
                dStr = "0" + m + ":0" + s;
            } else {
                dStr = "0" + m + ":" + s;
            }
        } else {
            if (s < 10) {
                dStr = m + ":0" + s;
            } else {
                dStr = m + ":" + s;
            }
        }
        return dStr;
    }

    /**
     * Looks up its views once. Each holder owns one OrientationUtils tied to its player and the
     * static activity, created disabled and set not to follow the system rotation.
     */
    public static class FindSubjectDetailHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemContainer, indexContainer;
        public HLLoadingImageView cover;
        public ImageView indexIcon, musicIcon;
        public TextView option1Text, option2Text, option3Text, option4Text;
        public TextView durationText;
        public LinearLayout playLayout;
        public HLLoadingImageView videoCover;
        public SampleCoverVideo coverVideo;
        public OrientationUtils orientationUtils;

        public FindSubjectDetailHolder(View itemView, FindSubjectDetailViewBinder find) {
            super(itemView);
            itemContainer = itemView.findViewById(com.peltebex.wedqq.R.id.fl_item);
            indexContainer = itemView.findViewById(com.peltebex.wedqq.R.id.fl_index);
            cover = itemView.findViewById(com.peltebex.wedqq.R.id.iv_cover_1);
            indexIcon = itemView.findViewById(com.peltebex.wedqq.R.id.iv_index);
            musicIcon = itemView.findViewById(com.peltebex.wedqq.R.id.iv_music);
            durationText = itemView.findViewById(com.peltebex.wedqq.R.id.tv_duration);
            playLayout = itemView.findViewById(com.peltebex.wedqq.R.id.ll_play);
            videoCover = itemView.findViewById(com.peltebex.wedqq.R.id.iv_cover_video);
            option1Text = itemView.findViewById(com.peltebex.wedqq.R.id.tv_1);
            option2Text = itemView.findViewById(com.peltebex.wedqq.R.id.tv_2);
            option3Text = itemView.findViewById(com.peltebex.wedqq.R.id.tv_3);
            option4Text = itemView.findViewById(com.peltebex.wedqq.R.id.tv_4);
            coverVideo = itemView.findViewById(com.peltebex.wedqq.R.id.cv_video);
            // Each new holder overwrites the binder's coverVideo, so that field always points at
            // the player of the last created row.
            find.coverVideo = coverVideo;
            // getActivity returns the static field, so this needs a binder constructed beforehand
            // to supply the activity.
            orientationUtils = new OrientationUtils(getActivity(), coverVideo);
            orientationUtils.setEnable(false);
            //是否跟随系统的旋转角度，false表示不跟随
            orientationUtils.setRotateWithSystem(false);
        }

        /**
         * The static accessors below take the holder explicitly and return its fields unchanged.
         */
        public static FrameLayout getIndexContainer(FindSubjectDetailHolder holder) {
            return holder.indexContainer;
        }

        public static FrameLayout getItemContainer(FindSubjectDetailHolder holder) {
            return holder.itemContainer;
        }

        public static SampleCoverVideo getCoverVideo(FindSubjectDetailHolder holder) {
            return holder.coverVideo;
        }

        public static HLLoadingImageView getCover(FindSubjectDetailHolder holder) {
            return holder.cover;
        }

        public static HLLoadingImageView getVideoCover(FindSubjectDetailHolder holder) {
            return holder.videoCover;
        }

        public static ImageView getIndexIcon(FindSubjectDetailHolder holder) {
            return holder.indexIcon;
        }

        public static LinearLayout getPlayLayout(FindSubjectDetailHolder holder) {
            return holder.playLayout;
        }

        public static OrientationUtils getOrientationUtils(FindSubjectDetailHolder holder) {
            return holder.orientationUtils;
        }

        public static TextView getOption1Text(FindSubjectDetailHolder holder) {
            return holder.option1Text;
        }

        public static TextView getOption2Text(FindSubjectDetailHolder holder) {
            return holder.option2Text;
        }

        public static TextView getOption3Text(FindSubjectDetailHolder holder) {
            return holder.option3Text;
        }

        public static TextView getOption4Text(FindSubjectDetailHolder holder) {
            return holder.option4Text;
        }

        public static TextView getDurationText(FindSubjectDetailHolder holder) {
            return holder.durationText;
        }
    }
}
