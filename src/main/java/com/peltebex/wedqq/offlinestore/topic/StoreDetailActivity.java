/*
 * Shows a topic detail screen: a pull-to-refresh XRecyclerView whose header holds a cover image, a
 * list of topic points and a sort label, followed by topic rows. initView wires the views, header
 * and row adapter, then initData posts loadTestData half a second later, which fills the head
 * points and sixty generated rows and binds the header. Each scroll recomputes an offset from the
 * first visible row and fades the top title bar from transparent to opaque over the header image
 * height, hiding the white back and share icons once scrolled. The row list and head point list
 * are shared by reference with their adapters and are updated in place.
 */
package com.peltebex.wedqq.offlinestore.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.offlinestore.topic.adapter.TopicAdapter;
import com.peltebex.wedqq.offlinestore.topic.dialog.SortDialog;
import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicCustomBean;
import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicHeadPointBean;
import com.peltebex.wedqq.offlinestore.topic.item.TopicItemEvents;
import com.peltebex.wedqq.offlinestore.topic.item.head.TopicHeadHolder;
import com.peltebex.wedqq.offlinestore.topic.binder.TopicItemBinder;
import com.peltebex.wedqq.view.LoadingImageView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.base.recycler.ListItem;
import library.base.recycler.ListItemAdapter;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

public class StoreDetailActivity extends BaseActivity {
    private RelativeLayout topTitleLayout;
    private ImageView topBackBlackIcon;
    private ImageView topBackWhiteIcon;
    private ImageView topShareWhiteIcon;
    private TextView joinText;
    private LoadingImageView loadingImage;
    private XRecyclerView recyclerView;
    /**
     * Backing list handed to hotTopicAdapter by reference, so it is cleared and refilled rather
     * than replaced.
     */
    private List<ListItem> items = new ArrayList<>();
    private ListItemAdapter hotTopicAdapter;

    /**
     * Height of the header image; also the distance over which the title bar fades in.
     */
    private int imageHeight;
    private long scrollOffset;
    /**
     * Reset to 1 on each pull-to-refresh.
     */
    private int pageIndex = 1; // 给个默认值，便于第一次加载

    public TopicHeadHolder headHolder; // 话题详情头部


    // 以下是Head中的内容
    private LoadingImageView headImage;
    private TextView emptyView; // 空数据
    private NestListView topicList; // 话题展示列表
    public RelativeLayout.LayoutParams headLayoutParams;
    /**
     * The same list instance TopicAdapter is built with in bindHeadViews; bindHeadData must mutate
     * it in place for the adapter to see new points.
     */
    private List<HotTopicHeadPointBean.HotTopicHeadPoint> headPoints = new ArrayList<>();

    private ArrayAdapter<String> sortAdapter;
    private boolean isLoaded;

    private TopicAdapter topicAdapter;

    private int pendingCount;
    private int selectedPosition;

    /**
     * Holds the same beans in the same order as items, so an index found here is also the adapter
     * row index used by onItemChanged.
     */
    private List<HotTopicCustomBean> customTopics = new ArrayList<>();
    private List<String> sortOptions = new ArrayList<>();
    private boolean dataLoaded;

    private static final String requestKey = "request_topic_detail_data";
    private TextView sortView;


