/*
 * A VideoView that measures itself without keeping the video's aspect ratio. It takes width and
 * height straight from the measure specs so the video stretches over the whole given area. The key
 * and prepared-listener overrides only pass through to VideoView.
 */
package com.peltebex.invitation_card.baserooter.login.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class LoginVideoView extends VideoView {
  public LoginVideoView(Context context) {
    super(context);
  }

  public LoginVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoginVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    //不按视频比例，直接使用测量规格给出的宽高，使视频铺满
    int width = getDefaultSize(0, widthMeasureSpec);
    // With an UNSPECIFIED spec, getDefaultSize returns the given 0, so that dimension measures as
    // zero. With EXACTLY or AT_MOST it returns the spec's size.
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
    super.setOnPreparedListener(l);
  }
}
