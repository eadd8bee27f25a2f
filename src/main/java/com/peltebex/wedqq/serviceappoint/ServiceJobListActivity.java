/*
 * Shows a paged, pull-to-refresh list of jobs for the category passed in by start, with a popup
 * that picks one of three sort orders. Every load goes through loadJobs, which sends sortType and
 * a page number. onResult reads that page back from the request parameters attached to the
 * response and decides whether to replace the list or append to it. addItems then appends the page
 * and closes paging once the server total is reached. jobList is the one list shared with the
 * adapter, so it is changed in place and followed by notifyDataSetChanged. A sort choice only
 * changes sortType and triggers a refresh, which reloads from page "0".
 */
package com.peltebex.wedqq.serviceappoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.LoadEndBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCateListItem;
import com.peltebex.wedqq.serviceappoint.binder.ServiceJobListBinder;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.base.recycler.ListItem;
import library.base.recycler.RecyclerAdapter;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

public class ServiceJobListActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private ImageView screenIcon;

    private PopupWindow sortPopup;
    private TextView sortOption1, sortOption2, sortOption3;

    /**
     * Sort code sent as the "sort" parameter. "0", "1" and "2" match the three popup options, and
     * updateSortColors highlights the option matching this value.
     */
    private String sortType = "0";
    private RecyclerAdapter adapter;
    /**
     * Backing list handed to the RecyclerAdapter in initListeners. It is never reassigned, so
     * clear and addAll here change what the adapter shows.
     */
    private List<ListItem> jobList = new ArrayList<>();

    private String cateId = "";
    private String cateName = "";

    /**
     * Tag passed with each list request. onResult and onRequestError compare the callback url with
     * it to recognise this screen's list responses.
     */
    private final String requestTag = "request_service_cate_list";
    /**
     * Number of the last page received, 0 before any response. A load-more asks for pageNo + 1,
     * and onResult sets it to 1 after a refresh or adds 1 after any other page.
     */
    private int pageNo = 0;

    /**
     * The extras "cate_id" and "name" are read back in initViews. The name becomes the title and
     * is also passed to the item binder.
     */
    public static void start(Context context, String id, String name) {
        Intent intent = new Intent(context, ServiceJobListActivity.class);
        intent.putExtra("cate_id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * A null bean leaves the list untouched. The end check counts items already in jobList. For
     * example, with a total of 12 and pages of 10 items, the second page brings the size to 12, so
     * a LoadEndBean footer is added and load-more is switched off. A later refresh clears the list
     * and re-enables load-more.
     */
    private void addItems(ServiceCateListItem bean) {
        if (bean != null) {
            jobList.addAll(bean.data.list);
            if (jobList.size() >= bean.data.total) {
                jobList.add(new LoadEndBean());
                recyclerView.setLoadingMoreEnabled(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the request from the current sortType and cateId, so a sort change made before a
     * refresh takes effect here. Responses come back through onResult or onRequestError, with this
     * activity as the callback.
     */
    private void loadJobs(boolean isRefresh) {

        // Integer addition runs before string concatenation, so with pageNo 1 the page sent is
        // "2", not "11". A refresh always asks for page "0".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("sort", sortType)
                .add("page", isRefresh ? "0" : pageNo + 1 + "")
                .addUrlPart("cate_id", cateId)
                .addUrlPart("index")
                .build();
        // The third code passed to request is 3001 for a refresh and 3002 for a load-more.
        HttpRequest.getInstance(this)
                .request(
                        2001,
                        4002,
                        isRefresh ? 3001 : 3002,
                        5001,
                        requestTag, entity, ApiUrls.SERVICE_CATE_LIST, ServiceCateListItem.class, this);
    }

    /**
     * Sets up only the recycler view itself; the adapter and loading listener are attached later
     * in initListeners.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Builds the sort popup once, and showSortPopup reuses it on every tap of screenIcon. Each
     * option sets its own sortType value before dismissing and refreshing.
     */
    private void initSortPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_service_screen, null);
        sortOption1 = (TextView) popView.findViewById(R.id.tv_sort1);
        sortOption2 = (TextView) popView.findViewById(R.id.tv_sort2);
        sortOption3 = (TextView) popView.findViewById(R.id.tv_sort3);

        sortOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the sort only sets sortType; the reload triggered by recyclerView.refresh()
                // picks it up in loadJobs.
                sortType = "0";
                sortPopup.dismiss();
                recyclerView.refresh();
            }
        });

        sortOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = "1";
                sortPopup.dismiss();
                recyclerView.refresh();
            }
        });

        sortOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = "2";
                sortPopup.dismiss();
                recyclerView.refresh();
            }
        });

        // The popup is focusable. Whichever way it is closed, the dismiss listener below undoes
        // the dimming applied in showSortPopup.
        sortPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setTouchable(true);
        sortPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pop_background));
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window alpha that showSortPopup lowered to 0.9.
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Colours are refreshed before each show so the highlight matches the current sortType. The
     * popup drops below screenIcon, offset by 20dp and 5dp, and the window stays dimmed until it
     * is dismissed.
     */
    private void showSortPopup() {
        updateSortColors();
        sortPopup.showAsDropDown(screenIcon, ScreenUtils.dp2px(this, 20.0F), ScreenUtils.dp2px(this, 5.0F));
        setWindowAlpha(0.9f);
    }

    /**
     * The option matching sortType gets colour fe3e62 and the other two get a666666. Any other
     * sortType value leaves the colours as they were.
     */
    private void updateSortColors() {
        if ("0".equals(sortType)) {
            sortOption1.setTextColor(ContextCompat.getColor(this, R.color.fe3e62));
            sortOption2.setTextColor(ContextCompat.getColor(this, R.color.a666666));
            sortOption3.setTextColor(ContextCompat.getColor(this, R.color.a666666));
        } else if ("1".equals(sortType)) {
            sortOption1.setTextColor(ContextCompat.getColor(this, R.color.a666666));
            sortOption2.setTextColor(ContextCompat.getColor(this, R.color.fe3e62));
            sortOption3.setTextColor(ContextCompat.getColor(this, R.color.a666666));
        } else if ("2".equals(sortType)) {
            sortOption1.setTextColor(ContextCompat.getColor(this, R.color.a666666));
            sortOption2.setTextColor(ContextCompat.getColor(this, R.color.a666666));
            sortOption3.setTextColor(ContextCompat.getColor(this, R.color.fe3e62));
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Reads the extras written by start. cateId goes into the URL of every list request.
        cateId = getIntent().getStringExtra("cate_id");
        cateName = getIntent().getStringExtra("name");
        TextView titleView = (TextView) findViewById(R.id.topBarCenterTitle);
        titleView.setText(cateName);
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_service_job);
        screenIcon = (ImageView) findViewById(R.id.iv_service_screen);

        initRecycler();
        initSortPopup();
    }

    /**
     * Changes the alpha of the whole activity window, not of a single view; 1.0 is fully opaque.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        super.setContentLayout(savedInstanceState);
        setContentView(R.layout.activity_service_job_list);
    }

    @Override
    public void onResult(String url, int rspCode, String msg, BaseHaloBean bean) {
        super.onResult(url, rspCode, msg, bean);
        // Ends the refresh indicator for every result, before the url is checked.
        recyclerView.refreshComplete();
        switch (url) {
            case requestTag:
                if ("1".equals(bean.iRet)) {
                    final ServiceCateListItem cateBean = (ServiceCateListItem) bean;
                    // The page is taken from the request parameters attached to the response
                    // rather than from pageNo, so each response is placed by the page it actually
                    // asked for.
                    String request_page = bean.requestParamsEntity.paramsMap.get("page");
                    // Page "0" comes only from a refresh, so the list is replaced and load-more is
                    // re-enabled. Any other page appends and advances pageNo. The first load from
                    // loadData asks for page "1" (pageNo 0 + 1), so it lands in the else branch
                    // and sets pageNo to 1.
                    if (request_page.equals("0")) {
                        pageNo = 1;
                        recyclerView.setLoadingMoreEnabled(true);
                        jobList.clear();
                    } else {
                        pageNo++;
                    }
                    addItems(cateBean);

                } else {
                    // When iRet is not "1", only the server's info text is shown and the list
                    // stays as it was.
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestError(String url, int rspCode, String msg, BaseHaloBean bean) {
        recyclerView.refreshComplete();
        if (url.equals(requestTag)) {
            // With items already shown, a failure only produces a toast: codes -1001 and -1002
            // show the same no-network text, and any other code shows msg. An empty list leaves
            // the error to the base class.
            if (this.jobList.size() != 0) {
                if (rspCode == -1001)
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                else if (rspCode == -1002)
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                else ToastUtil.show(this, msg);
            } else super.onRequestError(url, rspCode, msg, bean);
        } else {
            super.onRequestError(url, rspCode, msg, bean);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadJobs(true);
            }

            @Override
            public void onLoadMore() {
                loadJobs(false);
            }
        });

        screenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopup();
            }
        });

        // The adapter wraps jobList itself, and the binder also receives cateName.
        adapter = new RecyclerAdapter(this, jobList);
        ServiceJobListBinder.register(adapter, this, cateName);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load uses the load-more path, so pageNo 0 becomes page "1" in the request.
        loadJobs(false);
    }
}
