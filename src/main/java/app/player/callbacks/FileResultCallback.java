/*
 * Single-method callback that reports a success flag together with a File.
 */
package app.player.callbacks;

import java.io.File;

public interface FileResultCallback {
  void result(boolean success, File link);
}
