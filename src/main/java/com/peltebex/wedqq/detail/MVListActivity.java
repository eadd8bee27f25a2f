/*
 * Fetches a category list, then shows a horizontal category strip above a ViewPager holding one
 * MVListFragment per category. onRequestSuccess builds the strip from a synthetic header item with
 * an empty id plus the server categories. It also inserts the same header at the front of the data
 * list, so populateFragments creates fragments in the same order and strip position and pager
 * index refer to the same category. Selection is kept in step both ways: a strip tap moves the
 * pager, and a page change marks the strip item and scrolls it into view.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.fragment.MVListFragment;
import com.peltebex.wedqq.homepage.bean.CateTypeBean;
import com.peltebex.wedqq.homepage.bean.CateTypeData;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.homepage.viewbinder.CateViewBinder;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import java.util.ArrayList;

import library.manager.CenterLayoutManager;
import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import request.BrandListRequest;

import com.peltebex.app.util.ToastUtil;

@Deprecated
public class MVListActivity extends HaloBaseHttpAppActivity {
    public HLOneFragmentAdapter fragmentAdapter;
    public RecyclerView categoryRecycler;
    public MultiTypeAdapter categoryAdapter;
    /**
     * Backing list of the category strip. Its positions must line up with the pager's fragment
     * positions, which both selection listeners rely on.
     */
    public Items categoryItems;
    /**
     * Position of the selected category, written by both the strip tap handler and the page change
     * listener.
     */
    public int selectedIndex;
    public LinearLayoutManager layoutManager;
    public ViewPager viewPager;
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public static final String REQUEST_TAG = "request_question_type_data";

    /**
     * Appends a title and a fragment per category to the lists the adapter was created with, then
     * hands the fragments to the adapter. The lists are not cleared first, so a second call adds
     * further pages after the existing ones.
     */
    private void populateFragments(CateTypeData data) {
        for (CateTypeItem item : data.list) {
            titles.add(item.name);
            fragments.add(MVListFragment.createWithCate(item));
        }
        fragmentAdapter.setFragments(fragments);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MVListActivity.class);
        ActivityNavigator.start(context, intent, false);
    }

    public final void requestCategories() {
        // The category request sends an empty parameter set and sets no load or cache type.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        BrandListRequest.Builder builder = new BrandListRequest
                .Builder().listener(this)
                .method(2001)
                .url(AppConfig.destinationMvCateUrl)
                .tag(REQUEST_TAG)
                .beanClass(CateTypeBean.class)
                .params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mv_list);
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        categoryRecycler = findViewById(R.id.recycler_cate);
        layoutManager = new CenterLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryAdapter = new MultiTypeAdapter();

        categoryAdapter.register(CateTypeItem.class, new CateViewBinder().setItemListener(new
                                                                                           ItemCallback<CateTypeItem>() {
                                                                                               @Override
                                                                                               public void onItemClick(CateTypeItem cateTypeItem) {
                                                                                                   // Selection is exclusive: every category is cleared
                                                                                                   // before the tapped one is marked. The tapped item's
                                                                                                   // position in categoryItems then becomes the pager
                                                                                                   // index, which matches because the fragments were
                                                                                                   // created in the same order.
                                                                                                   for (Object item : categoryItems) {
                                                                                                       if (item instanceof CateTypeItem) {
                                                                                                           ((CateTypeItem) item).is_selected = false;
                                                                                                       }
                                                                                                   }
                                                                                                   cateTypeItem.is_selected = true;
                                                                                                   categoryAdapter.notifyDataSetChanged();
                                                                                                   selectedIndex = categoryItems.indexOf(cateTypeItem);
                                                                                                   layoutManager.smoothScrollToPosition(categoryRecycler, null, selectedIndex);
                                                                                                   viewPager.setCurrentItem(selectedIndex);
                                                                                               }
                                                                                           }));
        categoryItems = new Items();
        categoryAdapter.setItems(categoryItems);
        categoryRecycler.setAdapter(categoryAdapter);


        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Marks only the item whose position equals the new page index, e.g. page 2 with
                // strip [header, #A, #B] selects #B. The strip then scrolls to that item.
                for (Object item : categoryItems) {
                    if (item instanceof CateTypeItem) {
                        ((CateTypeItem) item).is_selected = false;
                        if (categoryItems.indexOf(item) == i) {
                            ((CateTypeItem) item).is_selected = true;
                        }
                    }
                }
                selectedIndex = i;
                categoryAdapter.notifyDataSetChanged();
                layoutManager.smoothScrollToPosition(categoryRecycler, null, selectedIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        fragmentAdapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOffscreenPageLimit(3);
        // Page 0 corresponds to the header item, which is created already selected.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onRequestSuccess(String mark, int tag, String msg, BaseHaloBean info) {
        super.onRequestSuccess(mark, tag, msg, info);
        switch (mark) {
            case REQUEST_TAG:
                // The strip list is emptied before the response is checked, so a failed response
                // leaves it empty.
                categoryItems.clear();
                if ("1".equals(info.iRet)) {
                    CateTypeBean cateTypeBean = (CateTypeBean) info;
                    // The synthetic header has an empty id and starts selected, matching the
                    // pager's initial page 0.
                    CateTypeItem header = new CateTypeItem();
                    header.name = "全部";
                    header.id = "";
                    header.is_selected = true;
                    categoryItems.add(header);
                    for (CateTypeItem item : cateTypeBean.data.list) {
                        // Names are prefixed in place on the response items, so fragments built
                        // from the same objects carry the prefixed name too. For example, "A"
                        // becomes "#A" in both the strip and the pager titles.
                        item.name = "#" + item.name;
                        categoryItems.add(item);
                    }
                    categoryAdapter.notifyDataSetChanged();
                    // The header is inserted at index 0 after the loop, so it is not prefixed, and
                    // the fragment positions line up with the strip. A server list [A, B] gives
                    // strip [header, #A, #B] and three fragments, where index 2 is #B in both.
                    cateTypeBean.data.list.add(0, header);
                    populateFragments(cateTypeBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), info.info);
                }
                break;
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        requestCategories();
    }

}
