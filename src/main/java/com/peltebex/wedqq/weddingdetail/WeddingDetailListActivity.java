/*
 * Shows a package-detail screen with two linked lists: a left list of group titles and a right
 * list of each group's items under sticky headers. `onBindData` reads the bean from the launching
 * Intent, `initMenuViews` builds both RecyclerViews, and `bindData` fills in the prices and the
 * group lists. A successful response to `requestDetail` goes through the same `bindData`. Tapping
 * a left group scrolls the right list to that group's first item, and scrolling the right list
 * highlights the group of its first visible item. A scroll to a target below the screen runs in
 * two steps through `pendingScroll` and `scrollTargetPosition`, and the scroll listener finishes
 * it.
 */
package com.peltebex.wedqq.weddingdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import log.Logger;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.AppointmentActivity;
import com.peltebex.wedqq.config.RequestCodes;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.weddingdetail.adapter.RightMenuAdapter;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailBean;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataComponentsListHeadItemBean;
import com.peltebex.wedqq.weddingdetail.holder.MenuItemHolder;
import com.peltebex.wedqq.weddingdetail.listener.MenuItemListeners.OnItemSelectListener;
import com.peltebex.wedqq.weddingdetail.binder.ItemClickBinder;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import library.app.base.util.PriceUtil;
import library.base.bean.BaseHaloBean;
import library.base.recycler.RecyclerItem;
import library.base.recycler.RecyclerAdapter;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 套系明细二级页面
 */
public class WeddingDetailListActivity extends BaseActivity {

    public androidx.recyclerview.widget.RecyclerView leftMenu;
    public RecyclerView rightMenu;
    public RecyclerAdapter leftAdapter;
    public RightMenuAdapter rightAdapter;
    /**
     * Static, so every instance shares it. `initMenuViews` sets it to the component count with a
     * floor of 5: 3 groups give 5, and 8 groups give 8.
     */
    public static int MIN_MENU_SIZE = 5;

    private TextView tvListPrice;
    private TextView tvOriginalPrice;
    private TextView btnAppointment;
    private androidx.recyclerview.widget.LinearLayoutManager leftLayoutManager;
    private LinearLayoutManager rightLayoutManager;
    private StickyRecyclerHeadersDecoration stickyDecoration;

    private List<RecyclerItem> leftItems = new ArrayList<>();
    private List<RecyclerItem> rightItems = new ArrayList<>();

    /**
     * Holds only the groups that have at least one item. `leftItems` and the right adapter both
     * get these objects, and an index here is the group position used by `scrollToGroup` and
     * `selectLeftItem`.
     */
    private List<WeddingDetailDataComponentsListHeadItemBean> headItems = new ArrayList<>();
    /**
     * Index into `headItems` of the highlighted left row. `selectLeftItem` keeps it in step with
     * the selected flags.
     */
    private int selectedIndex = 0;
    // 没有分组数据时滚动到的分组
    private int emptyGroupIndex = 0;
    /**
     * Set when a scroll target lay below the last visible item. The right list's scroll listener
     * finishes the alignment and then clears it.
     */
    private boolean pendingScroll = false;
    /**
     * Adapter position in the right list that a pending scroll should bring to the top.
     */
    private int scrollTargetPosition;

    private WeddingDetailBean weddingDetailBean;

    //用于传递数据,在跳转到其他activity的时候进行数据传递
    private static final String EXTRA_BEAN = "wedding_detail_bean";

    /**
     * `onRequestSuccess` matches its `url` argument against this value before it casts and binds
     * the response.
     */
    private static final String REQUEST_TAG = "request_wedding_detail_data";

    /**
     * Taken from the Intent bean's data id. While it is empty, the appointment screen is not
     * opened and a toast is shown instead.
     */
    private String weddingId;

