/*
 * Shows question categories as a horizontal chip list above a ViewPager of QuestionListFragment
 * pages, one page per category. loadData sends the category request, and onRequestSuccess fills
 * the shared items list and, through populateTabs, the parallel titles and fragments lists, so
 * chip i and page i refer to the same category. Selection flows both ways: tapping a chip moves
 * the pager and swiping the pager updates the chips. Both paths rewrite the is_selected flags,
 * refresh the adapter and scroll the chip strip to the selected position.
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
import com.peltebex.wedqq.detail.fragment.QuestionListFragment;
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

import util.ListUtils;

import com.peltebex.app.util.ToastUtil;

public class QuestionListActivity extends HaloBaseHttpAppActivity {
    /**
     * Tag that onRequestSuccess matches to route the category response.
     */
    public static final String REQUEST_TAG = "request_question_type_data";
    public ViewPager viewPager;
    public HLOneFragmentAdapter adapter;
    /**
     * Position of the selected category. Chip clicks and page changes both write it, so it is
     * always a chip index and a page index at once.
     */
    public int selectedIndex;
    public RecyclerView recyclerView;
    /**
     * titles and fragments are handed to the pager adapter while still empty and are filled later
     * by populateTabs; entry i in each matches entry i in items.
     */
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public LinearLayoutManager layoutManager;

    public MultiTypeAdapter multiTypeAdapter;
    public Items items;

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionListActivity.class);
        ActivityNavigator.startActivity(context, intent, false);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_list);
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
        recyclerView = (RecyclerView) findViewById(R.id.recycler_cate);
        // Horizontal, not reversed; smoothScrollToPosition on this manager moves the strip to the
        // selected chip.
        layoutManager = new CenterLayoutManager(asActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(CateTypeItem.class, new CateViewBinder().setItemListener(new ItemCallback<CateTypeItem>() {
            @Override
            public void onItemClick(CateTypeItem item) {
                // Clear every flag first so only the tapped chip ends up marked selected.
                for (Object o : items) {
                    if (o instanceof CateTypeItem) {
                        ((CateTypeItem) o).is_selected = false;
                    }
                }
                item.is_selected = true;
                multiTypeAdapter.notifyDataSetChanged();

                // indexOf gives the chip position, which doubles as the page index because items
                // and fragments are filled in the same order. setCurrentItem then fires
                // onPageSelected when the page actually changes, which sets the same flags again.
                selectedIndex = items.indexOf(item);
                layoutManager.smoothScrollToPosition(recyclerView, null, selectedIndex);
                viewPager.setCurrentItem(selectedIndex);
            }
        }));
        items = new Items();
        multiTypeAdapter.setItems(items);

        recyclerView.setAdapter(multiTypeAdapter);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds the flags from the page position: swiping to page 2 clears every flag
                // and sets only the item at index 2.
                for (Object o : items) {
                    if (o instanceof CateTypeItem) {
                        ((CateTypeItem) o).is_selected = false;
                        if (items.indexOf(o) == position) {
                            ((CateTypeItem) o).is_selected = true;
                        }
                    }
                }
                selectedIndex = position;
                multiTypeAdapter.notifyDataSetChanged();
                layoutManager.smoothScrollToPosition(recyclerView, null, selectedIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter wraps the empty lists; pages appear only once populateTabs calls
        // setFragments.
        adapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String info, BaseHaloBean message) {
        super.onRequestSuccess(tag, code, info, message);
        switch (tag) {
            case REQUEST_TAG:
                // Cleared before the result check, so a failed response leaves an empty chip list.
                items.clear();
                if ("1".equals(message.iRet)) {
                    CateTypeBean bean = ((CateTypeBean) message);
                    // Mark the first category selected to match the pager, which starts on page 0;
                    // the empty check avoids get(0) on an empty list.
                    if (!ListUtils.isEmpty(bean.data.list)) {
                        bean.data.list.get(0).is_selected = true;
                    }
                    items.addAll(bean.data.list);

                    multiTypeAdapter.notifyDataSetChanged();

                    populateTabs(bean.data);
                } else {
                    // Any iRet other than "1" shows the server's info text and builds no pages.
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), message.info);
                }
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        requestCateTypes();
    }

    /**
     * Appends one title and one fragment per category in the same order as items, then hands the
     * fragment list to the adapter.
     */
    private void populateTabs(CateTypeData data) {
        for (CateTypeItem item : data.list) {
            titles.add(item.name);
            fragments.add(QuestionListFragment.createWithCate(item));
        }
        adapter.setFragments(fragments);
    }


    public final void requestCateTypes() {
        // Requests AppConfig.providerIssueUrl with the url part "type". Because this activity is
        // the listener and the tag is REQUEST_TAG, the response arrives in onRequestSuccess parsed
        // as CateTypeBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("type").build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()

                .listener(this)
                .requestMethod(2001)
                .url(AppConfig.providerIssueUrl)
                .tag(REQUEST_TAG)
                .beanClass(CateTypeBean.class)
                .params(entity);
        // The builder is not sent from here; it goes, with the context, to
        // TravelRequestConfigurer.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

}