    /**
     * overridePendingTransition right after startActivity applies the slide animations to this
     * transition.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StoreDetailActivity.class));
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
    }

    @Override
    public void initView() {
        super.initView();
        topTitleLayout = (RelativeLayout) findViewById(R.id.rl_top_title);
        topBackBlackIcon = (ImageView) findViewById(R.id.topBarBackBlack);
        topBackWhiteIcon = (ImageView) findViewById(R.id.topBarBackWhite);
        topShareWhiteIcon = (ImageView) findViewById(R.id.top_bar_share_white);
        joinText = (TextView) findViewById(R.id.tv_join);
        // Must run before addHeaderView because it assigns recyclerView.
        initRecyclerView();
        // Inflated against the content view with attachToRoot false so the layout's root params
        // resolve without attaching it; XRecyclerView adds it as a header.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_topic_head_list, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headView);
        final int imageWidth = ScreenUtils.getScreenWidth(this);
        imageHeight = ScreenUtils.scaleHeight(1125, 714, imageWidth);
        // Built before bindHeadViews, which applies these params to the header image.
        headLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        bindHeadViews(headView);
        hotTopicAdapter = new ListItemAdapter<>(this, items);
        TopicItemBinder.register(hotTopicAdapter, this, new TopicItemEvents.TopicItemClickListener() {
            @Override
            public void onItemChanged(HotTopicCustomBean dataBean) {
                // Finds the row by topicId and refreshes only that row, passing the bean as
                // payload; the toast shows the matched index.
                if (customTopics != null) {
                    for (int i = 0; i < customTopics.size(); i++) {
                        if (customTopics.get(i).topicId.equals(dataBean.topicId)) {
                            hotTopicAdapter.notifyItemChanged(i, dataBean);
                            ToastUtil.show(StoreDetailActivity.this, i + "");
                            return;
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(hotTopicAdapter);
        // Title bar starts fully transparent and only appears as the list scrolls.
        ViewHelper.setAlpha(topTitleLayout, 0);
        initRecyclerListeners();
    }


    @Override
    public void initData() {
        super.initData();
        // The Handler binds to the calling thread's looper, so loadTestData runs on that thread
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadTestData();
            }
        }, 500);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onRequestSuccess(String method, int statusCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(method, statusCode, message, baseHaloBean);
    }

    /**
     * Ends the refresh indicator one second after the request; nothing is reloaded here.
     */
    private void stopRefreshAfterDelay(final int pageIndex) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                recyclerView.refreshComplete();
            }
        }, 1000);
    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_store);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setLoadingMoreProgressStyle(25);
        // The two progress style codes are passed to XRecyclerView as given.
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    private void setupPlaceholder() {
    }

    private void initRecyclerListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page and only clears the spinner after a
                // delay.
                pageIndex = 1;
                stopRefreshAfterDelay(pageIndex);

            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offset comes from the first visible row's position and height, not from
                // accumulated dy.
                scrollOffset = computeScrollOffset(StoreDetailActivity.this.recyclerView);
                // At the very top the white back and share icons sit over the image with the bar
                // hidden; any other offset hides them.
                if (scrollOffset == 0) {
                    ViewHelper.setAlpha(topTitleLayout, 0);
                    topBackWhiteIcon.setVisibility(View.VISIBLE);
                    topShareWhiteIcon.setVisibility(View.VISIBLE);
                } else {
                    topBackWhiteIcon.setVisibility(View.GONE);
                    topShareWhiteIcon.setVisibility(View.GONE);
                }
                // Fade spans from the top until the image bottom reaches the bar bottom, e.g.
                // range 500 and offset 250 gives alpha 0.5; past 500 alpha stays 1.
                int range = imageHeight - topTitleLayout.getBottom();
                if (scrollOffset <= range) {
                    float scale = (float) scrollOffset / range;
                    ViewHelper.setAlpha(topTitleLayout, scale);

                } else {
                    ViewHelper.setAlpha(topTitleLayout, 1);
                }
            }
        });
    }


    /* 加载一次测试数据*/
    private void loadTestData() {
        // Local list shadows the field; bindHeadData copies its contents into the field list the
        // TopicAdapter holds.
        List<HotTopicHeadPointBean.HotTopicHeadPoint> headPoints = new ArrayList<>();
        headPoints.clear();
        for (int i = 0; i < 4; i++) {
            HotTopicHeadPointBean hotTopicHeadPointBean = new HotTopicHeadPointBean();
            // HotTopicHeadPoint is an inner class, so each one needs an enclosing
            // HotTopicHeadPointBean instance; the text gets its index 1 to 4 appended.
            HotTopicHeadPointBean.HotTopicHeadPoint headpoint = hotTopicHeadPointBean.new HotTopicHeadPoint("行情书写不尽与你的丝丝缕缕点点滴滴，四声七月盛水，虚拟医师称罗，从此时间别无选择。。。" + (i + 1));
            headPoints.add(headpoint);
        }
        items.clear();
        customTopics.clear();
        // Row i gets topicId i+1 and count (i+1)*5, e.g. row 0 is "1"/"5" and row 59 is
        // "60"/"300"; praise status is "1" or "0" at random, about half each.
        for (int i = 0; i < 60; i++) {
            HotTopicCustomBean customBean = new HotTopicCustomBean((i + 1) + "", (i + 1) * 5 + "", Math.random() * 10 > 5 ? 1 + "" : 0 + "");
            customTopics.add(customBean);
        }
        // Filled after customTopics so both lists keep identical order.
        items.addAll(customTopics);
        bindHeadData(headPoints, items);
        hotTopicAdapter.notifyDataSetChanged();
        // The join button is wired only once data has loaded.
        joinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTopicActivity.start(StoreDetailActivity.this);
            }
        });
    }

    /**
     * @return 当前的第一Item的偏移
     */
    public int computeScrollOffset(RecyclerView recyclerView) {
        LinearLayoutManager layoutmanager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutmanager.findFirstVisibleItemPosition();
        View itemView = layoutmanager.findViewByPosition(position);
        int heightShown = itemView.getBottom();
        return position * itemView.getHeight() - heightShown;
    }


    // 绑定头部View
    private void bindHeadViews(View headView) {
        headImage = (LoadingImageView) headView.findViewById(R.id.image_hot_topic_head);
        topicList = (NestListView) headView.findViewById(R.id.nv_topic_list);
        emptyView = (TextView) headView.findViewById(R.id.tv_no_data);
        sortView = (TextView) headView.findViewById(R.id.tv_sort);
        // The adapter keeps this headPoints instance, which is why later updates mutate it rather
        // than reassign it.
        topicAdapter = new TopicAdapter(this, headPoints);
        topicList.setAdapter(topicAdapter);
        headImage.setLayoutParams(headLayoutParams);
    }


    // 显示排序的dialog
    private void showSortDialog(TextView sortView) {
        // Current label picks which option the dialog marks: "按时间" maps to time, "按热度" and any
        // other text map to hot.
        String topicString = sortView.getText().toString().trim(); // 排序内容
        String type = null;
        switch (topicString) {
            case "按时间":
                type = "time";
                break;
            case "按热度":
                type = "hot";
                break;
            default:
                type = "hot";
                break;
        }
        // Both callbacks show a toast, set the label text and dismiss the dialog; it is shown
        // anchored at the bottom with a slide-in style.
        new SortDialog(this, null, R.layout.dialog_topic, type, new SortDialog.SortDialogListener() {
            @Override
            public void onHotClick(SortDialog dialog) {
                ToastUtil.show(StoreDetailActivity.this, "");
                sortView.setText("");
                dialog.dismissDialog();
            }

            @Override
            public void onTimeClick(SortDialog dialog) {
                ToastUtil.show(StoreDetailActivity.this, "");
                sortView.setText("");
                dialog.dismissDialog();
            }
        }).showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
    }



    // 绑定头部数据
    private void bindHeadData(List<HotTopicHeadPointBean.HotTopicHeadPoint> point, List<ListItem> items) {
        headImage.loadImage("", LoadingImageView.Type.BIG, new LoadingImageView.LoadListener() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFailed() {

            }
        });
        // Cleared and refilled so TopicAdapter, which holds this list, sees the new points.
        headPoints.clear();
        headPoints.addAll(point);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog(sortView);
            }
        });
        // The empty-data view shows only when there are no rows.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


}
