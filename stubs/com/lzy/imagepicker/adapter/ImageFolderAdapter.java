// Stand-in for ImagePicker's ImageFolderAdapter (com.lzy.imagepicker.adapter, not served by any registry): the list
// of image folders (cover, name, image count), the selected one marked.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {
    private final Activity activity;
    private final int coverSize;
    private List<ImageFolder> imageFolders;
    private int lastSelected = 0;

    public ImageFolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        imageFolders = folders == null ? new ArrayList<ImageFolder>() : folders;
        coverSize = (int) (60 * activity.getResources().getDisplayMetrics().density);
    }

    public void refreshData(List<ImageFolder> folders) {
        imageFolders = folders == null ? new ArrayList<ImageFolder>() : folders;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int i) {
        if (lastSelected != i) {
            lastSelected = i;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return lastSelected;
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            TextView name = new TextView(activity);
            name.setPadding(coverSize / 4, 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        ImageFolder folder = getItem(position);
        ImageView cover = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        name.setText(folder.name + "（" + folder.images.size() + "）");
        if (folder.cover != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(activity, folder.cover.path, cover, coverSize, coverSize);
        }
        // Here the selected folder's row gets a light gray background and the others white;
        // ImagePicker's own adapter marks the selected folder by showing a check icon on its row
        // instead.
        row.setBackgroundColor(position == lastSelected ? Color.LTGRAY : Color.WHITE);
        return row;
    }
}
