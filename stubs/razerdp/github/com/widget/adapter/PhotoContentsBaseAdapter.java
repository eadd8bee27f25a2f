// Stand-in for PhotoContents' PhotoContentsBaseAdapter (razerdp.github.com.widget.adapter, not served by any
// registry): the images of a PhotoContents grid; onCreateView makes (or reuses) an image view, onBindData fills it,
// notifyDataChanged lays the grid out again.
package razerdp.github.com.widget.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class PhotoContentsBaseAdapter {
    private Runnable onDataChanged;

    public abstract ImageView onCreateView(ImageView convertView, ViewGroup parent, int position);

    public abstract void onBindData(int position, ImageView convertView);

    public abstract int getCount();

    public void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }
}
