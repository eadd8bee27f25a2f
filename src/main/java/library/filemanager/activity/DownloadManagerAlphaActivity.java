/*
 * Shows the downloaded tasks from TasksManager as a list and lets the user select and delete them.
 * loadTasks reads the task models on a background thread and keeps only those whose file still
 * exists under the FileDownloader default save root. It formats each size and hands the finished
 * list to the UI thread, which swaps it into items. Edit mode is not a field: it is the visibility
 * of bottomControl, which the edit button toggles and the adapter reads on every bind. Select-all
 * and delete work only through each DownloadItem's selected flag.
 */
package library.filemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import log.Logger;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.view.LoadingImageView;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import library.filemanager.TaskViewHolder;
import library.filemanager.TasksManager;
import library.filemanager.TasksManagerModel;
import library.filemanager.decoration.DividerItemDecoration;

/**
 * <p>描述：下载管理页面\n</p>
 */
public class DownloadManagerAlphaActivity extends BaseActivity {
    private TaskListAdapter adapter;
    private TextView selectAllView;
    private TextView deleteView;
    private TextView editView;
    private LinearLayout bottomControl;
    private LinearLayout noCaseLayout;
    /**
     * The adapter reads this list. After a load, it is only replaced on the UI thread, so a bind
     * never sees a half-built list.
     */
    public ArrayList<DownloadItem> items;
    private static final int MSG_SHOW_EMPTY = 0;

    /**
     * One row of the list; selected holds the edit-mode checkbox state, and size is already
     * formatted text such as "1.18 MB".
     */
    class DownloadItem {
        public boolean selected = false;
        public int id;
        public String name;
        public String path;
        public String size;
        public String cover;
    }


    /**
     * Shows the empty view and hides the edit button and the bottom bar, so edit mode cannot be
     * entered on an empty list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_EMPTY:
                    noCaseLayout.setVisibility(View.VISIBLE);
                    editView.setVisibility(View.GONE);
                    bottomControl.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Adds up lengths recursively through subfolders. Any exception, such as a null listing, is
     * caught, and the total gathered so far is returned.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Takes an Activity rather than a plain Context because overridePendingTransition is called on
     * it after the start.
     */
    public static void start5(Activity context) {
        Intent intent = new Intent(context, DownloadManagerAlphaActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        super.setView(savedInstanceState);
        setContentView(R.layout.test_activity_tasks_manager_demo);
        noCaseLayout = (LinearLayout) findViewById(R.id.ll_no_case);
        selectAllView = (TextView) findViewById(R.id.tv_selectall);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        editView = (TextView) findViewById(R.id.tv_edit);
        bottomControl = (LinearLayout) findViewById(R.id.ll_bottom_control);

        // The activity itself handles these clicks, and onClick dispatches on the view id.
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    @Override
    public void init() {
        super.init();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, ContextCompat.getColor(this, R.color.dfdfdf)));
        recyclerView.setAdapter(adapter = new TaskListAdapter());

        // TasksManager gets only a weak reference to the activity; onDestroy releases the binding.
        TasksManager.getInstance().bindActivity(new WeakReference<DownloadManagerAlphaActivity>(DownloadManagerAlphaActivity.this));

        // loadTasks fills this list, so it must exist before initData starts a load.
        items = new ArrayList<>();
    }

    @Override
    public void initData() {
        super.initData();
        loadTasks();
    }

