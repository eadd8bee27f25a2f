// Stand-in for ImagePicker's ImagePicker (com.lzy.imagepicker, not served by any registry; the first commit holds
// the app's picker screens built on it): the picker's shared state -- mode (single or multi, limit, crop, camera
// cell), the folders found, the current folder, the selection and its listeners -- and taking a photo.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the picker's mode, folders, selection and listeners in one process-wide instance. It lacks
 * the library's crop settings, such as output size, focus frame and crop style, so crop here is
 * only a stored flag.
 */
public class ImagePicker {

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    public interface OnImageSelectionListener {
        void onImageSelectionChanged(int position, ImageItem item, boolean isAdd);
    }

    private static ImagePicker instance;

    private boolean multiMode = true;
    private int selectLimit = 9;
    private int minCount = 0;
    /**
     * Cropping stays off unless setCrop(true) is called, whereas the library starts with cropping
     * on.
     */
    private boolean crop = false;
    private boolean showCamera = true;
    private ImageLoader imageLoader;
    private File takeImageFile;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<ImageFolder> imageFolders;
    private int currentImageFolderPosition = 0;
    private final List<OnImageSelectedListener> imageSelectedListeners = new ArrayList<>();
    private final List<OnImageSelectionListener> imageSelectionListeners = new ArrayList<>();

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getMinCount() {
        return minCount;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public ImageLoader getImageLoader() {
        // When no loader has been set, a Glide-based one is made here on first use. The library's
        // getter returns only what setImageLoader stored, so the app must set a loader itself.
        if (imageLoader == null) {
            imageLoader = new com.lzy.imagepicker.imp.GlideImageLoader();
        }
        return imageLoader;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public List<ImageFolder> getImageFolders() {
        return imageFolders;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public void setCurrentImageFolderPosition(int position) {
        currentImageFolderPosition = position;
    }

    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        if (imageFolders == null || imageFolders.isEmpty()) {
            return new ArrayList<>();
        }
        return imageFolders.get(currentImageFolderPosition).images;
    }

    public boolean isSelected(ImageItem item) {
        return selectedImages.contains(item);
    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        if (selectedImages != null) {
            this.selectedImages = selectedImages;
        }
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** drops what an earlier picking left: listeners, selection, folders and the current folder */
    public void clear() {
        imageSelectedListeners.clear();
        imageSelectionListeners.clear();
        selectedImages = new ArrayList<>();
        imageFolders = null;
        currentImageFolderPosition = 0;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener l) {
        imageSelectedListeners.add(l);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener l) {
        imageSelectedListeners.remove(l);
    }

    public void addOnImageSelectionListener(OnImageSelectionListener l) {
        imageSelectionListeners.add(l);
    }

    public void removeListener(OnImageSelectionListener l) {
        imageSelectionListeners.remove(l);
    }

    /** adds (isAdd) or removes the item from the selection and tells the grid's listeners */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        changeSelection(item, isAdd);
        for (OnImageSelectedListener l : new ArrayList<>(imageSelectedListeners)) {
            l.onImageSelected(position, item, isAdd);
        }
    }

    /** adds (isAdd) or removes the item from the selection and tells the preview's listeners */
    public void addSelectedItem(int position, ImageItem item, boolean isAdd) {
        changeSelection(item, isAdd);
        for (OnImageSelectionListener l : new ArrayList<>(imageSelectionListeners)) {
            l.onImageSelectionChanged(position, item, isAdd);
        }
    }

    /** makes the item the cover: first in the selection, the only one marked isSetFirst */
    public void setCoverItem(int position, ImageItem item) {
        for (ImageItem selected : selectedImages) {
            selected.isSetFirst = false;
        }
        selectedImages.remove(item);
        selectedImages.add(0, item);
        item.isSetFirst = true;
        for (OnImageSelectionListener l : new ArrayList<>(imageSelectionListeners)) {
            l.onImageSelectionChanged(position, item, true);
        }
    }

    private void changeSelection(ImageItem item, boolean isAdd) {
        if (item == null) {
            return;
        }
        if (isAdd) {
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
        }
    }

    /** opens the camera; the photo goes to a new file in the pictures folder (getTakeImageFile) */
    public void takePicture(Activity activity, int requestCode) {
        // The photo goes to the app's own pictures folder, or to a Pictures folder under internal
        // files when external storage is missing. The library writes it to the shared DCIM/camera
        // folder instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        takeImageFile = new File(dir, name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** tells the media scanner about a new picture so the gallery shows it */
    public static void galleryAddPic(Context context, File file) {
        if (file == null) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }
}
