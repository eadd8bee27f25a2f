/*
 * Lists shop works in a ListView fed by the shopproductlist request. Page 1 replaces the works,
 * later pages append, and a page of at least PAGE_SIZE items lets the next scroll-triggered load
 * run. The work type index picks a value from WORK_TYPES for the request; it is changed through a
 * single-choice dialog that restarts at page 1. A tap picks the team or company shop id and the
 * video or picture detail page from the item's own fields, and WorkAdapter reads the same works
 * list directly.
 */
package com.peltebex.awedqq.home.ui.shop.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.shop.activity.BaseCaseInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.CasePictureInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.CaseVideoInfoActivity;
import com.peltebex.awedqq.home.ui.shop.bean.ShopProductListBean;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.TypeConsts;
import com.peltebex.wedqq.net.request.RequestListener;
import com.peltebex.wedqq.net.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品列表页（商家的图片作品和视频作品）：参数是区域（"region_id"）和分类（"WeddingItemBean"）。
 * 分页加载，可按作品类型筛选（全部、图片、视频）；点击打开图片或视频案例详情。
 */
public class WorkListFragment extends Fragment implements RequestListener {

    private static final String TAG_WORKS = "shopproductlist";
    private static final int PAGE_SIZE = 10;
    /**
     * 作品类型：空为全部，1 为图片，2 为视频
     */
    private static final String[] WORK_TYPES = {"", "1", "2"};
    /**
     * Parallel to WORK_TYPES: the dialog shows these names, and the chosen index selects the value
     * at the same index.
     */
    private static final String[] WORK_TYPE_NAMES = {"全部", "图片", "视频"};

    private String regionId;
    private WeddingItemBean weddingItem;
    /**
     * Index into WORK_TYPES; 0 means all types and sends no type parameter.
     */
    private int workTypeIndex;
    /**
     * Page of the latest request, which onRequestResult uses to decide between clearing and
     * appending.
     */
    private int page = 1;
    private boolean hasMore;
    /**
     * Set while a request is pending, so scroll events do not send duplicate loads.
     */
    private boolean loading;

    private final List<ShopProductListBean.ShopProductData> works = new ArrayList<ShopProductListBean.ShopProductData>();
    private WorkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            regionId = args.getString("region_id");
            weddingItem = (WeddingItemBean) args.getSerializable("WeddingItemBean");
        }
        ListView listView = new ListView(getActivity());
        adapter = new WorkAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes works directly because this list has no header rows.
                openWork(works.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible, for example total 20, first 15 and visible
                // 5, since 15 + 5 >= 20; page + 1 is then requested if nothing is loading.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(page + 1);
                }
            }
        });
        load(1);
        return listView;
    }

    /**
     * 选择作品类型后重新加载
     */
    public void chooseWorkType() {
        // A detached fragment has no activity to build the dialog with.
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(WORK_TYPE_NAMES, workTypeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        workTypeIndex = which;
                        load(1);
                    }
                })
                .show();
    }

    private void openWork(ShopProductListBean.ShopProductData work) {
        // shop_type 1 为一般商家，2 为团队
        boolean team = "2".equals(work.shop_type);
        // Any shop_type other than "2", including null, counts as a company, and then company_id
        // serves as the shop id.
        String shopType = team ? TypeConsts.SHOP_TEAM : TypeConsts.SHOP_COMPANY;
        String shopId = team ? work.team_id : work.company_id;
        // Work type "2" opens the video case page; any other value opens the picture case page.
        Class<? extends BaseCaseInfoActivity> cls = "2".equals(work.type) ? CaseVideoInfoActivity.class : CasePictureInfoActivity.class;
        // The case page sends shopType as the type in its productinfo request and also uses it to
        // pick the share URL.
        BaseCaseInfoActivity.start(getActivity(), shopType, shopId, work.shop_name, work.product_id, work.product_name, work.content, cls);
    }

    private void load(int page) {
        if (getActivity() == null) {
            return;
        }
        // Recorded before sending so the result handler knows which page arrived.
        this.page = page;
        loading = true;
        RequestParams params = new RequestParams();
        params.put("act", TAG_WORKS);
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(regionId)) {
            params.put("region", regionId);
        }
        if (weddingItem != null) {
            params.put("cate", weddingItem.getCateId());
        }
        // Index 0 maps to an empty string, so the all-types choice omits the parameter.
        if (!TextUtils.isEmpty(WORK_TYPES[workTypeIndex])) {
            params.put("type", WORK_TYPES[workTypeIndex]);
        }
        RequestManager.getInstance(getActivity()).request(TAG_WORKS, params, ShopProductListBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        loading = false;
        // Results with another tag are dropped and also stop paging.
        if (result == null || getActivity() == null || !TAG_WORKS.equals(tag)) {
            hasMore = false;
            return;
        }
        ShopProductListBean bean = (ShopProductListBean) result;
        // A failed page leaves the shown rows in place, stops paging and toasts the server message
        // if there is one.
        if (!bean.ret) {
            hasMore = false;
            if (!TextUtils.isEmpty(bean.msg)) {
                ToastUtil.show(getActivity(), bean.msg);
            }
            return;
        }
        // A page-1 result, from the first load or a new type choice, replaces the old rows.
        if (page == 1) {
            works.clear();
        }
        if (bean.list != null) {
            works.addAll(bean.list);
        }
        // 10 items keep paging on; 9 items or a null list end it.
        hasMore = bean.list != null && bean.list.size() >= PAGE_SIZE;
        adapter.notifyDataSetChanged();
    }

    /**
     * 每行作品图、作品名称和商家名称
     */
    private class WorkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the fragment's list directly; that list is final and never null, so no null
            // check is needed.
            return works.size();
        }

        @Override
        public ShopProductListBean.ShopProductData getItem(int position) {
            return works.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no holder here, so the child order is the contract: child 0 is the image
            // and child 1 the text column with name then shop name, and the binding below reads
            // them by index.
            if (convertView == null) {
                float density = getResources().getDisplayMetrics().density;
                int padding = (int) (12 * density);
                LinearLayout row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image is 100 by 70 dp, which is 300 by 210 px at density 3.0.
                row.addView(imageView, new LinearLayout.LayoutParams((int) (100 * density), (int) (70 * density)));
                LinearLayout texts = new LinearLayout(getActivity());
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(padding, 0, 0, 0);
                texts.addView(createText(16, "#323038"));
                texts.addView(createText(13, "#999999"));
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                convertView = row;
            }
            ShopProductListBean.ShopProductData work = getItem(position);
            LinearLayout row = (LinearLayout) convertView;
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(work.product_name);
            ((TextView) texts.getChildAt(1)).setText(work.shop_name);
            // No options are passed, so the loader's default display options apply instead of the
            // caching options used by the other lists.
            MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(work.default_image, work.default_image_m),
                    (ImageView) row.getChildAt(0));
            return convertView;
        }

        private TextView createText(int sp, String color) {
            TextView textView = new TextView(getActivity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            textView.setTextColor(Color.parseColor(color));
            textView.setSingleLine(true);
            return textView;
        }
    }
}
