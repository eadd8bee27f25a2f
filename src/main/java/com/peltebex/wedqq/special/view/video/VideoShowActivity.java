/*
 * Plays one video full screen from a display name and a path or URL passed in the launching
 * intent, with tap-to-toggle overlay controls and drag gestures for seeking, brightness and
 * volume. initViews must run before initPlayer, because initPlayer uses the views that initViews
 * looks up. Once the video is prepared, a Timer sends message 1 to the handler each second, and
 * the handler refreshes the time label and seek bar on the thread that created it. hideRunnable,
 * posted with HIDE_DELAY, hides the controls; onPrepared, showing the controls and releasing the
 * seek bar post it again. Brightness read in initViews is put back in onPause.
 */
package com.peltebex.wedqq.special.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import screen.ScreenUtils;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * VideoPlayer 全屏播放
 */
public class VideoShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by start and read in initPlayer; the name becomes the title text
     * and the URL the video path.
     */
    public static final String EXTRA_NAME = "video_name";
    public static final String EXTRA_URL = "video_url";
    /**
     * Milliseconds the controls stay visible before hideRunnable hides them.
     */
    private static final int HIDE_DELAY = 5000;

    protected ProgressBar progressBar;
    protected FrameLayout frameLayout;

    FullScreenVideoView videoView;
    View topLayout;
    View bottomLayout;
    private TextView playTime, totalTime;
    private SeekBar seekBar;
    private ImageView playButton;
    private AudioManager audioManager;
    private VolumeIndicator volumeIndicator;
    private float screenWidth;
    private float screenHeight;
    /**
     * In onPrepared a non-zero value makes playback jump to this position after starting.
     */
    int seekPosition;// 记录当前视频播放的位置
    /**
     * Brightness captured when the views are set up, written back in onPause so gesture changes
     * don't outlive the screen.
     */
    private int originalBrightness;
    /**
     * Float anchor for drag deltas; it moves to the latest point after each handled move, so each
     * move event adjusts by the distance since the last one.
     */
    private float downX;
    private float downY;
    /**
     * Integer copy of the press point, left untouched during moves, used on release to decide
     * whether the gesture was a tap.
     */
    private int downXInt, downYInt;
    /**
     * Movement threshold in pixels (18 dp converted in initViews); tap detection and gesture
     * classification both compare against it.
     */
    private int touchSlop;
    /**
     * Drives the once-per-second progress refresh; replaced on each prepare and cancelled in
     * onDestroy.
     */
    private Timer timer;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_qiniu_show);
    }

    /**
     * Launches this screen with the display name and video location as extras.
     */
    public static void start(Context context, String name, String url) {
        Intent intent = new Intent(context, VideoShowActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        videoView = (FullScreenVideoView) findViewById(R.id.videoview);
        playTime = (TextView) findViewById(R.id.play_time);
        totalTime = (TextView) findViewById(R.id.total_time);

        playButton = (ImageView) findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        playButton.setSelected(true);
        seekBar = (SeekBar) findViewById(R.id.seekbar);

        // Screen size feeds the gesture math: seek offsets scale by width, volume and brightness
        // offsets by height.
        screenWidth = ScreenUtils.getWidthInPx(this);
        screenHeight = ScreenUtils.getHeightInPx(this);
        touchSlop = ScreenUtils.dip2px(this, 18);
        originalBrightness = BrightnessUtil.getBrightness(this);

        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // The spinner shows and the player frame stays invisible until onPrepared swaps them.
        progressBar = (ProgressBar) findViewById(R.id.progressbar_wait);
        progressBar.setVisibility(View.VISIBLE);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        frameLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initPlayer() {

        //设置视频名称
        TextView videoPlayTitle = (TextView) findViewById(R.id.video_play_title);
        videoPlayTitle.setText(getIntent().getStringExtra(EXTRA_NAME));

        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_URL));//视频路径
        videoView.requestFocus();
        /**
         * 当视频准备就绪，准备播放
         */
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Runs once the media is ready; the video's own size is handed to the view before
            // starting, then the auto-hide and progress timer begin.
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                videoView.setVideoWidth(mp.getVideoWidth());
                videoView.setVideoHeight(mp.getVideoHeight());
                videoView.start();
                // Seeking after start resumes from a saved position; zero means play from the
                // beginning.
                if (seekPosition != 0) {
                    videoView.seekTo(seekPosition);
                }
                // Removing first leaves a single pending hide, so the controls vanish HIDE_DELAY
                // after this point.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, HIDE_DELAY);
                totalTime.setText(formatTime(videoView.getDuration()));
                // 开始更新进度条
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        // The TimerTask runs on the timer's own thread, so it only sends message 1
                        // and leaves the view updates to the handler.
                        handler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });

        /**
         * 当视频播放完毕后，执行
         */
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Resets the UI to a stopped state; the unselected play button marks paused.
            public void onCompletion(MediaPlayer mp) {
                playButton.setSelected(false);
                playTime.setText("00:00");
                seekBar.setProgress(0);
            }
        });
        videoView.setOnTouchListener(touchListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the current resources configuration; in landscape the values from getWidthInPx and
        // getHeightInPx are stored crosswise, so screenWidth gets the height value and
        // screenHeight the width value.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenHeight = ScreenUtils.getWidthInPx(this);
            screenWidth = ScreenUtils.getHeightInPx(this);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = ScreenUtils.getWidthInPx(this);
            screenHeight = ScreenUtils.getHeightInPx(this);
        }
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Keeps the controls up while the thumb is dragged and treats the bar as a percentage of the
     * duration.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            handler.postDelayed(hideRunnable, HIDE_DELAY);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user moves seek: with a 200000 ms video, progress 25 gives 200000 * 25 /
                // 100 = 50000 ms. The handler's own setProgress calls arrive with fromUser false
                // and are ignored.
                int duration = videoView.getDuration() * progress / 100;
                videoView.seekTo(duration);// 设置播放位置
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Restores the brightness captured in initViews whenever the screen leaves the foreground.
        BrightnessUtil.setBrightness(this, originalBrightness);
    }


    /**
     * 快退
     *
     * @param dx
     */
    private void rewind(float dx) {
        int position = videoView.getCurrentPosition();
        // The drag distance is scaled as a share of screen width over the whole duration: 108 px
        // on a 1080 px width of a 600000 ms video moves back 60000 ms. The seek bar and time label
        // update at once instead of waiting for the next timer tick.
        int offset = (int) (dx / screenWidth * videoView.getDuration());
        int newPosition = position - offset;
        videoView.seekTo(newPosition);
        seekBar.setProgress(newPosition * 100 / videoView.getDuration());
        playTime.setText(formatTime(newPosition));

    }

    /**
     * 快进
     *
     * @param dx
     */
    private void forward(float dx) {
        int position = videoView.getCurrentPosition();
        // Same scaling as rewind, with the offset added instead of subtracted.
        int offset = (int) (dx / screenWidth * videoView.getDuration());
        int newPosition = position + offset;
        videoView.seekTo(newPosition);
        seekBar.setProgress(newPosition * 100 / videoView.getDuration());
        playTime.setText(formatTime(newPosition));
    }

    /**
     * Creates the audio manager and on-screen indicator on the first volume gesture and reuses
     * them afterwards.
     */
    private void initVolumeHelpers() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (volumeIndicator == null) {
            volumeIndicator = new VolumeIndicator(this);
        }
    }

    /**
     * 减小音量
     *
     * @param dy
     */
    private void decreaseVolume(float dy) {
        initVolumeHelpers();
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Three screen heights of drag span the whole volume range: with max 15 and height 1920,
        // dy 128 gives 128 / 1920 * 15 * 3 = 3 steps, truncated toward zero. The result is clamped
        // at 0, and the indicator shows it as a percentage of max.
        int offset = (int) (dy / screenHeight * max * 3);
        int newVolume = Math.max(current - offset, 0);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        int progress = newVolume * 100 / max;

        volumeIndicator.show(progress);
    }

    /**
     * 增大音量
     *
     * @param dy
     */
    private void increaseVolume(float dy) {
        initVolumeHelpers();
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Same scale as decreaseVolume, clamped at max instead of zero.
        int offset = (int) (dy / screenHeight * max * 3);
        int newVolume = Math.min(current + offset, max);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        int progress = newVolume * 100 / max;

        volumeIndicator.show(progress);
    }

    /**
     * 减小亮度
     *
     * @param dy
     */
    private void decreaseBrightness(float dy) {
        // Brightness uses the same three-screen-heights scale over 0 to 255: dy 64 on a 1920 px
        // height gives 8.5, truncated to 8. No clamp is applied here before
        // BrightnessUtil.setBrightness.
        int offset = (int) (dy / screenHeight * 255 * 3);
        int brightness = BrightnessUtil.getBrightness(this);
        BrightnessUtil.setBrightness(this, brightness - offset);

    }

    /**
     * 增大亮度
     *
     * @param dy
     */
    private void increaseBrightness(float dy) {
        // Same offset as decreaseBrightness, added instead of subtracted.
        int offset = (int) (dy / screenHeight * 255 * 3);
        int brightness = BrightnessUtil.getBrightness(this);
        BrightnessUtil.setBrightness(this, brightness + offset);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing every pending message and callback, hideRunnable
        // included, keeps ticks from touching views after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取视频当前播放的位置
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Message 2 toggles the controls; message 1, sent by the progress timer, refreshes the
        // time label, seek bar and buffered amount.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    toggleControls();
                    break;
                case 1:
                    // A position of zero or less, as before playback starts, shows 00:00 and an
                    // empty bar.
                    if (videoView.getCurrentPosition() > 0) {
                        playTime.setText(formatTime(videoView.getCurrentPosition()));
                        // Progress is a percentage: 30000 ms into a 120000 ms video gives 25.
                        int progress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
                        seekBar.setProgress(progress);

                        // Within the last 100 ms the display is reset to 00:00 to match the
                        // completion state.
                        if (videoView.getCurrentPosition() > videoView.getDuration() - 100) {
                            playTime.setText("00:00");
                            seekBar.setProgress(0);
                        }
                        // The secondary bar shows the buffered percentage reported by the view.
                        seekBar.setSecondaryProgress(videoView.getBufferPercentage());
                    } else {
                        playTime.setText("00:00");
                        seekBar.setProgress(0);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 时间毫秒显示方式
     *
     * @param position
     * @return
     */
    private String formatTime(long position) {
        // Whole seconds split into minutes and seconds with no hour field: 125000 ms gives 02:05,
        // and 3725000 ms gives 62:05.
        long totalSeconds = position / 1000;
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // Selected means playing, matching the setSelected(true) in initViews.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setSelected(false);// 暂停
                } else {
                    videoView.start();
                    playButton.setSelected(true);// 播放
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cleared on release when the finger has moved beyond touchSlop, and set back to true after
     * every release.
     */
    private boolean isTap = true;

    /**
     * Views are looked up on first use. Hiding plays exit animations and sets GONE only when each
     * ends, so the slide stays visible; showing sets VISIBLE first so the entry slide can be seen,
     * then reschedules the auto-hide.
     */
    private void toggleControls() {
        if (topLayout == null) {
            topLayout = findViewById(R.id.top_layout);
        }
        if (bottomLayout == null) {
            bottomLayout = findViewById(R.id.bottom_layout);
        }

        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.clearAnimation();
            Animation leaveFromTop = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            leaveFromTop.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    topLayout.setVisibility(View.GONE);
                }
            });
            topLayout.startAnimation(leaveFromTop);
            bottomLayout.clearAnimation();
            Animation leaveFromBottom = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            leaveFromBottom.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    bottomLayout.setVisibility(View.GONE);
                }
            });
            bottomLayout.startAnimation(leaveFromBottom);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            topLayout.clearAnimation();
            Animation entryFromTop = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            topLayout.startAnimation(entryFromTop);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.clearAnimation();
            Animation entryFromBottom = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            bottomLayout.startAnimation(entryFromBottom);
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Only hides: it calls toggleControls when the top bar is visible, or when the bars
            // haven't been looked up yet, in which case toggleControls looks them up and toggles
            // from their current visibility.
            if (topLayout == null || topLayout.getVisibility() == View.VISIBLE) {
                toggleControls();
            }
        }
    };

    /**
     * Tells taps from drags; each move event is classified as seek, brightness or volume.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    downXInt = (int) x;
                    downYInt = (int) y;
                    break;
                case MotionEvent.ACTION_UP:
                    // The release point is compared with the original press point, not the moving
                    // anchor, so a drag that returns to where it started still counts as a tap.
                    if (Math.abs(x - downXInt) > touchSlop || Math.abs(y - downYInt) > touchSlop) {
                        isTap = false;
                    }
                    downX = 0;
                    downY = 0;
                    downXInt = 0;
                    if (isTap) {
                        toggleControls();
                    }
                    isTap = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newX = x;
                    float newY = y;
                    // Deltas are measured from the last handled point, not from the press.
                    float dx = newX - downX;
                    float dy = newY - downY;
                    float absDx = Math.abs(dx);
                    float absDy = Math.abs(dy);
                    boolean isHorizontal = false;
                    // isHorizontal is set true when vertical movement dominates, and that branch
                    // adjusts brightness or volume; when only one axis passes touchSlop, that axis
                    // decides. Moves under the threshold break out without updating the anchor, so
                    // small steps add up until they cross it.
                    if (absDx > touchSlop && absDy > touchSlop) {
                        if (absDx < absDy) {
                            isHorizontal = true;
                        }
                    } else if (absDx < touchSlop && absDy > touchSlop) {
                        isHorizontal = true;
                    } else if (absDx > touchSlop && absDy < touchSlop) {
                        isHorizontal = false;
                    } else {
                        // movement too small to count as a gesture
                        break;
                    }
                    if (isHorizontal) {
                        // The left half of the screen controls brightness and the right half
                        // volume; dragging down lowers and dragging up raises.
                        if (x < screenWidth / 2) {
                            if (dy > 0)
                                decreaseBrightness(absDy);
                            else if (dy < 0)
                                increaseBrightness(absDy);
                        } else {
                            if (dy > 0)
                                decreaseVolume(absDy);
                            else if (dy < 0)
                                increaseVolume(absDy);
                        }
                    } else {
                        // Dragging right seeks forward and dragging left seeks back, by the
                        // distance covered since the last handled move.
                        if (dx > 0)
                            forward(absDx);
                        else if (dx < 0)
                            rewind(absDx);
                    }
                    // Moving the anchor makes the next move event measure only new movement.
                    downX = x;
                    downY = y;
                    break;
            }
            // Returning true consumes every event so the view keeps receiving the whole gesture.
            return true;
        }
    };


    /**
     * No-op AnimationListener base so toggleControls can override only onAnimationEnd.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }


}