    /**
     * Puts the bean in as a serializable extra and plays slide animations. If the bean's data is
     * null, `initIntentData` finishes the new screen.
     */
    public static void start(Activity from, WeddingDetailBean weddingDetailBean) {
        Intent intent = new Intent(from, WeddingDetailListActivity.class);
        intent.putExtra(EXTRA_BEAN, weddingDetailBean);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Converted to pixels with `dp2px`. Aligned scrolls leave this gap between the target item and
     * the top of the right list.
     */
    private static final int SCROLL_OFFSET_DP = 25;

    /**
     * Sums the item counts of all groups before `position`. For example, with groups of 3, 4 and 2
     * items, position 2 gives 3 + 4 = 7, and the right list scrolls to position 7.
     */
    private void scrollToGroup(int position) {
        // 计算该分组第一项在右侧列表中的位置
        scrollTargetPosition = 0;
        for (int i = 0; i < position; i++) {
            scrollTargetPosition += rightAdapter.getHeadItems().get(i).getList().size();
        }
        scrollRightTo(scrollTargetPosition);
    }

    /**
     * Keeps the view's current text when the new text is empty or the view is not a TextView.
     */
    private void setTextIfNotEmpty(View view, String text) {
        if (!TextUtils.isEmpty(text) && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Returns early when the bean or its data is null, so nothing is drawn. Otherwise it fills the
     * prices, rebuilds `headItems` from the non-empty components, selects the first one, and hands
     * the groups to both adapters.
     */
    private void bindData(WeddingDetailBean weddingDetailBean) {
        if (weddingDetailBean == null || weddingDetailBean.data == null) {
            return;
        }
        List<WeddingDetailDataComponentsListHeadItemBean> data = weddingDetailBean.data.components;

        if (data.size() == 0) {
            // With no components, `emptyGroupIndex` 0 makes the sum loop in `scrollToGroup` run
            // zero times, so the right list goes to position 0.
            scrollToGroup(emptyGroupIndex);
        } else {
            if (data.size() == 1) {
                // With a single group there is nothing to switch between, so the left menu is
                // hidden.
                leftMenu.setVisibility(View.GONE);
            } else {
                leftMenu.setVisibility(View.VISIBLE);
            }
            String original_price = weddingDetailBean.data.original_price;
            String sell_price = weddingDetailBean.data.sell_price;
            setTextIfNotEmpty(tvListPrice, "" + PriceUtil.format(sell_price));
            tvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
            // ORs the strike-through bit into the current paint flags, so anti-aliasing and any
            // other flags already set stay on.
            tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            setTextIfNotEmpty(tvOriginalPrice, "" + PriceUtil.format(original_price));
            // Cleared first so that a second bind, such as a network response after the Intent
            // data, does not add the groups twice.
            headItems.clear();
            for (int i = 0; i < data.size(); i++) {
                //将有数据/item大于0的item加入到list中
                if (data.get(i).list.size() > 0) {
                    // The second argument is the index in the full component list, which differs
                    // from the index in `headItems` once empty groups are skipped. Components
                    // [A(2), B(0), C(1)] give A at 0 and C at 2.
                    WeddingDetailDataComponentsListHeadItemBean groupItem = new WeddingDetailDataComponentsListHeadItemBean(data.get(i).title, i);
                    // Flags the last item of each kept group so its row can be drawn as the
                    // group's end.
                    data.get(i).list.get(data.get(i).list.size() - 1).setIs_last(true);
                    groupItem.setList(data.get(i).list);
                    headItems.add(groupItem);
                }
            }
            if (headItems.size() > 0) {
                headItems.get(0).setSelected(true);
                leftItems.addAll(headItems);
                rightAdapter.setData(rightItems, headItems);
                // Posted so the header refresh and left-list redraw run on a later main-thread
                // pass, after the right adapter has taken its new data.
                rightMenu.post(new Runnable() {
                    @Override
                    public void run() {
                        stickyDecoration.invalidateHeaders();
                        leftAdapter.notifyDataSetChanged();
                    }
                });
            }
            // The appointment click is wired only when at least one component arrived.
            btnAppointment.setOnClickListener(this);
        }
    }


    private int counter = 0;

    /**
     * Sleeps 3 seconds off the main thread, then sends message 0 to `handler`, which redraws the
     * selected left row.
     */
    private class DelayTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            SystemClock.sleep(3000);
            handler.sendEmptyMessage(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity.
     * Message 0 refreshes only the row at `selectedIndex`.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    leftAdapter.notifyItemChanged(selectedIndex);
                    break;
            }
        }
    };


    /**
     * Brings the item at `position` to the top of the right list, with a jump that depends on
     * where the item is now.
     */
    private void scrollRightTo(int position) {
        // 第一个可见位置
        int firstItem = rightLayoutManager.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = rightLayoutManager.findLastVisibleItemPosition();

        //然后区分情况
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            rightMenu.scrollToPosition(position);

        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = rightMenu.getChildAt(position - firstItem).getTop();
            // `getChildAt` counts from the first visible item, so the child index is `position -
            // firstItem`. If the first visible position is 4 and the target is 6, child 2 is used;
            // with its top at 300 px and the 25 dp offset at 50 px, the list scrolls by 250 px.
            rightMenu.scrollBy(0, top - ScreenUtils.dp2px(this, SCROLL_OFFSET_DP));
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            rightMenu.scrollToPosition(position);

            //设置状态
            scrollTargetPosition = position;
            // `scrollToPosition` only makes the item visible, usually at the bottom edge, so the
            // scroll listener finishes the move to the top.
            pendingScroll = true;

        }
    }