    /**
     * Posts to the UI thread. The adapter is checked again inside the runnable because onDestroy
     * may null it before the post runs.
     */
    public void notifyListChanged() {
        if (adapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Each call starts a new thread and then replaces items with a fresh result, which is why a
     * delete only has to call this again to refresh the list.
     */
    public void loadTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TasksManagerModel> modelList = TasksManager.getInstance().getModelList();
                Logger.e("modelList.size", modelList.size() + "");
                final ArrayList<DownloadItem> loaded = new ArrayList<>();
                for (int i = 0; i < modelList.size(); i++) {
                    TasksManagerModel model = modelList.get(i);
                    // Tasks whose file has been removed from disk are dropped from the list and
                    // keep no row.
                    File file = new File(FileDownloadUtils.getDefaultSaveRootPath() + "/" + model.getFilename());
                    //判断文件是否已删除
                    if (file.exists()) {
                        DownloadItem item = new DownloadItem();
                        item.id = model.getId();
                        item.cover = model.getCover();
                        item.name = model.getName();
                        item.path = FileDownloadUtils.getDefaultSaveRootPath() + "/" + model.getFilename();
                        // Bytes are turned into MB and rounded to two decimals: 1,234,567 bytes
                        // gives 1.1774 MB, times 100 is 117.74, which rounds to 118, and dividing
                        // by 100f gives 1.18.
                        float size = Math.round(((float) (getFolderSize(file))) / (1024 * 1024) * 100) / 100f;
                        item.size = size + " MB";
                        loaded.add(item);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling here, rather than on the worker thread, keeps the
                        // list and the adapter notification on one thread.
                        items.clear();
                        items.addAll(loaded);
                        notifyListChanged();
                        // The empty view is only shown and never hidden here; it goes through the
                        // handler as a message.
                        if (items != null) {
                            if (items.size() == 0) {
                                handler.sendEmptyMessage(MSG_SHOW_EMPTY);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_edit:
                // Leaving edit mode clears every selection and resets the select-all label, so old
                // selections do not come back next time.
                if (bottomControl.getVisibility() == View.VISIBLE) {
                    editView.setText("编辑");
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = false;
                    }
                    updateSelectAllText();
                    bottomControl.setVisibility(View.GONE);
                } else {
                    bottomControl.setVisibility(View.VISIBLE);
                    editView.setText("取消");
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_selectall:
                // The label text itself is the state: "全选" means select all, and any other text
                // means clear all.
                if (selectAllView.getText().equals("全选")) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = true;
                    }
                    // updateSelectAllText reads the new flags again, so an empty list still shows
                    // "全选".
                    updateSelectAllText();
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = false;
                    }
                    updateSelectAllText();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // The confirmation dialog opens only if at least one row is selected; with nothing
                // selected, the tap does nothing.
                boolean noSelect = true;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        noSelect = false;
                        break;
                    }
                }
                if (!noSelect) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(DownloadManagerAlphaActivity.this);
                    // autoDismiss is false, so each button callback has to dismiss the dialog
                    // itself.
                    builder.contentColorRes(R.color.app_title_bg_color).widgetColorRes(R.color.app_title_bg_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(true).title((CharSequence) "您确定要删除选中项吗？").positiveText("删除").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).selected) {
                                    // Tasks are removed by id in TasksManager, and items is left
                                    // as it is; loadTasks then rebuilds the list from the manager.
                                    TasksManager.getInstance().removeTask(items.get(i).id);
                                }
                            }
                            loadTasks();
                            // The deleted rows are gone, so the label goes back to its select-all
                            // form.
                            selectAllView.setText("全选");
                            dialog.dismiss();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                            dialog.dismiss();
                        }
                    });
                    MaterialDialog dialog = builder.build();
                    dialog.show();
                }
                break;
        }
    }

    /**
     * The label becomes "取消全选" only when the list is not empty and every row is selected; for
     * example, 3 rows with 2 selected gives "全选".
     */
    private void updateSelectAllText() {
        if (items.size() > 0) {
            boolean select = true;
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).selected) {
                    select = false;
                }
            }
            if (!select)
                selectAllView.setText("全选");
            else
                selectAllView.setText("取消全选");
        } else {
            selectAllView.setText("全选");
        }
    }

    @Override
    protected void onDestroy() {
        // The manager binding is released first, and the adapter is nulled so queued
        // notifyListChanged runnables do nothing; then all downloads are paused.
        TasksManager.getInstance().release();
        adapter = null;
        FileDownloader.getImpl().pauseAll();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnSuper = true;
        // A first Back press in edit mode leaves edit mode through the edit button's own click
        // path and consumes the key instead of closing the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (bottomControl.getVisibility() == View.VISIBLE) {
                returnSuper = true;
                editView.performClick();
            } else {
                returnSuper = super.onKeyDown(keyCode, event);
            }
        } else {
            returnSuper = super.onKeyDown(keyCode, event);
        }
        return returnSuper;
    }

    private class TaskListAdapter extends RecyclerView.Adapter {

        public TaskViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
            return new TaskViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.test_item_tasks_manager, parent, false));
        }

        public void bindItemViewHolder(final TaskViewHolder holder, final int position) {
            final DownloadItem item = items.get(position);
            // The mode is checked on every bind, so notifyDataSetChanged after a toggle shows or
            // hides every checkbox.
            if (bottomControl.getVisibility() == View.VISIBLE) {
                holder.checkLayout.setVisibility(View.VISIBLE);
                if (item.selected) {
                    holder.checkImage.setImageResource(R.drawable.cb_selected);
                } else {
                    holder.checkImage.setImageResource(R.drawable.cb_default);
                }
                // The listener flips the item's flag and its icon directly without notifying the
                // adapter, then brings the select-all label in line.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomControl.getVisibility() == View.VISIBLE) {
                            if (item.selected) {
                                holder.checkImage.setImageResource(R.drawable.cb_default);
                                item.selected = false;
                            } else {
                                holder.checkImage.setImageResource(R.drawable.cb_selected);
                                item.selected = true;
                            }
                            updateSelectAllText();
                        }
                    }
                });
            } else {
                holder.checkLayout.setVisibility(View.GONE);
                // Holders are recycled, so the listener is cleared outside edit mode; otherwise a
                // listener set in edit mode would stay on the row.
                holder.itemView.setOnClickListener(null);
            }
            holder.taskNameText.setText(item.name);
            holder.taskSizeText.setText(item.size);
            holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((TaskViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }
    }
}
