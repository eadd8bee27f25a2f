/*
 * Runs a picker screen for one or many images. It reads preselected images and a take-photo flag
 * from the launching intent, puts the selection into the shared ImagePicker singleton and
 * registers as its selection listener. Once storage permission is held, it loads local folders
 * through ImageDataSource. Selection changes arrive in onImageSelected, which refreshes the commit
 * text, the buttons and a horizontal strip of chosen images drawn by the inner ImageGridAdapter.
 * Results leave through setResult with code 1004 and the extra_result_items list, either directly
 * or forwarded from the preview screen started with request 1003.
 */
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.util.ImagePickerToast;
import com.lzy.imagepicker.adapter.ImageFolderAdapter;
import com.lzy.imagepicker.adapter.ImageItemAdapter;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.ImageFolderPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择Activity
 */
@NBSInstrumented
public class HLImageGridActivity extends ImageBaseActivity implements View.OnClickListener, ImageItemAdapter.OnItemClickListener,
        ImageDataSource.OnImagesLoadedListener, ImagePicker.OnImageSelectedListener {

    /**
     * Request codes for requestPermissions, matched in onRequestPermissionsResult. Camera captures
     * use the separate request code 1001.
     */
    public static final int REQUEST_STORAGE = 0x01;
    public static final int REQUEST_CAMERA = 0x02;
    public final static String EXTRA_TAKE = "TAKE"; //是否直接拍照
    public final static String EXTRA_IMAGES = "IMAGES";
    /**
     * Intent flag read in onCreate. When true, the first cell of the selected strip shows its
     * cover text.
     */
    public final static String EXTRA_HAS_FIRST = "HAS_FIRST";
    /**
     * Tags that onImageSelected stores on commitText. onClick returns a result only when the tag
     * is CAN_CLICK_TAG.
     */
    private static final String NOT_CLICK_TAG = "not_click";
    private static final String CAN_CLICK_TAG = "can_click";

    private RecyclerView recyclerView;
    private RecyclerView horizontalRecyclerView;
    /**
     * Adapter for the horizontal strip, built in initSelectedList. It must exist before
     * onImageSelected first runs, because that method calls notifyDataSetChanged on it.
     */
    private ImageGridAdapter selectedAdapter;
    public NBSTraceUnit _nbs_trace;

    private ImagePicker imagePicker;
    private GridView gridView;
    private View footerBar;
    private Button okButton;
    private Button dirButton;
    private Button previewButton;

    private ImageFolderAdapter folderAdapter; //图片文件夹的适配器
    private ImageFolderPopup folderPopup; //ImageSet的PopupWindow
    /**
     * Set only by onImagesLoaded, so it stays null until the data source reports. Until then the
     * folder button does nothing.
     */
    private List<ImageFolder> folders;
    private ImageItemAdapter gridAdapter;
    private TextView commitText;

    private LinearLayout bottomLayout;

    /**
     * Original-image flag. It is sent to the preview screen and updated when the preview returns
     * result code 1005.
     */
    private boolean isOrigin = false;  //是否选中原图
    private boolean takePhoto = false;
    private boolean hasFirst;
    /**
     * The list handed both to the picker and to the strip adapter. onCreate fills it in place from
     * the intent extras.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();  //已经选择过的图片

    /**
     * Keeps the aspect ratio of an imageW x imageH box scaled to width targetW, using integer math
     * that rounds down. For example, 1125x270 at width 1080 gives 270*1080/1125 = 259. A
     * non-positive imageW returns 0 instead of dividing by zero.
     */
    public static int calcScaledHeight(int imageW, int imageH, int targetW) {
        if (imageW <= 0) {
            return 0;
        }
        return imageH * targetW / imageW;
    }

    /**
     * Reads the width of the default display in pixels through the activity's window manager.
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * dp转换成px
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 15dp at density 1.5 gives 22.5 + 0.5 = 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hl_image_grid);
        // Read before any views are bound, because ImageGridAdapter reads hasFirst for cell 0.
        hasFirst = this.getIntent().getBooleanExtra(EXTRA_HAS_FIRST, false);
        imagePicker = ImagePicker.getInstance();
        // The picker is a shared singleton, so this screen resets it before registering itself as
        // a selection listener. The listener is removed again in onDestroy.
        imagePicker.clear();
        imagePicker.addOnImageSelectedListener(this);
        Intent data = getIntent();
        // The strip adapter is created after this block, so it exists with or without extras
        // before the onImageSelected call below uses it.
        if (data != null && data.getExtras() != null) {
            // 是否直接打开照相机
            takePhoto = data.getBooleanExtra(EXTRA_TAKE, false);
            // In direct-capture mode the camera opens at once with request 1001 if permission is
            // already held. Otherwise it opens after onRequestPermissionsResult grants
            // REQUEST_CAMERA.
            if (takePhoto) {
                if (!checkPermission(Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    imagePicker.takePicture(this, 1001);
                }
            }

            selectedImages.clear();
            // The extra is cast to a raw ArrayList and appended. A missing extra leaves the
            // selection empty.
            if (data.getSerializableExtra(EXTRA_IMAGES) != null) {
                selectedImages.addAll((ArrayList) data.getSerializableExtra(EXTRA_IMAGES));
            }
        }
        // Runs whether or not extras were present, so an empty selection is installed when none
        // came in.
        imagePicker.setSelectedImages(selectedImages);
        //已经选择的数据
        initSelectedList(selectedImages);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        findViewById(R.id.btn_back).setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        commitText = (TextView) findViewById(R.id.commit);
        commitText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        dirButton = (Button) findViewById(R.id.btn_dir);
        dirButton.setOnClickListener(this);
        previewButton = (Button) findViewById(R.id.btn_preview);
        previewButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        footerBar = findViewById(R.id.footer_bar);

        // Single mode hides the OK and preview buttons, because tapping a grid image returns a
        // result straight away (see onImageItemClick).
        if (imagePicker.isMultiMode()) {
            previewButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
        }

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // Both adapters start with no data. onImagesLoaded fills them once folders arrive.
        folderAdapter = new ImageFolderAdapter(this, null);
        gridAdapter = new ImageItemAdapter(this, null);

        // Called once with no item, so the button text, enabled state and commit tag match the
        // starting selection count.
        onImageSelected(0, null, false);

        // Above API 16 the storage permission is checked at runtime. If it is missing, loading
        // waits for the REQUEST_STORAGE result. Older versions start loading directly, and the
        // data source reports back through onImagesLoaded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new ImageDataSource(this, null, this);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
        } else {
            new ImageDataSource(this, null, this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the singleton so it stops calling back into this finished activity.
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the direct-capture flag, so a capture that returns no data after the activity
        // is recreated still closes the screen (see onActivityResult).
        takePhoto = savedInstanceState.getBoolean(EXTRA_TAKE, false);
    }

    /**
     * A new popup is built on each folder-button click. Its offset uses the measured heights of
     * the footer and bottom bar, which are zero before layout.
     */
    private void initFolderPopup() {
        folderPopup = new ImageFolderPopup(this, folderAdapter);
        folderPopup.setOnItemClickListener(new ImageFolderPopup.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Highlights the chosen row and stores the folder index in the picker. It then
                // swaps the grid to that folder's images and renames the button to the folder
                // name. A null folder leaves the grid and the label unchanged.
                folderAdapter.setSelectedIndex(position);

                imagePicker.setCurrentImageFolderPosition(position);
                folderPopup.dismiss();
                ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                if (imageFolder != null) {
                    gridAdapter.setImages(imageFolder.images);
                    dirButton.setText(imageFolder.name);
                }
                //切换文件夹时,将列表置顶
                gridView.smoothScrollToPosition(0);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // Offsets the popup by the combined height of the footer bar and bottom layout.
        folderPopup.setPopupOffset(footerBar.getHeight() + bottomLayout.getHeight());
    }

    /**
     * Sizes the strip to the 1125:270 ratio of the screen width, for example 259 px tall on a 1080
     * px screen. It then attaches ImageGridAdapter over the given list with a horizontal layout
     * manager.
     */
    private void initSelectedList(ArrayList<ImageItem> imageItems) {
        horizontalRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        ViewGroup.LayoutParams layoutParams = horizontalRecyclerView.getLayoutParams();
        layoutParams.height = calcScaledHeight(1125, 270, getScreenWidth(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setLayoutManager(linearLayoutManager);
        selectedAdapter = new ImageGridAdapter(this, imageItems);
        horizontalRecyclerView.setAdapter(selectedAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, because each request asks for a single
        // permission. An empty array, as when the request is cancelled, counts as denied.
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ImageDataSource(this, null, this);
                } else {
                    showToast("权限被禁止，无法选择本地图片");
                }
                break;
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the same capture call and request code as onCreate, so the photo
                    // arrives in onActivityResult under 1001.
                    imagePicker.takePicture(this, 1001);
                } else {
                    showToast("权限被禁止，无法打开相机");
                }
                break;
        }
    }

    /**
     * Inverse of dp2px with the same half-up rounding. For example, 45 px at density 3.0 gives 15
     * + 0.5 = 15.5, which is cast to 15.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // With at least one image selected, both labels show the count and the limit, and the
        // commit text turns opaque white and is tagged clickable. With none selected, the text
        // dims to 0x66 alpha and is tagged not clickable.
        if (imagePicker.getSelectedCount() > 0) {
            okButton.setText(getString(R.string.ip_select_complete, imagePicker.getSelectedCount(), imagePicker.getSelectLimit()));
            commitText.setTextColor(Color.parseColor("#ffffff"));
            commitText.setText(getString(R.string.ip_select_complete, imagePicker.getSelectedCount(), imagePicker.getSelectLimit()));
            commitText.setTag(CAN_CLICK_TAG);
            okButton.setEnabled(true);
            previewButton.setEnabled(true);
        } else {
            okButton.setText(getString(R.string.ip_complete));
            commitText.setTextColor(Color.parseColor("#66ffffff"));
            commitText.setTag(NOT_CLICK_TAG);
            commitText.setText(getString(R.string.ip_complete));
            okButton.setEnabled(false);
            previewButton.setEnabled(false);
        }
        previewButton.setText(getResources().getString(R.string.ip_preview_count, imagePicker.getSelectedCount()));

        selectedAdapter.notifyDataSetChanged();
        // Scrolls to the last cell when more than three images are selected, otherwise to index 3.
        // For example, 5 selected scrolls to index 4.
        horizontalRecyclerView.scrollToPosition(selectedImages.size() > 3 ? selectedImages.size() - 1 : 3);
        // Marks the first selected image as the cover on every change. Flags set earlier on other
        // items are not cleared here.
        if (imagePicker.getSelectedCount() >= 1) {
            imagePicker.getSelectedImages().get(0).isSetFirst = true;
        }

        Log.e("currentImages", "mCurrentImages:" + selectedImages.size());

        // Redraws only the grid cell whose path matches the changed item, stopping at the first
        // match. The scan starts at 1 when a camera cell sits at index 0.
        for (int i = imagePicker.isShowCamera() ? 1 : 0; i < gridAdapter.getItemCount(); i++) {
            if (gridAdapter.getItem(i).path != null && gridAdapter.getItem(i).path.equals(item.path)) {
                gridAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        //根据是否有相机按钮确定位置
        position = imagePicker.isShowCamera() ? position - 1 : position;

        // Multi mode opens the preview at the tapped image. The folder items go through DataHolder
        // under a key rather than in the intent, and the preview answers with request 1003.
        if (imagePicker.isMultiMode()) {
            Intent intent = new Intent(HLImageGridActivity.this, HLImagePreviewActivity.class);
            intent.putExtra("selected_image_position", position);
            DataHolder.getInstance().save("dh_current_image_folder_items", imagePicker.getCurrentImageFolderItems());
            intent.putExtra("isOrigin", isOrigin);
            startActivityForResult(intent, 1003);  //如果是多选，点击图片进入预览界面
        } else {
            // Single mode replaces any selection with the tapped image and returns it at once with
            // result code 1004.
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(position, imagePicker.getCurrentImageFolderItems().get(position), true);
            Intent intent;
            if (imagePicker.isCrop()) {
                intent = new Intent();
            } else {
                intent = new Intent();
            }
            intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
            setResult(1004, intent);  //单选，返回数据
            finish();
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // Stores the folders for the folder button and shows the first folder in a 3-column grid,
        // or no images when the list is empty. The recycler gets its adapter only here, so the
        // grid stays blank until loading finishes.
        this.folders = imageFolders;
        imagePicker.setImageFolders(imageFolders);
        gridAdapter.setImages(imageFolders.size() == 0 ? null : imageFolders.get(0).images);
        gridAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(gridAdapter);
        folderAdapter.refreshData(imageFolders);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with extras comes from the preview. Code 1005 only updates the original flag.
        // Any other code closes this screen, forwarding the data as code 1004 when it holds a
        // result list.
        if (data != null && data.getExtras() != null) {
            if (resultCode == 1005) {
                isOrigin = data.getBooleanExtra("isOrigin", false);
            } else {
                if (data.getSerializableExtra("extra_result_items") != null) {
                    setResult(1004, data);  //返回数据
                }
                finish();
            }
        } else {
            // With no extras, a successful 1001 capture is added to the gallery and inserted at
            // selection index 0. With cropping enabled the selection is returned at once.
            // Otherwise the strip is refreshed to show the new photo.
            if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
                ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
                final String path = imagePicker.getTakeImageFile().getAbsolutePath();
                ImageItem imageItem = new ImageItem();
                imageItem.path = path;
                imagePicker.addSelectedImageItem(0, imageItem, true);
                if (imagePicker.isCrop()) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    setResult(1004, intent);   //单选需要裁剪，返回数据
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    this.selectedImages = imagePicker.getSelectedImages();
                    selectedAdapter.notifyDataSetChanged();
                }
            } else if (takePhoto) {
                //如果是直接拍照，则没有任何拍照结果返回的时候，直接关闭
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // A commit goes ahead only when the tag is CAN_CLICK_TAG and the minimum count is met,
        // where -1 means there is no minimum. For example, a minimum of 2 with 1 selected shows a
        // toast and the screen stays open.
        if (id == R.id.commit) {
            String tag = (String) commitText.getTag();
            switch (tag) {
                case CAN_CLICK_TAG:
                    int leastNumber = ImagePicker.getInstance().getMinCount();
                    int selectedImages = imagePicker.getSelectedImages().size();
                    Log.e("selectedImages", "selectedImages:" + selectedImages + "leastNumber:" + leastNumber);
                    if (leastNumber != -1 && leastNumber > selectedImages) {
                        ImagePickerToast.show(this, "至少选择" + leastNumber + "张图片");
                        // Each early return calls the exit hook itself, so every enter hook is
                        // paired with an exit.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Intent intent1 = new Intent();
                    intent1.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    setResult(1004, intent1);
                    finish();
                    break;
                case NOT_CLICK_TAG:
                default:
                    break;
            }
        } else if (id == R.id.btn_back) {
            //点击返回按钮
            finish();
        } else if (id == R.id.btn_dir) {
            // folders is null until onImagesLoaded runs, so the button does nothing before loading
            // finishes.
            if (folders == null) {
                Log.i("HLImageGridActivity", "您的手机没有图片");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            //点击文件夹按钮
            initFolderPopup();
            folderAdapter.refreshData(folders);  //刷新数据
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.showAtLocation(footerBar, Gravity.NO_GRAVITY, 0, 0);
                //默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
                int index = folderAdapter.getSelectedIndex();
                // Scrolls one row above the selected folder. For example, selected index 4 scrolls
                // to 3, and index 0 stays at 0.
                index = index == 0 ? index : index - 1;
                folderPopup.setSelection(index);
            }

        } else if (id == R.id.btn_preview) {
            //点击预览按钮
            Intent intent = new Intent(HLImageGridActivity.this, HLImagePreviewActivity.class);
            // Previews the selection itself, starting at its first image. The list goes in the
            // intent with extra_from_items set, unlike a grid tap, which passes folder items
            // through DataHolder.
            intent.putExtra("selected_image_position", 0);
            intent.putExtra("extra_image_items", imagePicker.getSelectedImages());
            intent.putExtra("isOrigin", isOrigin);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, 1003);

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides wrap the superclass call in instrumentation begin and end
        // calls and add no behavior of their own.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the direct-capture flag that onRestoreInstanceState reads back.
        outState.putBoolean(EXTRA_TAKE, takePhoto);
    }

    /**
     * Strip adapter over the list object it was given. Changes to that list appear only after
     * notifyDataSetChanged.
     */
    public class ImageGridAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private List<ImageItem> images;
        private Context context;

        public ImageGridAdapter(Context context, List<ImageItem> images) {
            inflater = LayoutInflater.from(context);
            this.images = images;
            this.context = context;
        }


        /**
         * Same half-up dp conversion as the outer static dp2px.
         */
        public int dp2px(Context context, float dipValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dipValue * scale + 0.5f);
        }

        /**
         * Inflates one strip cell and stores its views in the holder for bindItemView.
         */
        public ItemViewHolder inflateItem(final ViewGroup parent, int itemType) {
            final View inflate = inflater.inflate(R.layout.mis_item_select, parent, false);
            final ItemViewHolder itemViewHolder = new ItemViewHolder(inflate);
            itemViewHolder.imageView = (ImageView) inflate.findViewById(R.id.iv_content);
            itemViewHolder.deleteView = (ImageView) inflate.findViewById(R.id.iv_delete);
            itemViewHolder.contentLayout = (FrameLayout) inflate.findViewById(R.id.fl_content);
            itemViewHolder.coverText = (TextView) inflate.findViewById(R.id.tv_cover);

            return itemViewHolder;
        }

        public void bindItemView(final ItemViewHolder itemViewHolder, final int position) {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemViewHolder.contentLayout.getLayoutParams();
            // Each cell is 225/1125 of the screen width with a 225:270 aspect ratio. For example,
            // on a 1080 px screen the width is 216 px and the height is 270*216/225 = 259 px.
            layoutParams.width = (int) (getScreenWidth(HLImageGridActivity.this) * 225.0F / 1125.0F);
            layoutParams.height = calcScaledHeight(225, 270, layoutParams.width);

            // Only the last cell gets a 15dp right margin, and only the first cell can show the
            // cover text, and only when hasFirst is set. Position 0 is checked first, so a single
            // cell gets no right margin.
            if (position == 0) {
                layoutParams.rightMargin = dp2px(context, 0);
                itemViewHolder.coverText.setVisibility(hasFirst ? View.VISIBLE : View.GONE);
            } else if (position == images.size() - 1) {
                layoutParams.rightMargin = dp2px(context, 15);
                itemViewHolder.coverText.setVisibility(View.GONE);
            } else {
                layoutParams.rightMargin = dp2px(context, 0);
                itemViewHolder.coverText.setVisibility(View.GONE);
            }
            itemViewHolder.contentLayout.setLayoutParams(layoutParams);

            // Loads the item's path center-cropped into the cell.
            Glide.with(context).load(images.get(position).path).placeholder(0).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).error(0).into(itemViewHolder.imageView);
            itemViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reports removal of the item bound at this position to the picker, with isAdd
                    // false. This handler does not notify the adapter itself; the strip is redrawn
                    // in onImageSelected.
                    imagePicker.addSelectedImageItem(position, images.get(position), false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return images == null ? 0 : images.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }

        /**
         * Holds the views that inflateItem looks up.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            ImageView deleteView;
            TextView indexText;
            FrameLayout contentLayout;
            TextView coverText;

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