    /**
     * Animated version of `scrollRightTo`. It measures from the first fully visible item and
     * leaves the far case to the scroll listener in the same way.
     */
    private void smoothScrollRightTo(int position) {
        // 第一个完全可见位置
        int firstItem = rightLayoutManager.findFirstCompletelyVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = rightLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            rightMenu.smoothScrollToPosition(position);

        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = rightMenu.getChildAt(position - firstItem).getTop();
            Logger.e("mytop", top);
            rightMenu.smoothScrollBy(0, top - ScreenUtils.dp2px(this, SCROLL_OFFSET_DP));

        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            rightMenu.smoothScrollToPosition(position);

            //设置状态
            scrollTargetPosition = position;
            pendingScroll = true;
        }
    }

    /**
     * Does nothing when the group is already selected. Otherwise it moves the selected flag,
     * scrolls the left list to the group, and redraws the left list on a later pass instead of
     * inside the calling click or scroll callback.
     */
    private void selectLeftItem(int position) {
        if (selectedIndex != position) {
            headItems.get(selectedIndex).setSelected(false);
            headItems.get(position).setSelected(true);
            leftMenu.scrollToPosition(position);
            selectedIndex = position;
            leftMenu.post(new Runnable() {
                @Override
                public void run() {
                    leftAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Appends `id` to `ApiUrls.WEDDING_DETAIL` as a URL part. The response is parsed into
     * `WeddingDetailBean` and delivered to this activity's request callbacks.
     */
    private void requestDetail(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", id).build();
        HttpRequest httpRequest = HttpRequest.getInstance(this);
        httpRequest.request(2001, 4002, REQUEST_TAG, entity,
                ApiUrls.WEDDING_DETAIL, WeddingDetailBean.class, this);
    }

    protected void onRequestFailed(String url, int code, String msg) {
        if ("".equals(url)) {
        }
    }

    private void findViews() {
        tvListPrice = (TextView) findViewById(R.id.tv_list_price);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        btnAppointment = (TextView) findViewById(R.id.tv_make_appointment);
    }

    /**
     * Reads `weddingDetailBean.data.components`, so it needs `initIntentData` to have found data.
     * It must also run before `bindData`, which uses the adapters, layout managers and decoration
     * made here.
     */
    private void initMenuViews() {

        leftLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this);
        rightLayoutManager = new LinearLayoutManager(this);

        leftMenu = (androidx.recyclerview.widget.RecyclerView) findViewById(R.id.leftMenu);
        leftMenu.setLayoutManager(leftLayoutManager);
        leftMenu.setHasFixedSize(true);
        leftAdapter = new RecyclerAdapter(this, leftItems);

        MIN_MENU_SIZE = weddingDetailBean.data.components.size() >= 5 ? weddingDetailBean.data.components.size() : 5;

        // A left tap first moves the highlight and then aligns the right list to that group's
        // first item.
        ItemClickBinder.bind(leftAdapter, new OnItemSelectListener() {
            @Override
            public void onItemSelect(Integer position, MenuItemHolder holder) {
                selectLeftItem(position);
                scrollToGroup(position);
            }
        });

        leftMenu.setAdapter(leftAdapter);

        rightMenu = (RecyclerView) findViewById(R.id.rightMenu);
        rightMenu.setLayoutManager(rightLayoutManager);
        rightMenu.setHasFixedSize(true);
        rightAdapter = new RightMenuAdapter(this, rightItems);
        // Item clicks in the right list go to this activity's listener.
        ItemClickBinder.bind(rightAdapter, this);

        rightMenu.setAdapter(rightAdapter);
        stickyDecoration = new StickyRecyclerHeadersDecoration(rightAdapter);
        rightMenu.addItemDecoration(stickyDecoration);


        // From API 23, `View.OnScrollChangeListener` is used; older versions use
        // `RecyclerView.OnScrollListener`. Both branches run the same logic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23 6.0
            rightMenu.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 右侧列表滚动的时候找到第一个可视item的位置
                    int position = rightLayoutManager.findFirstVisibleItemPosition();

                    // Until the last item is visible, the highlight follows the group of the first
                    // visible item. Once the end is on screen, the last left row is chosen, so
                    // short final groups still get selected.
                    if (rightLayoutManager.findLastVisibleItemPosition() != rightLayoutManager.getItemCount() - 1) {
                        int newPosition = rightAdapter.getGroupPosition(position);
                        selectLeftItem(newPosition);
                    } else {
                        selectLeftItem(leftAdapter.getItemCount() - 1);
                    }
                    // The flag is cleared before `scrollBy`, so the scroll event that `scrollBy`
                    // itself causes does not repeat the adjustment. If the target is not among the
                    // visible children, the pending scroll is dropped.
                    if (pendingScroll) {
                        pendingScroll = false;
                        int n = scrollTargetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                        if (n >= 0 && n < rightMenu.getChildCount()) {
                            // 获取要置顶的项顶部离RecyclerView顶部的距离
                            int top = rightMenu.getChildAt(n).getTop() - ScreenUtils.dp2px(WeddingDetailListActivity.this, SCROLL_OFFSET_DP);
                            // 最后的移动
                            rightMenu.scrollBy(0, top);
                        }
                    }
                }
            });
        } else {
            // Same selection sync and pending-scroll completion as the API 23 branch.
            rightMenu.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int position = rightLayoutManager.findFirstVisibleItemPosition();
                    if (rightLayoutManager.findLastVisibleItemPosition() != rightLayoutManager.getItemCount() - 1) {
                        int newPosition = rightAdapter.getGroupPosition(position);
                        selectLeftItem(newPosition);
                    } else {
                        selectLeftItem(leftAdapter.getItemCount() - 1);
                    }
                    if (pendingScroll) {
                        pendingScroll = false;
                        int n = scrollTargetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                        if (n >= 0 && n < rightMenu.getChildCount()) {
                            // 获取要置顶的项顶部离RecyclerView顶部的距离
                            int top = rightMenu.getChildAt(n).getTop() - ScreenUtils.dp2px(WeddingDetailListActivity.this, SCROLL_OFFSET_DP);
                            // 最后的移动
                            rightMenu.scrollBy(0, top);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onInitData() {
        super.onInitData();
        // Looks up the price and appointment views that `bindData` and the click handling use
        // later.
        findViews();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.activity_wedding_detail_list);
    }

    /**
     * The `iRet` value "1" marks success and leads to `bindData`. Any other value shows the
     * response's `info` text as a toast.
     */
    @Override
    public void onRequestSuccess(String url, int action, String rawTag, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, action, rawTag, baseBean);
        switch (url) {
            case REQUEST_TAG:
                WeddingDetailBean bean = (WeddingDetailBean) baseBean;
                if ("1".equals(bean.iRet)) {
                    if (bean != null) {
                        bindData(bean);
                    }
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    /**
     * Reads the Intent first. If that finished the activity because data was missing, it stops
     * before `initMenuViews` would read the null data.
     */
    @Override
    public void onBindData() {
        super.onBindData();
        initIntentData();
        if (isFinishing()) {
            return;
        }
        initMenuViews();
        if (weddingDetailBean != null) {
            bindData(weddingDetailBean);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    /**
     * Finishes the activity when the bean carries no data. `onBindData` checks `isFinishing()` to
     * detect this.
     */
    public void initIntentData() {
        weddingDetailBean = (WeddingDetailBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        if (weddingDetailBean.data != null) {
            weddingId = weddingDetailBean.data.id;
        } else {
            finish();
        }
    }

    /**
     * After the `REQUEST_APPOINTMENT` screen returns with result code 8213, the appointment screen
     * is opened again for the same package id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.REQUEST_APPOINTMENT) {
            if (resultCode == 8213) {
                if (!TextUtils.isEmpty(weddingId)) {
                    AppointmentActivity.launch(this, weddingId, "goods");
                } else {
                    ToastUtil.show(this, "");
                }
            }
        }
    }

    /**
     * The appointment button opens `AppointmentActivity` with the package id and the "goods" type.
     * Without an id, it shows a toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_make_appointment:
                if (!TextUtils.isEmpty(weddingId)) {
                    AppointmentActivity.launch(this, weddingId, "goods");
                } else {
                    ToastUtil.show(this, "");
                }
                break;
        }
    }


}
