// Stand-in for ImagePicker's start-and-result helper (com.lzy.imagepicker, not served by any registry), under the
// short names its callers use. It opens the app's picker screens (the first commit's HLImageGridActivity and
// HLImagePreviewDelActivity) and reads what they answer:
// a(activity, code, crop) = pick one image; a(activity, selected, max, code) = pick up to max images, starting
// with the given selection; a(activity, images, position) = preview the chosen images, deleting allowed (request
// 1003); d(data) and e(data) = the picked images (result 1004), a(data) = the images left after the preview
// (result 1005), g(data) = the picked images' paths.
package com.lzy.imagepicker.b;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public final class d {
    private static final String GRID_ACTIVITY = "com.lzy.imagepicker.ui.HLImageGridActivity";
    private static final String PREVIEW_DEL_ACTIVITY = "com.lzy.imagepicker.ui.HLImagePreviewDelActivity";
    private static final String EXTRA_IMAGES = "IMAGES";
    private static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final String EXTRA_IMAGE_ITEMS = "extra_image_items";

    private d() {
    }

    public static void a(Activity activity, int requestCode, boolean crop) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(false);
        picker.setSelectLimit(1);
        picker.setCrop(crop);
        picker.setShowCamera(true);
        // the grid builds its selection strip from the selection it is handed, an empty one here
        activity.startActivityForResult(new Intent().setClassName(activity, GRID_ACTIVITY)
                .putExtra(EXTRA_IMAGES, new ArrayList<ImageItem>()), requestCode);
    }

    public static void a(Activity activity, ArrayList<ImageItem> selected, int max, int requestCode) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(true);
        picker.setSelectLimit(max);
        picker.setCrop(false);
        picker.setShowCamera(true);
        Intent intent = new Intent().setClassName(activity, GRID_ACTIVITY);
        intent.putExtra(EXTRA_IMAGES, selected == null ? new ArrayList<ImageItem>() : selected);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void a(Activity activity, ArrayList<ImageItem> images, int position) {
        Intent intent = new Intent().setClassName(activity, PREVIEW_DEL_ACTIVITY);
        intent.putExtra(EXTRA_IMAGE_ITEMS, images);
        intent.putExtra("selected_image_position", position);
        intent.putExtra("extra_from_items", true);
        activity.startActivityForResult(intent, 1003);
    }

    public static ArrayList<ImageItem> d(Intent data) {
        return items(data, EXTRA_RESULT_ITEMS);
    }

    public static ArrayList<ImageItem> e(Intent data) {
        return items(data, EXTRA_RESULT_ITEMS);
    }

    public static ArrayList<ImageItem> a(Intent data) {
        return items(data, EXTRA_IMAGE_ITEMS);
    }

    public static ArrayList<String> g(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : d(data)) {
            paths.add(item.path);
        }
        return paths;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<ImageItem> items(Intent data, String key) {
        if (data == null || data.getSerializableExtra(key) == null) {
            return new ArrayList<>();
        }
        return (ArrayList<ImageItem>) data.getSerializableExtra(key);
    }
}
