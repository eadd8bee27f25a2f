/*
 * Shows a wedding's component list in two panes: a left menu of groups and a right list of every
 * group's children flattened in order, with sticky group headers. requestNetData asks the server
 * for the list. On success, onRequestSuccess stores the bean in detailBean, setupViews wires both
 * lists, and bindData fills leftItems and rightItems. Tapping a left group scrolls the right list
 * to that group's first child. Scrolling the right list maps its top row back to a group and moves
 * the left selection. selectedIndex, targetPosition and scrollPending are shared between the tap
 * path and the scroll listener.
 */
package com.peltebex.wedqq.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.plan.bean.PlanSpecComponentChildItem;
import com.peltebex.wedqq.plan.bean.PlanSpecComponentItem;
import com.peltebex.wedqq.plan.bean.PlanSpecComponentItemBinder;
import com.peltebex.wedqq.plan.bean.WeddingDetailListBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@NBSInstrumented
public class WeddingDetailListActivity extends HaloBaseHttpAppActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Tag matched in onRequestSuccess to pick out this screen's response.
     */
    private static final String requestTag = "REQUEST_WEDDING_DETAIL_LIST";
    private static final String requestDataKey = "request_wedding_detail_data";
    private static final String beanKey = "wedding_detail_bean";

    public androidx.recyclerview.widget.RecyclerView leftMenu;

    public RecyclerView rightMenu;

    private LinearLayoutManager rightLayoutManager;
    private androidx.recyclerview.widget.LinearLayoutManager leftLayoutManager;
    public MultiTypeAdapter leftAdapter;
    public DetailAdapter rightAdapter;
    private StickyRecyclerHeadersDecoration stickyDecoration;

    private Items leftItems = new Items();
    /**
     * Right-list positions index this list, and group boundaries are recovered from each group's
     * children size, so its order must match detailBean.data.list.
     */
    private List<PlanSpecComponentChildItem> rightItems = new ArrayList<PlanSpecComponentChildItem>();
    private String weddingId;
    private String type;

    /**
     * Set only in onRequestSuccess. getGroupPosition, scrollToGroup, selectLeftItem and the header
     * binder all read it, so they need a successful response first.
     */
    WeddingDetailListBean detailBean;
    private List<PlanSpecComponentItem> specItems;

    public static int sectionOffset = 5;
    /**
     * Index of the highlighted group; it starts at 0 to match bindData marking group 0 as
     * selected.
     */
    private int selectedIndex = 0;
    /**
     * Set by scrollRightTo when the target lies below the visible rows, and consumed by the next
     * scroll event to finish aligning that item.
     */
    private boolean scrollPending = false;
    private int targetPosition;
    /**
     * Gap between the top edge of the list and the row being scrolled to.
     */
    private static final int scrollOffsetDp = 25;

    /**
     * Runs after data arrives, so callbacks that read detailBean cannot fire earlier. Builds both
     * layout managers, the adapters and the sticky-header decoration, then installs one scroll
     * listener. On API 23 and up it uses View.OnScrollChangeListener, and below that
     * RecyclerView.OnScrollListener, with identical logic in both.
     */
    private void setupViews() {
        leftLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this);
        rightLayoutManager = new LinearLayoutManager(this);

        leftMenu = findViewById(R.id.leftMenu);
        leftMenu.setLayoutManager(leftLayoutManager);
        leftMenu.setHasFixedSize(true);
        leftAdapter = new MultiTypeAdapter(leftItems);
        // A tap highlights the group first and then scrolls the right list to the group's first
        // child.
        leftAdapter.register(PlanSpecComponentItem.class, new PlanSpecComponentItemBinder(new PlanSpecComponentItemBinder.OnPositionSelectListener() {
            @Override
            public void onPositionSelected(Integer position) {
                selectLeftItem(position);
                scrollToGroup(position);
            }
        }));
        leftMenu.setAdapter(leftAdapter);

        rightMenu = findViewById(R.id.rightMenu);
        rightMenu.setLayoutManager(rightLayoutManager);
        rightAdapter = new DetailAdapter();
        rightMenu.setAdapter(rightAdapter);
        // The decoration calls rightAdapter.getHeaderId for each row; rows sharing an id share one
        // header.
        stickyDecoration = new StickyRecyclerHeadersDecoration(rightAdapter);
        rightMenu.addItemDecoration(stickyDecoration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rightMenu.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                    int firstPosition = rightLayoutManager.findFirstVisibleItemPosition();
                    // When the list's end is visible, the last group is chosen even if its first
                    // row never reaches the top, as a short final group cannot scroll that far.
                    int lastVisibleItemPosition = rightLayoutManager.findLastVisibleItemPosition();
                    //如果最后一项可见 则把左侧列表选中态设为最后一项
                    if (lastVisibleItemPosition == rightLayoutManager.getItemCount() - 1) {
                        selectLeftItem(leftAdapter.getItemCount() - 1);
                    } else {
                        // Otherwise the group owning the topmost visible row is selected.
                        int groupPosition = rightAdapter.getGroupPosition(firstPosition);
                        selectLeftItem(groupPosition);
                    }

                    if (scrollPending) {
                        scrollPending = false;
                        // After scrollToPosition has just brought the target into view, n is its
                        // index among the attached children. For example, target 20 with first
                        // visible 14 gives child 6, which is then scrolled up to sit
                        // scrollOffsetDp below the top.
                        int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                        if (n >= 0 && n < rightMenu.getChildCount()) {
                            int top = rightMenu.getChildAt(n).getTop() - ScreenUtils.dp2px(WeddingDetailListActivity.this, scrollOffsetDp);
                            rightMenu.scrollBy(0, top);
                        }
                    }
                }
            });
        } else {
            // Same selection and pending-scroll logic as the API 23 listener, for older devices.
            rightMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstPosition = rightLayoutManager.findFirstVisibleItemPosition();

                    int lastVisibleItemPosition = rightLayoutManager.findLastVisibleItemPosition();

                    //如果最后一项可见 则把左侧列表选中态设为最后一项
                    if (lastVisibleItemPosition == rightLayoutManager.getItemCount() - 1) {
                        selectLeftItem(leftAdapter.getItemCount() - 1);
                    } else {
                        int groupPosition = rightAdapter.getGroupPosition(firstPosition);
                        selectLeftItem(groupPosition);
                    }

                    // scrollPending is cleared before aligning, so the scroll caused by scrollBy
                    // does not align again.
                    if (scrollPending) {
                        scrollPending = false;
                        int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                        if (n >= 0 && n < rightMenu.getChildCount()) {
                            int top = rightMenu.getChildAt(n).getTop() - ScreenUtils.dp2px(WeddingDetailListActivity.this, scrollOffsetDp);
                            rightMenu.scrollBy(0, top);
                        }
                    }
                }
            });//OnScrollListener

        }
    }

    /**
     * Sums the children of every earlier group to get the first flattened row of the group. With
     * group sizes 3, 4 and 2, group 2 starts at row 7.
     */
    private void scrollToGroup(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += detailBean.data.list.get(i).children.size();
        }
        targetPosition = position;
        scrollRightTo(targetPosition);
    }

    private int refreshIndex = 0;
    /**
     * On message 0, refreshes only the left row at selectedIndex.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                leftAdapter.notifyItemChanged(selectedIndex);
            }
        }
    };

    /**
     * Passes the wedding id and type as extras, which setView reads back.
     */
    public static void start(Context context, String id, String type) {
        Intent intent = new Intent(context, WeddingDetailListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing start and end calls wrap each lifecycle super call here and in the overrides
        // below.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Leaves the view untouched when the text is empty or the view is not a TextView.
     */
    private void setTextIfPresent(View view, String text) {
        if (!TextUtils.isEmpty(text) && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * 绑定数据
     */
    private void bindData(WeddingDetailListBean bean) {
        // Returns before touching any view when there is no bean or no groups.
        if (bean == null) {
            return;
        }
        List<PlanSpecComponentItem> items = bean.data.list;
        if (items.size() == 0) {
            return;
        }
        // With a single group there is nothing to switch between, so the left menu is hidden.
        if (items.size() == 1) {
            leftMenu.setVisibility(View.GONE);
        } else {
            leftMenu.setVisibility(View.VISIBLE);
        }
        // 更改每组最后一个item状态
        for (int i = 0; i < items.size(); i++) {
            // Flags the last child of each non-empty group; bindChildViewHolder hides that row's
            // divider.
            if (items.get(i).children.size() > 0) {
                items.get(i).children.get(items.get(i).children.size() - 1).is_last = true;
            }
        }
        // The only caller passes detailBean itself as bean, so both names refer to the same list.
        if (detailBean.data.list.size() > 0) {
            detailBean.data.list.get(0).selected = true;
            leftItems.clear();
            leftItems.addAll(detailBean.data.list);
            rightItems.clear();
            for (int i = 0; i < detailBean.data.list.size(); i++) {
                rightItems.addAll(detailBean.data.list.get(i).children);
            }
            // Clearing the header cache and refreshing the left menu are posted to run after the
            // current layout pass, while the right adapter is notified at once.
            rightMenu.post(new Runnable() {
                @Override
                public void run() {
                    stickyDecoration.invalidateHeaders();
                    leftAdapter.notifyDataSetChanged();
                }
            });
            rightAdapter.notifyDataSetChanged();
        }
    }

    private void requestDetail(boolean needSetPager) {
        // Puts id and components into the URL path and type into the parameters. The reply comes
        // back through onRequestSuccess because this activity is passed as the callback.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", weddingId).addUrlPart("components").add("type", type).build();
        HttpRequest.with(getActivity()).request(2001, 4001, 3002, 5002, requestTag, params, ApiUrls.WEDDING_DETAIL_LIST, WeddingDetailListBean.class, this);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wedding_detail_list);
        // The id and type extras are null if the activity was started without them.
        weddingId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("全包清单");

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until onRequestSuccess switches to the content or no-network
        // view.
        showLoadingView();
        requestDetail(true);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestSuccess(String tag, int what, String url, BaseHaloBean bean) {
        super.onRequestSuccess(tag, what, url, bean);
        switch (tag) {
            case requestTag: {
                // An iRet of "1" is treated as success. Anything else shows the no-network view
                // and toasts the server's info text.
                if ("1".equals(bean.iRet)) {
                    showContentView();
                    detailBean = (WeddingDetailListBean) bean;
                    setupViews();
                    if (detailBean != null) {
                        bindData(detailBean);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getAppContext(), bean.info);
                }
                break;
            }
        }
    }

    /**
     * Chooses a scroll by where the target sits. At or above the first visible row,
     * scrollToPosition puts it at the top. Within the visible rows, scrollBy moves its child to
     * the offset, e.g. child top 600 px minus 25 dp. Below the visible rows, scrollToPosition only
     * brings it into view, so scrollPending lets the scroll listener finish the alignment.
     */
    private void scrollRightTo(int position) {
        int first = rightLayoutManager.findFirstVisibleItemPosition();
        int last = rightLayoutManager.findLastVisibleItemPosition();

        if (position <= first) {
            rightMenu.scrollToPosition(position);
        } else if (position <= last) {
            View childAt = rightMenu.getChildAt(position - first);
            int top = childAt.getTop();
            rightMenu.scrollBy(0, top - ScreenUtils.dp2px(WeddingDetailListActivity.this, scrollOffsetDp));
        } else {
            rightMenu.scrollToPosition(position);
            targetPosition = position;
            scrollPending = true;
        }
    }

    public class DetailAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {


        /**
         * Using the group index as the header id gives every child of a group the same header.
         */
        @Override
        public long getHeaderId(int position) {
            return getGroupPosition(position);
        }

        /**
         * 创建header item
         */
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(WeddingDetailListActivity.this).inflate(R.layout.header_wedding_detail_place_list, parent, false);
            return new HeaderViewHolder(view);
        }

        /**
         * 装配header数据
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HeaderViewHolder) holder).title.setText(detailBean.data.list.get(getGroupPosition(position)).title);
        }

        /**
         * Walks the groups while keeping each one's starting row, and counts those starting at or
         * before position. With sizes 3, 4 and 2 the starts are 0, 3 and 7, so position 5 counts
         * groups 0 and 1 and returns 1. With no groups it returns -1.
         */
        public int getGroupPosition(int position) {
            int result = -1;
            int index = 0;
            for (int i = 0; i < detailBean.data.list.size(); i++) {
                if (position >= index) {
                    result++;
                    index += detailBean.data.list.get(i).children.size();
                }
            }
            return result;
        }

        @Override
        public int getItemCount() {
            return rightItems.size();
        }

        /**
         * 创建child item
         */
        @NonNull
        public ChildViewHolder createChildViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WeddingDetailListActivity.this).inflate(R.layout.item_plan_spec_component_child, parent, false);
            return new ChildViewHolder(view);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every right-list row uses the single child layout, whatever the viewType.
            return createChildViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            bindChildViewHolder((ChildViewHolder) holder, position);
        }

        /**
         * 装配chid数据
         */
        public void bindChildViewHolder(@NonNull ChildViewHolder holder, int position) {
            // Each of the four text fields is hidden when it is empty, so rows collapse around
            // missing data.
            PlanSpecComponentChildItem item = rightItems.get(position);
            String title = item.title;
            // 特点
            String subtitle = item.subtitle;
            // 材质
            String spec = item.spec;
            // 数量
            String num = item.num;
            if (!TextUtils.isEmpty(title)) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(title);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(subtitle);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(spec)) {
                holder.spec.setVisibility(View.VISIBLE);
                holder.spec.setText(spec);
            } else {
                holder.spec.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(num)) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(num);
            } else {
                holder.count.setVisibility(View.GONE);
            }
            // Hides the divider under the row that bindData flagged as last in its group.
            if (item.is_last) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            final String cover = item.cover;
            // Loads the cover image at the small size.
            holder.cover.loadUrl(cover, LoadingImageView.Type.SMALL);
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView title;

            public HeaderViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.tv_wedding_detail_list_header);
            }
        }

        public class ChildViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView subtitle;
            public TextView spec;
            public TextView count;
            public LoadingImageView cover;
            public View divider;

            /**
             * Looks up the child views once per holder so that binding only sets values.
             */
            public ChildViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_name);
                subtitle = itemView.findViewById(R.id.tv_goods_description);
                spec = itemView.findViewById(R.id.tv_goods_material);
                count = itemView.findViewById(R.id.tv_goods_count);
                cover = itemView.findViewById(R.id.image_team);
                divider = itemView.findViewById(R.id.line);
            }

        }
    }

    /**
     * Does nothing if the group is already selected. Otherwise it moves the selected flag between
     * the group beans that the left binder renders, and scrolls the left menu to keep the new
     * group visible. A full refresh is posted so that it runs after any layout in progress.
     */
    private void selectLeftItem(int groupPosition) {
        if (selectedIndex == groupPosition) {
            return;
        }
        detailBean.data.list.get(selectedIndex).selected = false;
        detailBean.data.list.get(groupPosition).selected = true;
        leftMenu.scrollToPosition(groupPosition);
        selectedIndex = groupPosition;
        leftMenu.post(new Runnable() {
            @Override
            public void run() {
                leftAdapter.notifyDataSetChanged();
            }
        });
    }
}
