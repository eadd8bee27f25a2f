/*
 * Binds a video entry to a cover-video player from the GSY video player library. Each bind tags
 * the player, releases it and loads the cover image. When a URL is present, the bind also prepares
 * the video lazily, wires the fullscreen button through the holder's OrientationUtils and sets the
 * playback flags and callbacks. The constructor stores the activity in a static field that holder
 * constructors read, so a binder must be built before any of its holders. Each holder constructor
 * also writes its player back into the binder's player field.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.wedqq.detail.bean.ServiceDetailVideoItem;
import com.peltebex.wedqq.view.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import binder.ItemBinder;
import library.util.ItemCallback;
import log.Logger;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class VideoBinder extends ItemBinder<ServiceDetailVideoItem, VideoBinder.VideoViewHolder> {
    /**
     * One tag shared by every row; together with the adapter position set during bind, it marks
     * which row a player belongs to.
     */
    public String playTag = "ServiceDetailVideoItemViewBinder";
    /**
     * Overwritten by each VideoViewHolder constructor, so it points at the player of the most
     * recently created holder.
     */
    public SampleCoverVideo player;

    // kept static so that view holders can build their OrientationUtils from it
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;

    /**
     * Returns whatever activity the latest VideoBinder constructor stored, or null if none has
     * been built yet; holder constructors pass it to OrientationUtils.
     */
    public static Activity getActivity() {
        return activity;
    }

    public ItemCallback<ServiceDetailVideoItem> listener;

    /**
     * The constructor writes the static field, so all holders created afterwards, by any binder,
     * use this activity.
     */
    public VideoBinder(Activity activity) {
        VideoBinder.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoBinder.VideoViewHolder holder, @NonNull ServiceDetailVideoItem contentItem) {
        // Release comes before the cover and URL are set, so a recycled player drops its previous
        // video. A row without a URL still gets this release and ends up showing only the cover.
        holder.getPlayer().setTag(contentItem.tag);
        holder.getPlayer().release();
        holder.getPlayer().loadCoverImage(contentItem.path, R.color.transparent);
        if (!TextUtils.isEmpty(contentItem.url)) {
            holder.getPlayer().setShowPauseCover(false);

            // setUpLazy is skipped when the current player reports a playing state, so the URL is
            // only set up on a player that is not playing.
            boolean inPlaying = holder.getPlayer().getCurrentPlayer().isInPlayingState();
            if (!inPlaying) {
                holder.getPlayer().setUpLazy(contentItem.url, true, null, null, "");
            }
            holder.getPlayer().getTitleTextView().setVisibility(View.GONE);
            //设置返回键
            holder.getPlayer().getBackButton().setVisibility(View.GONE);
            //设置全屏按键功能
            holder.getPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The orientation is resolved first, then the player enters window fullscreen
                    // using the item view's context.
                    holder.getOrientationUtils().resolveByClick();
                    //直接横屏
                    holder.getPlayer().startWindowFullscreen(holder.itemView.getContext(), false, true);
                }
            });

            holder.getPlayer().setPlayTag(playTag);
            // The row's adapter position is stored with the play tag, so the player knows its
            // place in the list.
            holder.getPlayer().setPlayPosition(holder.getAdapterPosition());
            holder.getPlayer().setAutoFullWithSize(false);
            // With this flag off, losing audio focus does not release the player, and together
            // with the flags around it, full screen stays in landscape and does not follow the
            // video size or auto-rotation.
            holder.getPlayer().setReleaseWhenLossAudio(false);
            holder.getPlayer().setShowFullAnimation(true);
            holder.getPlayer().setIsTouchWiget(false);
            holder.getPlayer().setRotateViewAuto(false);
            holder.getPlayer().setLockLand(true);
            // Only two callbacks do anything: quitting fullscreen restores portrait, and a play
            // error releases every video. All the others are empty.
            holder.getPlayer().setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {

                }

                @Override
                public void onPrepared(String url, Object... objects) {

                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {

                }

                @Override
                public void onClickStartError(String url, Object... objects) {

                }

                @Override
                public void onClickStop(String url, Object... objects) {

                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    if (holder.getOrientationUtils() != null) {
                        // This returns the screen to portrait after fullscreen ends, so the list
                        // comes back upright.
                        holder.getOrientationUtils().backToProtVideo();
                    }
                }

                @Override
                public void onClickResume(String url, Object... objects) {

                }

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbar(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {

                }

                @Override
                public void onAutoComplete(String url, Object... objects) {

                }

                @Override
                public void onComplete(String url, Object... objects) {

                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {

                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {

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
                public void onPlayError(String url, Object... objects) {
                    // This releases every video the library's global manager holds, not just this
                    // row's player.
                    com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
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
                public void onClickStopFullscreen(String url, Object... objects) {

                }
            });
            holder.getPlayer().setLockClickListener(new LockClickListener() {
                @Override
                public void onLockClick(View view, boolean lock) {
                    if (holder.getOrientationUtils() != null) {
                        // Locking disables orientation handling and unlocking enables it again;
                        // the constructor starts it disabled, so rotation turns on only after an
                        // unlock.
                        holder.getOrientationUtils().setEnable(!lock);
                    }
                }
            });

            if (contentItem.need_auto_play == true) {
                // When auto-play is flagged, the bind only logs the player's current state.
                Logger.log("GSYVideoView", "-holder-status--" + holder.getPlayer().getCurrentState());
            }
        }
    }

    @NonNull
    @Override
    public VideoBinder.VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(com.peltebex.wedqq.R.layout.item_service_detail_video, viewGroup, false);
        // The binder itself is passed in so the holder constructor can write its player into the
        // binder's player field.
        return new VideoBinder.VideoViewHolder(root, this);
    }

    /**
     * Returns this so the listener can be set in the same expression that builds the binder.
     */
    public VideoBinder setListener(ItemCallback<ServiceDetailVideoItem> listener) {
        this.listener = listener;
        return this;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public OrientationUtils orientationUtils;
        public SampleCoverVideo player;

        /**
         * The player must be found before OrientationUtils is built from it. The static activity
         * must already be set at this point, and rotation starts disabled and does not follow the
         * system setting.
         */
        public VideoViewHolder(View itemView, VideoBinder binder) {
            super(itemView);
            binder.player = player = itemView.findViewById(com.peltebex.wedqq.R.id.cv_video);
            orientationUtils = new OrientationUtils(getActivity(), player);
            //设置旋转
            orientationUtils.setEnable(false);
            orientationUtils.setRotateWithSystem(false);
        }

        public SampleCoverVideo getPlayer() {
            return player;
        }

        public OrientationUtils getOrientationUtils() {
            return orientationUtils;
        }
    }
}
