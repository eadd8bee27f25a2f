/*
 * Shows a two-pane list for one wedding, with groups on the left and every child item of every
 * group in one flat right-hand list that has a sticky header per group. requestNetData fetches the
 * data. On success, onRequestSuccess builds the views and then binds them. Positions are linked
 * through cumulative child counts: getGroupIndex maps a right-hand row to its group, and
 * scrollToGroup maps a group to its first row. Tapping a group scrolls the right list. Scrolling
 * the right list moves the left highlight through selectGroup. When the target row is below the
 * visible range, the scroll takes two steps, tracked by pendingScroll and targetPosition.
 */
package com.peltebex.wedqq.licheng.plan;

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

import com.peltebex.app.util.ToastUtil;
import screen.ScreenUtils;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.plan.bean.PlanSpecComponentChildItem;
import com.peltebex.wedqq.plan.bean.PlanSpecComponentItem;
import com.peltebex.wedqq.plan.bean.WeddingDetailListBean;
import com.peltebex.wedqq.plan.bean.PlanSpecComponentItemBinder;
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
public class WeddingDetailListLCActivity extends HaloBaseHttpAppActivity {
    /**
     * In dp. After a jump, the target row's top sits this far below the top of the list.
     */
    private static final int scrollOffset = 25;
    public static int defaultCount = 5;
    /**
     * Used both to send the request and to pick its response in onRequestSuccess.
     */
    private static final String requestTag = "REQUEST_WEDDING_DETAIL_LIST";
    public androidx.recyclerview.widget.RecyclerView leftMenuView;
    public RecyclerView rightMenuView;
    public MultiTypeAdapter leftMenuAdapter;
    public ComponentListAdapter rightAdapter;
    public NBSTraceUnit traceUnit;
    /**
     * On message 0, redraws only the left row at selectedGroup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    leftMenuAdapter.notifyItemChanged(selectedGroup);
                    break;
            }
        }
    };
    /**
     * 左侧菜单栏。
     */
    private Items leftItems = new Items();
    private List<PlanSpecComponentItem> componentItems;
    /**
     * The children of every group, concatenated in group order. Positions in the right adapter
     * index into this list.
     */
    private List<PlanSpecComponentChildItem> childItems = new ArrayList<>();

    private String weddingId;
    private String detailType;
    /**
     * Index of the highlighted left row. It mirrors the selected flags in detailBean's list.
     */
    private int selectedGroup = 0;
    private boolean pendingScroll = false;    // 标志，是否在当前重新计算的列表上，执行需要的滑动。
    /**
     * Right-list position of the first child in the requested group. scrollToGroup sets it, and
     * the deferred scroll step reads it.
     */
    private int targetPosition;


    private androidx.recyclerview.widget.LinearLayoutManager leftLayoutManager;
    private LinearLayoutManager rightLayoutManager;

