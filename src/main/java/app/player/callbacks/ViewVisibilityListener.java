/*
 * Listener told when a view's visibility changes, receiving the view and the new visibility as a
 * boolean.
 */
package app.player.callbacks;

import android.view.View;

public interface ViewVisibilityListener {
  void onViewVisibilityChanged(View changedView, boolean visible);
}
