/*
 * Listener for media-player events: preparation, buffering percentage, seek completion, errors and
 * info as what and extra integer codes, pause and resume, size changes and completion.
 */
package app.player.callbacks;

public interface PlayerEventListener {

  void onAutoCompletion();

  void onBackFullscreen();

  void onBufferingUpdate(int percent);

  void onCompletion();

  void onError(int what, int extra);

  void onInfo(int what, int extra);

  void onPrepared();

  void onSeekComplete();

  void onVideoPause();

  void onVideoResume();

  /**
   * An overload of onVideoResume that carries a boolean result; implementers must provide both
   * versions.
   */
  void onVideoResume(boolean result);

  void onVideoSizeChanged();
}
