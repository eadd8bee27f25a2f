/*
 * Base for a message-box tab that loads its list page by page and supports deleting several rows
 * at once. Subclasses supply rows through getMessageCount and getRow, send requests in load, and
 * report each page through onPageLoaded, which updates page, loading and hasMore. The scroll
 * listener reads those flags to ask for the next page, one request at a time. Checked rows are
 * kept as positions; edit-mode switches, select-all, item taps, page-1 reloads and deletions
 * change them, and the listener is told whether every row is checked.
 */
package com.peltebex.ewedqq.messages.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 消息盒子里一个标签的列表：分页加载（滑到底部加载下一页），每行头像、标题、内容、时间和条数。
 * 编辑模式下每行前面有勾选框，可全选，勾选的行可删除；勾选变化时告诉页面是否已全选。
 */
public abstract class MessageListFragment extends Fragment implements RequestListener {

    /**
     * Gets true only when there is at least one row and every row is checked.
     */
    public interface OnEditChangeListener {
        void onChangeEdit(boolean checkAll);
    }

    /**
     * A page with fewer rows than this is taken as the last one.
     */
    protected static final int PAGE_SIZE = 10;

    /**
     * Last page passed to onPageLoaded; scrolling asks for page + 1.
     */
    protected int page = 1;
    /**
     * False again whenever a page comes back short or a request fails, which stops scroll paging
     * until a refresh.
     */
    protected boolean hasMore;
    /**
     * True from a load call until onPageLoaded; it keeps repeated onScroll events from sending
     * duplicate requests.
     */
    protected boolean loading;
    private boolean editMode;
    /**
     * Row positions, kept sorted ascending by the TreeSet, so deleteMessages gets them smallest
     * first; positions go stale when rows shift, which is why they are cleared on page-1 reloads
     * and after deletions.
     */
    private final Set<Integer> checked = new TreeSet<Integer>();
    private OnEditChangeListener editChangeListener;
    /**
     * Null until onCreateView runs, which notifyChanged checks before using it.
     */
    private BaseAdapter adapter;

    /**
     * 一行显示的内容
     */
    public static class Row {
        /**
         * A null avatar hides the avatar view for that row.
         */
        public String avatar;
        public String title;
        public String content;
        public String time;
        public String count;
    }

    /**
     * Row count of the subclass's loaded data, read by the adapter, select-all and the all-checked
     * test.
     */
    protected abstract int getMessageCount();

    /**
     * Called for each bound row and expected to build a new Row every time.
     */
    protected abstract Row getRow(int position);

    protected abstract void onMessageClick(int position);

    /**
     * 请求第 page 页；结果在 onRequestResult 里交给 onPageLoaded
     */
    protected abstract void load(int page);

