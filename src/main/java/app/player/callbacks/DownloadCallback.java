/*
 * Download callback that reports progress as a current and max pair, then a final success flag
 * together with a File.
 */
package app.player.callbacks;

import java.io.File;

public interface DownloadCallback {
  void onDownloadProgress(int current, int max);
  void result(boolean success, File link);
}