    /**
     * The last successful response. getGroupIndex, the header binding, scrollToGroup and
     * selectGroup all read its data.list, so they must run only after it is set.
     */
    WeddingDetailListBean detailBean;
    private static final String weddingDetailBeanKey = "wedding_detail_bean";
    private static final String requestDataKey = "request_wedding_detail_data";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wedding_detail_list);
        weddingId = getIntent().getStringExtra("id");
        detailType = getIntent().getStringExtra("type");
    }

    private int lastSelected = 0;

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("全包清单");
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Called on each successful response, so every call creates fresh layout managers, adapters
     * and scroll listeners.
     */
    private void setupViews() {
        leftLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this);
        rightLayoutManager = new LinearLayoutManager(this);
        leftMenuView = findViewById(R.id.leftMenu);
        leftMenuView.setLayoutManager(leftLayoutManager);
        leftMenuView.setHasFixedSize(true);
        leftMenuAdapter = new MultiTypeAdapter(leftItems);
        // Highlights the tapped group first, then scrolls. The scroll listener then recomputes the
        // group from the first visible row.
        leftMenuAdapter.register(PlanSpecComponentItem.class, new PlanSpecComponentItemBinder(new PlanSpecComponentItemBinder.OnPositionSelectListener() {
            @Override
            public void onPositionSelected(Integer position) {
                selectGroup(position);
                scrollToGroup(position);
            }
        }));
        leftMenuView.setAdapter(leftMenuAdapter);

        rightMenuView = findViewById(R.id.rightMenu);
        rightMenuView.setLayoutManager(rightLayoutManager);
        rightAdapter = new ComponentListAdapter();
        rightMenuView.setAdapter(rightAdapter);
        stickyDecoration = new StickyRecyclerHeadersDecoration(rightAdapter);
        rightMenuView.addItemDecoration(stickyDecoration);

        // View.setOnScrollChangeListener exists only from API 23 on. Older devices get an
        // equivalent RecyclerView.OnScrollListener with the same body.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            rightMenuView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    int firstPosition = rightLayoutManager.findFirstVisibleItemPosition();
                    // Once the last row is visible, the last group is selected even if the first
                    // visible row belongs to an earlier group. This lets a short final group that
                    // can never reach the top still be highlighted.
                    if(rightLayoutManager.findLastVisibleItemPosition() != rightLayoutManager.getItemCount()-1){
                        int group = rightAdapter.getGroupIndex(firstPosition);
                        selectGroup(group);
                    }else{
                        selectGroup(leftMenuAdapter.getItemCount()-1);
                    }

                    // Second step of scrollRightTo. The earlier scrollToPosition brought the
                    // target onscreen, and this step moves it to scrollOffset below the top. The
                    // flag is cleared first so that the scroll caused by scrollBy does not repeat
                    // the adjustment.
                    if (pendingScroll) {
                        pendingScroll = false;
                        int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                        // If the target is not among the laid-out children, the adjustment is
                        // skipped and the row stays where scrollToPosition put it.
                        if (n >= 0 && n < rightMenuView.getChildCount()) {
                            int top = rightMenuView.getChildAt(n).getTop();
                            top -= ScreenUtils.dpToPx(WeddingDetailListLCActivity.this, scrollOffset);
                            rightMenuView.scrollBy(0, top);
                        }
                    }
                }
            });
        }else{
            rightMenuView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstPosition = rightLayoutManager.findFirstVisibleItemPosition();
                    if(rightLayoutManager.findLastVisibleItemPosition() != rightLayoutManager.getItemCount()-1){
                        int group = rightAdapter.getGroupIndex(firstPosition);
                        selectGroup(group);
                    }else{
                        selectGroup(leftMenuAdapter.getItemCount()-1);
                    }

                    if (pendingScroll) {
                        pendingScroll = false;
                        int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                        if (n >= 0 && n < rightMenuView.getChildCount()) {
                            int top = rightMenuView.getChildAt(n).getTop();
                            top -= ScreenUtils.dpToPx(WeddingDetailListLCActivity.this, scrollOffset);
                            rightMenuView.scrollBy(0, top);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds up the child counts of the preceding groups. For example, with group sizes 3, 2 and 4,
     * group 2 starts at position 5.
     */
    private void scrollToGroup(int group) {
        targetPosition = 0;
        for (int i = 0; i < group; i++) {
            targetPosition += detailBean.data.list.get(i).children.size();
        }

        scrollRightTo(targetPosition);
    }

    private StickyRecyclerHeadersDecoration stickyDecoration;

    /**
     * Unlike the spec picker, this screen is not started for a result.
     */
    public static void start(Context context, String id, String type) {
        Intent intent = new Intent(context, WeddingDetailListLCActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * 右侧的详情列表。
     */
    public class ComponentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        /**
         * Uses the group index as the header id, so consecutive rows of one group share a single
         * sticky header.
         */
        @Override
        public long getHeaderId(int i) {
            return getGroupIndex(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(WeddingDetailListLCActivity.this).inflate(R.layout.header_wedding_detail_place_list, parent, false);
            return new HeaderViewHolder(view);
        }

        /**
         * Looks up the group title through the same position-to-group mapping as getHeaderId.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HeaderViewHolder) holder).headerText.setText(detailBean.data.list.get(getGroupIndex(position)).title);
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView headerText;

            public HeaderViewHolder(View view) {
                super(view);

                headerText = view.findViewById(R.id.tv_wedding_detail_list_header);
            }

        }

        /**
         * The list has a single row type, so viewType is ignored.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public TextView subtitleText;
            public TextView specText;
            public TextView countText;
            public LoadingImageView coverImage;
            public View divider;

            public ItemViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.tv_name);
                subtitleText = view.findViewById(R.id.tv_goods_description);
                specText = view.findViewById(R.id.tv_goods_material);
                countText = view.findViewById(R.id.tv_goods_count);
                coverImage = view.findViewById(R.id.image_team);
                divider = view.findViewById(R.id.line);
            }
        }

        @NonNull
        public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WeddingDetailListLCActivity.this).inflate(R.layout.item_plan_spec_component_child, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * Hides each text view whose value is empty, so the row collapses instead of showing blank
         * space. The divider is hidden on a group's last child, as flagged by bindDetail.
         */
        public void bindItemViewHolder(@NonNull ItemViewHolder holder, int position) {
            PlanSpecComponentChildItem item = childItems.get(position);
            String title = item.title;
            String desc = item.subtitle;
            String spec = item.spec;
            String num = item.num;
            if (!TextUtils.isEmpty(title)) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(title);
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(desc)) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(desc);
            } else {
                holder.subtitleText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(spec)) {
                holder.specText.setVisibility(View.VISIBLE);
                holder.specText.setText(spec);
            } else {
                holder.specText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(num)) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(num);
            } else {
                holder.countText.setVisibility(View.GONE);
            }
            if (item.is_last) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            String cover = item.cover;
            holder.coverImage.loadUrl(cover, LoadingImageView.Type.SMALL);
        }

        @Override
        public int getItemCount() {
            return childItems.size();
        }

        /**
         * Walks the groups and increments index while position is at or past the group's start.
         * With sizes 3, 2 and 4, position 4 gives 1. Empty groups are passed over: with sizes 3, 0
         * and 2, position 3 gives 2. A position past the end gives the last group, and an empty
         * list gives -1.
         */
        public int getGroupIndex(int position) {
            int index = -1;

            int count = 0;
            for (int i = 0; i < detailBean.data.list.size(); i++) {
                if (position >= count) {
                    index++;
                } else {
                    break;
                }
                count += detailBean.data.list.get(i).children.size();
            }
            return index;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }
    }

    /**
     * Leaves the view unchanged when the content is empty or the view is not a TextView.
     */
    private void setTextIfNotEmpty(View view, String content) {
        if (!TextUtils.isEmpty(content)) {
            if (view instanceof TextView) {
                ((TextView) view).setText(content);
            } else {
                return;
            }
        }
    }

    /**
     * onRequestSuccess passes the same object that it stores in the field, so the parameter and
     * this.detailBean refer to one bean.
     */
    private void bindDetail(WeddingDetailListBean detailBean) {
        if (detailBean == null) return;
        List<PlanSpecComponentItem> specList = detailBean.data.list;
        if (specList.size() == 0) return;
        // With a single group the left menu is hidden, because it would have nothing to switch
        // between.
        if (specList.size() == 1)
            leftMenuView.setVisibility(View.GONE);
        else
            leftMenuView.setVisibility(View.VISIBLE);

        // Marks each group's last child so that its row binds without a divider.
        for (int i = 0; i < specList.size(); i++) {
            if (specList.get(i).children.size() > 0)
                specList.get(i).children.get(specList.get(i).children.size() - 1).is_last = true;
        }
        if (this.detailBean.data.list.size() > 0) {
            // Matches the initial selectedGroup of 0.
            this.detailBean.data.list.get(0).selected = true;
            leftItems.clear();
            leftItems.addAll(this.detailBean.data.list);

            // Rebuilt in group order, so each group's rows form the range that getGroupIndex
            // computes from the cumulative counts.
            childItems.clear();
            for (int i = 0; i < this.detailBean.data.list.size(); i++) {
                childItems.addAll(this.detailBean.data.list.get(i).children);
            }

            // Posted so that it runs after this method returns, behind
            // rightAdapter.notifyDataSetChanged below. The cached headers are then rebuilt for the
            // new rows.
            rightMenuView.post(new Runnable() {
                @Override
                public void run() {
                    stickyDecoration.invalidateHeaders();
                    leftMenuAdapter.notifyDataSetChanged();
                }
            });
            rightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int iRequestCode, String strJsonResultString, BaseHaloBean mBaseHaloBean) {
        super.onRequestSuccess(tag, iRequestCode, strJsonResultString, mBaseHaloBean);
        switch (tag) {
            case requestTag: {
                // Only iRet "1" counts as success. Any other value shows the no-network view along
                // with the server's info text.
                if ("1".equals(mBaseHaloBean.iRet)) {
                    showContentView();
                    detailBean = (WeddingDetailListBean) mBaseHaloBean;
                    // Must come before bindDetail, which uses the views, adapters and decoration
                    // created here.
                    setupViews();
                    if (detailBean != null) {
                        bindDetail(detailBean);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), mBaseHaloBean.info);
                }
            }
        }
    }

    // 请求详情接口。
    private void requestDetail(boolean showDialog) {
        // The id and "components" go into the URL path, and type is sent as a parameter.
        HLRequestParamsEntity requestDetailParams = new HLRequestParamsEntity()
                .addUrlPart("id", weddingId)
                .addUrlPart("components")
                .add("type", detailType)
                .build();

        // This activity is the callback, and the response is delivered to onRequestSuccess under
        // requestTag.
        HttpRequest.with(getActivity()).request(2001, 4001, 3002, 5002, requestTag, requestDetailParams, ApiUrls.WEDDING_DETAIL_LIST, WeddingDetailListBean.class, this);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until onRequestSuccess swaps it out.
        showLoadingView();
        requestDetail(true);
    }

    /**
     * 滑动右侧列表。
     */
    private void scrollRightTo(int position) {
        // Three cases, for example with rows 10 to 16 visible. A target of 12 is child 2, so the
        // list scrolls by its top minus the offset. A target of 30 is first brought onscreen by
        // scrollToPosition, and the scroll listener then finishes the offset. A target of 5 is
        // aligned to the top without the offset.
        int firstVisible = rightLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = rightLayoutManager.findLastVisibleItemPosition();
        if (position <= firstVisible) {    // 第一个可见之前的。
            rightMenuView.scrollToPosition(position);
        } else if (position <= lastVisible) {    // 可见范围内的。
            int top = rightMenuView.getChildAt(position - firstVisible).getTop();
            rightMenuView.scrollBy(0, top - ScreenUtils.dpToPx(WeddingDetailListLCActivity.this, scrollOffset));
        } else if (position > lastVisible) {    // 最后一个可见之后的。
            rightMenuView.scrollToPosition(position);
            targetPosition = position;
            pendingScroll = true;
        }
    }

    /**
     * Does nothing when the group is already selected. Otherwise it moves the selected flag and
     * scrolls the left menu to the new row. The redraw is posted because this is also called from
     * the right list's scroll callbacks, where RecyclerView does not accept adapter notifications.
     */
    private void selectGroup(int position) {
        if (selectedGroup == position) return;

        detailBean.data.list.get(selectedGroup).selected = false;
        detailBean.data.list.get(position).selected = true;

        leftMenuView.scrollToPosition(position);
        selectedGroup = position;
        leftMenuView.post(new Runnable() {
            @Override
            public void run() {
                leftMenuAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * These lifecycle overrides only wrap the super calls with the tracing agent's hooks.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());

        return super.onKeyDown(keyCode, event);
    }
}
