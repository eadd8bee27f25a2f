/*
 * Shows companies or teams in a ListView. The list, adapter, request act and result bean are all
 * chosen once from the category's shop type. Pages are requested through RequestManager with this
 * fragment as listener: page 1 replaces the rows, later pages append, and a page of at least
 * PAGE_SIZE items marks that more may follow. Scrolling to the end asks for the next page, search
 * reloads page 1 with a keyword, and updateCollects patches one row's count.
 */
package com.peltebex.awedqq.home.ui.shop.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.awedqq.home.ui.base.bean.BaseData;
import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamInfoActivity;
import com.peltebex.awedqq.home.ui.shop.adapter.CompanyListAdapter;
import com.peltebex.awedqq.home.ui.shop.adapter.TeamListAdapter;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyData;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyListBean;
import com.peltebex.awedqq.home.ui.shop.bean.TeamData;
import com.peltebex.awedqq.home.ui.shop.bean.TeamListBean;
import com.peltebex.wedqq.common.TypeConsts;
import com.peltebex.wedqq.net.request.RequestListener;
import com.peltebex.wedqq.net.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表页（公司或团队，由分类决定）：参数是区域（"region_id"）和分类（"WeddingItemBean"）。
 * 分页加载（滑到底部加载下一页），可按关键字搜索；点击打开商家详情，返回时更新收藏数。
 */
public class ShopListFragment extends Fragment implements RequestListener {

    private static final int PAGE_SIZE = 10;

    private String regionId;
    private WeddingItemBean weddingItem;
    private String shopType;
    private String keyword;
    /**
     * The last page requested. It is set when the request is sent, and the result is merged
     * according to this value.
     */
    private int page = 1;
    /**
     * Starts false, so no next page is requested until a first page has arrived full.
     */
    private boolean hasMore;
    /**
     * True while a request is out, which stops the scroll listener from firing the same next page
     * again on each scroll event.
     */
    private boolean loading;

    private final List<CompanyData> companies = new ArrayList<CompanyData>();
    private final List<TeamData> teams = new ArrayList<TeamData>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            regionId = args.getString("region_id");
            weddingItem = (WeddingItemBean) args.getSerializable("WeddingItemBean");
        }
        // With no category the list defaults to companies.
        shopType = weddingItem == null ? TypeConsts.SHOP_COMPANY : TypeConsts.getShopType(weddingItem.getType());
        ListView listView = new ListView(getActivity());
        adapter = isTeam() ? new TeamListAdapter(getActivity(), teams) : new CompanyListAdapter(getActivity(), companies);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isTeam()) {
                    TeamInfoActivity.startForResult(getActivity(), teams.get(position).team_id, position);
                } else {
                    CompanyInfoActivity.startForResult(getActivity(), companies.get(position).company_id, position);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 10 rows, first visible 4 and 6 visible, 4 + 6 >= 10, so page + 1 is
                // requested; totalItemCount > 0 keeps an empty list from triggering this.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(page + 1);
                }
            }
        });
        load(1);
        return listView;
    }

    private boolean isTeam() {
        return TypeConsts.SHOP_TEAM.equals(shopType);
    }

    /**
     * 按关键字重新加载第一页
     */
    public void search(String keyword) {
        this.keyword = keyword;
        // Page 1 clears the old rows when its result arrives, so the matches replace the previous
        // list. An empty keyword drops the name filter.
        load(1);
    }

    /**
     * 详情页带回的收藏数
     */
    public void updateCollects(int position, int collects) {
        List<? extends BaseData> list = isTeam() ? teams : companies;
        // Positions outside the current list are ignored.
        if (position >= 0 && position < list.size()) {
            // collects is held as a string, so the count is stored as its decimal text.
            list.get(position).collects = String.valueOf(collects);
            adapter.notifyDataSetChanged();
        }
    }

    private void load(int page) {
        // A detached fragment sends nothing, so page and loading stay unchanged.
        if (getActivity() == null) {
            return;
        }
        this.page = page;
        loading = true;
        String act = isTeam() ? "teamlist" : "companylist";
        RequestParams params = new RequestParams();
        params.put("act", act);
        params.put("page", String.valueOf(page));
        // Region, category and keyword are sent only when set, so empty ones do not narrow the
        // query.
        if (!TextUtils.isEmpty(regionId)) {
            params.put("region", regionId);
        }
        if (weddingItem != null) {
            params.put("cate", weddingItem.getCateId());
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("name", keyword);
        }
        RequestManager.getInstance(getActivity()).request(act, params, isTeam() ? TeamListBean.class : CompanyListBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        // Cleared before any check, so a failed or late result never leaves loading stuck at true.
        loading = false;
        if (result == null || getActivity() == null) {
            // A null result or a detached fragment stops further paging until a new load succeeds.
            hasMore = false;
            return;
        }
        boolean ret;
        String msg;
        List<?> list;
        // Any result that is not a team list is read as a company list.
        if (result instanceof TeamListBean) {
            TeamListBean bean = (TeamListBean) result;
            ret = bean.ret;
            msg = bean.msg;
            list = bean.list;
            if (ret) {
                // page holds the last one requested, so a page-1 reload such as a search replaces
                // the rows while later pages append.
                if (page == 1) {
                    teams.clear();
                }
                if (bean.list != null) {
                    teams.addAll(bean.list);
                }
            }
        } else {
            CompanyListBean bean = (CompanyListBean) result;
            ret = bean.ret;
            msg = bean.msg;
            list = bean.list;
            if (ret) {
                if (page == 1) {
                    companies.clear();
                }
                if (bean.list != null) {
                    companies.addAll(bean.list);
                }
            }
        }
        // On failure the rows already shown stay and paging stops.
        if (!ret) {
            hasMore = false;
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(getActivity(), msg);
            }
            return;
        }
        // 10 returned items set hasMore; 7 items or a null list clear it.
        hasMore = list != null && list.size() >= PAGE_SIZE;
        adapter.notifyDataSetChanged();
    }
}