    /**
     * 删除这些位置的消息（从小到大），成功后调 onMessagesDeleted
     */
    protected void deleteMessages(List<Integer> positions) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code; the fragment's whole view is this list.
        ListView listView = new ListView(getActivity());
        // Has no data of its own; every call goes through the abstract hooks, so a refresh shows
        // the subclass's current rows.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return getMessageCount();
            }

            @Override
            public Object getItem(int position) {
                return getRow(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflated only when there is no row to recycle; passing parent with
                    // attachToRoot false keeps the layout params from the row XML.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_row, parent, false);
                }
                Row row = getRow(position);
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
                checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                // Set on every bind from the set, because a recycled row still shows the previous
                // row's check.
                checkBox.setChecked(checked.contains(position));
                ImageView avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                // The avatar view is hidden when there is no avatar and shown again otherwise,
                // since a recycled row may have hidden it.
                avatarView.setVisibility(row.avatar == null ? View.GONE : View.VISIBLE);
                if (row.avatar != null) {
                    imageloader.ImageLoader.load(parent.getContext(), row.avatar, avatarView);
                }
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(row.title);
                ((TextView) convertView.findViewById(R.id.tv_content)).setText(row.content);
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(row.time);
                ((TextView) convertView.findViewById(R.id.tv_count)).setText(row.count);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    // remove returns false when the position is absent, so one call toggles: a
                    // checked row is unchecked, and an unchecked one is added.
                    if (!checked.remove(position)) {
                        checked.add(position);
                    }
                    // Redraws the checkboxes; notifyEditChange then recomputes the select-all
                    // state.
                    adapter.notifyDataSetChanged();
                    notifyEditChange();
                } else {
                    onMessageClick(position);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 10 rows loaded, 4 scrolled past and 6 visible, 4 + 6 >= 10
                // asks for the next page; totalItemCount > 0 stops it firing on the empty list
                // before page 1 arrives.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the request so later scroll events wait for this page.
                    loading = true;
                    load(page + 1);
                }
            }
        });
        // Page 1 is requested as soon as the view exists; marking it loading keeps scroll events
        // during that request from asking for page 2.
        loading = true;
        load(1);
        return listView;
    }

    public void setOnEditChangeListener(OnEditChangeListener listener) {
        editChangeListener = listener;
    }

    /**
     * 第一页重新加载
     */
    public void refresh() {
        // The page-1 result clears the checks in onPageLoaded.
        loading = true;
        load(1);
    }

    /**
     * 一页到了：page 为 1 时子类已换掉原有的行；满一页才可能还有下一页
     */
    protected void onPageLoaded(int page, int size) {
        // Takes the page from the result; subclasses report a failed request with this.page, so
        // the page number stays put.
        this.page = page;
        loading = false;
        // For example, 10 rows gives hasMore true and 7 gives false; a failed request reports 0,
        // which also ends paging.
        hasMore = size >= PAGE_SIZE;
        // Captured before the page-1 clear so the listener hears about dropped checks; on a later
        // page the all-checked test is redone too, because 10 of 10 checked becomes 10 of 20.
        boolean hadChecks = !checked.isEmpty();
        if (page == 1) {
            checked.clear();
        }
        notifyChanged();
        if (hadChecks) {
            notifyEditChange();
        }
    }

    protected void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Entering or leaving edit mode drops every check; the listener is not told here.
     */
    public void onMessageEditCheckedStart(boolean editMode) {
        this.editMode = editMode;
        checked.clear();
        notifyChanged();
    }

    public void onMessageEditCheckedAll(boolean checkAll) {
        checked.clear();
        // Checks only the rows loaded so far, 0 to count - 1; pages not yet loaded are not
        // included.
        if (checkAll) {
            for (int i = 0; i < getMessageCount(); i++) {
                checked.add(i);
            }
        }
        notifyChanged();
    }

    public void deleteSelected() {
        // With nothing checked, a toast is shown and no request is made.
        if (checked.isEmpty()) {
            ToastUtil.show(getActivity(), "请选择要删除的消息");
            return;
        }
        // A copy in ascending order, so later changes to the set do not alter the list the
        // subclass is deleting from.
        deleteMessages(new ArrayList<Integer>(checked));
    }

    /**
     * 子类已从列表里去掉这些行
     */
    protected void onMessagesDeleted() {
        // The old positions no longer match after rows are removed, so all checks are dropped and
        // the listener is told.
        checked.clear();
        notifyChanged();
        notifyEditChange();
    }

    private void notifyEditChange() {
        if (editChangeListener != null) {
            // With 0 rows and 0 checks, the count > 0 test keeps this false.
            editChangeListener.onChangeEdit(getMessageCount() > 0 && checked.size() == getMessageCount());
        }
    }

    /**
     * 按位置从后往前去掉，前面的位置不会错开
     */
    protected static void removePositions(List<?> list, List<Integer> positions) {
        // Copied before sorting so the caller's list keeps its order.
        List<Integer> sorted = new ArrayList<Integer>(positions);
        // For example, positions [1, 3] on five rows remove index 3 first and then index 1; doing
        // 1 first would shift the old row 3 down to index 2.
        Collections.sort(sorted, Collections.<Integer>reverseOrder());
        for (int position : sorted) {
            // Positions at or beyond the current size are skipped instead of throwing.
            if (position < list.size()) {
                // position is an int, so this is remove(int index), not remove(Object).
                list.remove(position);
            }
        }
    }
}
