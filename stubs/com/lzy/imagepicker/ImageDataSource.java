// Stand-in for ImagePicker's ImageDataSource (com.lzy.imagepicker, not served by any registry): reads the
// device's images from the media store off the main thread (all of them, or those of one folder when a path is
// given) and reports them, grouped by folder behind an "all images" folder, to the listener on the main thread.
package com.lzy.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries the media store once on its own thread and posts the grouped folders to the listener a
 * single time. The library's version loads through the activity's LoaderManager and a
 * CursorLoader, which query again and report again whenever the media store changes.
 */
public class ImageDataSource {

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public ImageDataSource(final Activity activity, final String path, final OnImagesLoadedListener loadedListener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> folders = load(activity, path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            loadedListener.onImagesLoaded(folders);
                        }
                    }
                });
            }
        }, "ImageDataSource").start();
    }

    private static List<ImageFolder> load(Activity activity, String path) {
        List<ImageFolder> folders = new ArrayList<>();
        ArrayList<ImageItem> allImages = new ArrayList<>();
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{"%" + path + "%"};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                if (item.path == null || item.size <= 0) {
                    continue;
                }
                allImages.add(item);
                File parent = new File(item.path).getParentFile();
                String folderPath = parent == null ? "" : parent.getAbsolutePath();
                ImageFolder folder = null;
                for (ImageFolder f : folders) {
                    if (f.path.equals(folderPath)) {
                        folder = f;
                        break;
                    }
                }
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = parent == null ? "" : parent.getName();
                    folder.path = folderPath;
                    folder.cover = item;
                    folder.images = new ArrayList<>();
                    folders.add(folder);
                }
                folder.images.add(item);
            }
        } catch (SecurityException e) {
            // no permission to read the images: nothing is found
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!allImages.isEmpty()) {
            ImageFolder all = new ImageFolder();
            all.name = "所有图片";
            all.path = "/";
            all.cover = allImages.get(0);
            all.images = allImages;
            folders.add(0, all);
        }
        return folders;
    }
}
