/*
 * Extends LinearSnapHelper so that snapping can be switched off at runtime through a public flag.
 */
package library.view.recyclehelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardLinearSnapHelper extends LinearSnapHelper {

    public boolean snapDisabled = false;  // 禁止所有滑动控制

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Returning zero on both axes leaves the target view where it is, so no snap scroll
        // happens.
        if (snapDisabled) {  //控制所有滑动
            return new int[]{0, 0};
        } else {

            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }

}
