/*
 * Single-method callback that reports one integer position value.
 */
package app.player.callbacks;

public interface ProgressCallback {
  void onProgress(int position);
}
