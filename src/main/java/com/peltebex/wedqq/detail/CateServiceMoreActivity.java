/*
 * Shows service categories as a horizontal, selectable strip above a pager that holds one
 * ServiceListFragment page per category, under a collapsing header with a cover image. loadData
 * sends the category request, and onRequestSuccess passes a successful response to
 * bindServiceData. bindServiceData fills the strip, builds the pages through buildPages and loads
 * the covers. catePosition is the shared index that keeps strip selection, pager page and cover in
 * step: a strip click moves the pager, and the pager's page listener re-marks the strip, so both
 * paths end in loadCovers. Header scrolling drives the top bar's fade, the status bar font and the
 * strip's bottom margin.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.app.view.HeaderScrollHelper;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.bean.CateItem;
import com.peltebex.wedqq.detail.bean.CateServiceBean;
import com.peltebex.wedqq.detail.bean.CateServiceData;
import com.peltebex.wedqq.detail.bean.CateServiceItem;
import com.peltebex.wedqq.detail.fragment.ServiceListFragment;

import app.adapter.CateBinder;
import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import ui.StateView;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import request.BrandListRequest;

import java.util.ArrayList;

import library.manager.CenterLayoutManager;
import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

public class CateServiceMoreActivity extends HaloBaseHttpAppActivity {
    public HeaderScrollView headerScrollView;
    /**
     * True while the dark bar variant is showing. Scrolling only switches the bar when the fade
     * crosses 0.5 against the current state, so the status bar is not reinitialised on every
     * scroll event.
     */
    public boolean isHover = false;

    public ImageView backButton4;
    public TextView titleView;
    public View topBg;
    public View topBgSecond;
    /**
     * Starting value only; initView replaces it with the status bar height plus 44dp, in pixels.
     */
    public int topBarHeight = 76;

    public HLLoadingImageView coverImage;

    public FrameLayout cateContainer;
    public RecyclerView cateRecycler;
    public LinearLayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    public Items items;

    public ViewPager viewPager;

    /**
     * Index of the selected category, updated on strip clicks and page changes. loadCovers and
     * bindServiceData index serviceData.list with it.
     */
    public int catePosition;

    public static final String EXTRA_CATE_POSITION = "cate_position";

    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public HLOneFragmentAdapter pagerAdapter;
    public static final String EXTRA_REQUEST_CATE_DATA = "request_cate_data";

    /**
     * Opens this screen so that the category at cate_position is preselected once data arrives.
     */
    public static void launch(Context context, int cate_position) {
        Intent intent = new Intent(context, CateServiceMoreActivity.class);
        intent.putExtra(EXTRA_CATE_POSITION, cate_position);

        ActivityNavigator.startActivity(context, intent, false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Falls back to the first category when the extra is absent.
        catePosition = getIntent().getIntExtra(EXTRA_CATE_POSITION, 0);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // initView looks views up by id in this layout, so the content view has to be set before
        // it runs.
        setContentView(R.layout.activity_cate_service_more);
    }

    @Override

    public void initView() {
        super.initView();

        int statusHeight = (int) getResources().getDimension(R.dimen.dp_20);
        findViewById(R.id.status_bar).getLayoutParams().height = statusHeight;
        // The top bar covers the status bar plus a 44dp bar; this height sizes topBg and seeds
        // hover_height.
        topBarHeight = (int) (statusHeight + getResources().getDimension(R.dimen.dp_44));

        backButton4 = (ImageView) findViewById(R.id.iv_back);
        backButton4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        topBg = findViewById(R.id.top_bg);
        topBg.getLayoutParams().height = topBarHeight;

        topBgSecond = findViewById(R.id.top_bg_1);

        // Adds the 46dp below the top bar. The result is the header's top offset and also the
        // scroll distance over which the top bar fades from 0 to 1.
        int hover_height = topBarHeight + (int) getResources().getDimension(R.dimen.dp_46);

        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        headerScrollView.setTopOffset(hover_height);

        coverImage = (HLLoadingImageView) findViewById(R.id.iv_cover);

        cateContainer = (FrameLayout) findViewById(R.id.fl_cate);

        cateRecycler = (RecyclerView) findViewById(R.id.recycler_cate);
        layoutManager = new CenterLayoutManager(asActivity(), RecyclerView.HORIZONTAL, false);

        cateRecycler.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        // Clears every selection, marks the clicked item, then uses its index in items as the new
        // catePosition so the strip scroll, the pager page and the covers follow one index. When
        // the page actually changes, setCurrentItem also fires onPageSelected, which repeats the
        // marking for that position.
        adapter.register(CateItem.class, new CateBinder(new ItemCallback<CateItem>() {
            @Override
            public void onItemClick(CateItem item) {
                for (Object _item : items) {
                    if (_item instanceof CateItem) {
                        ((CateItem) _item).is_selected = false;
                    }
                }

                item.is_selected = true;

                adapter.notifyDataSetChanged();

                catePosition = items.indexOf(item);

                layoutManager.smoothScrollToPosition(cateRecycler, null, catePosition);

                viewPager.setCurrentItem(catePosition);

                loadCovers();
            }
        }));
        items = new Items();
        adapter.setItems(items);
        cateRecycler.setAdapter(adapter);

        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        pagerAdapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so their lists survive
        // nearby swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);//初始化首页选中
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Points the header at the visible page's list; the cast requires every page in
                // fragments to implement StateView.
                headerScrollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                    @Override
                    public View getScrollableView() {
                        StateView stateView = (StateView) fragments.get(position);
                        return stateView.getScrollableView();
                    }
                });

                // Only the item whose index in items equals the page position stays selected. This
                // relies on items and fragments being built from serviceData.list in the same
                // order.
                for (Object _item : items) {
                    if (_item instanceof CateItem) {
                        CateItem cateItem = ((CateItem) _item);
                        cateItem.is_selected = false;

                        if (items.indexOf(_item) == position) {
                            cateItem.is_selected = true;
                        }
                    }
                }

                catePosition = position;
                adapter.notifyDataSetChanged();
                layoutManager.smoothScrollToPosition(cateRecycler, null, catePosition);

                loadCovers();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Initial container for page 0, used before any page change has been reported.
        headerScrollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                // With no categories there is no page, so the header has no list to follow.
                if (ListUtils.isEmpty(fragments)) {
                    return null;
                }
                StateView stateView = (StateView) fragments.get(0);
                return stateView.getScrollableView();
            }
        });

        int move_y = (int) getResources().getDimension(R.dimen.dp_26);

        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                // Simplifies to currentY / hover_height. With hover_height 200 px and currentY
                // 150, alpha is 0.75, above 0.5, so the dark bar is shown if it is not already.
                float alpha = 1.00f * (hover_height + currentY - hover_height) / (hover_height);
                Logger.log("onScroll", "currentY " + currentY + "hover_height " + hover_height + " alpha " + alpha);
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }

                if (alpha > 0.5 && !isHover) {
                    showDarkBar();
                } else if (alpha <= 0.5 && isHover) {
                    showLightBar();
                }
                Logger.log("onScroll", "isHover " + isHover);

                topBg.setAlpha(alpha);
                titleView.setAlpha(alpha);

                // cate_y is the scroll left before the header reaches maxY, and alpha_1 = 1 -
                // cate_y / move_y, so topBgSecond fades in over the last move_y pixels. With
                // move_y 52, maxY 400 and currentY 374, cate_y is 26 and alpha_1 is 0.5.
                int cate_y = maxY - currentY;
                float alpha_1 = 1.00f * (move_y + cate_y - move_y) / (move_y);
                alpha_1 = 1 - alpha_1;

                if (alpha_1 > 1) {
                    alpha_1 = 1;
                } else if (alpha_1 < 0) {
                    alpha_1 = 0;
                }

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cateContainer.getLayoutParams();

                // Within the last move_y pixels the strip's bottom margin shrinks with cate_y,
                // down to 0 at maxY. Farther away, or when cate_y is negative, it stays at move_y.
                if (cate_y >= 0 && cate_y <= move_y) {
                    layoutParams.bottomMargin = cate_y;
                } else {
                    layoutParams.bottomMargin = move_y;
                }

                cateContainer.setLayoutParams(layoutParams);

                // Runs on every scroll event, so the strip re-binds each time with the current
                // isHover.
                notifyHoverChanged();

                Logger.log("onScroll", "cate_y " + cate_y + " move_y " + move_y);

                topBgSecond.setAlpha(alpha_1);
            }
        });
    }

    /**
     * Copies isHover onto each CateItem in the strip and re-binds all rows so they reflect the
     * current bar state.
     */
    public final void notifyHoverChanged() {
        for (Object _item : items) {
            if (_item instanceof CateItem) {
                ((CateItem) _item).is_hover = isHover;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the selected category's cover at BIG size and asks Glide to preload the neighbours'
     * covers. The bounds checks make the first and last categories skip the side that does not
     * exist: with 5 categories and catePosition 4, only index 3 is preloaded. Relies on
     * serviceData having been set by bindServiceData.
     */
    public final void loadCovers() {
        coverImage.loadImage(serviceData.list.get(catePosition).cover, HLLoadingImageView.Type.BIG);

        if (catePosition - 1 >= 0) {
            Glide.with(this).load(serviceData.list.get(catePosition - 1).cover).preload();
        }

        if (catePosition + 1 <= serviceData.list.size() - 1) {
            Glide.with(this).load(serviceData.list.get(catePosition + 1).cover).preload();
        }
    }

    public CateServiceData serviceData;
    public ArrayList<CateServiceItem> cateItems = new ArrayList<>();

    /**
     * Light variant: light status bar font, hidden title and white back arrow. When immersionBar
     * is null, only the views change.
     */
    private void showLightBar() {
        isHover = false;
        if (immersionBar != null) {
            immersionBar
                    .statusBarDarkFont(false)
                    .init();
        }
        titleView.setVisibility(View.GONE);
        backButton4.setImageResource(R.drawable.nav_btn_back_white);
    }

    /**
     * Dark variant, used once the top bar has faded in past half.
     */
    private void showDarkBar() {
        isHover = true;
        if (immersionBar != null) {
            immersionBar
                    .statusBarDarkFont(true)
                    .init();
        }
        titleView.setVisibility(View.VISIBLE);
        backButton4.setImageResource(R.drawable.nav_btn_back_black);
    }

    @Override
    public void loadData() {
        super.loadData();
        requestCateData();
    }

    /**
     * The tag routes the response back to the EXTRA_REQUEST_CATE_DATA branch of onRequestSuccess.
     * The finished builder is handed to TravelRequestConfigurer together with the context.
     */
    public final void requestCateData() {
        BrandListRequest.Builder builder = (new BrandListRequest.Builder())
                .setListener(this)
                .setMethod(2001)
                .setUrl(AppConfig.destinationServiceCateUrl)
                .setTag(EXTRA_REQUEST_CATE_DATA)
                .setBeanClass(CateServiceBean.class)
                .setLoadingType(3002)
                .setErrorType(5002)
                .setParams(new HLRequestParamsEntity().build());
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    /**
     * Copies the response list into cateItems, preselects the item at catePosition, builds one
     * page per category and moves the pager there. With an empty list no page is built and the
     * strip ends up empty. The strip items are then replaced with cateItems.
     */
    public final void bindServiceData(CateServiceData data) {
        serviceData = data;

        cateItems.clear();
        for (CateServiceItem serviceItem : serviceData.list) {
            cateItems.add(serviceItem);
        }

        if (!ListUtils.isEmpty(cateItems)) {
            cateItems.get(catePosition).is_selected = true;

            buildPages();
            // When this differs from the current page it fires onPageSelected, which re-marks the
            // strip and reloads the covers for that position.
            viewPager.setCurrentItem(catePosition);
        }

        items.clear();
        items.addAll(cateItems);

        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds titles and fragments in place from serviceData.list, one ServiceListFragment per
     * category in list order, so a page's index matches its strip item's index. These are the same
     * lists the pager adapter was constructed with, and setFragments passes the new fragments in.
     */
    public final void buildPages() {
        titles.clear();
        fragments.clear();
        for (CateServiceItem serviceItem : serviceData.list) {
            titles.add(serviceItem.name);
            fragments.add(ServiceListFragment.newInstance(serviceItem));
        }

        pagerAdapter.setFragments(fragments);
        notifyHoverChanged();

        loadCovers();
    }

    @Override
    public void onRequestSuccess(String requestCode, int iMessageCode, String message, BaseHaloBean bean) {
        super.onRequestSuccess(requestCode, iMessageCode, message, bean);
        switch (requestCode) {
            case EXTRA_REQUEST_CATE_DATA:
                showContent();

                // "1" in iRet marks success. Any other value shows the default layout and toasts
                // the response's info text.
                if ("1".equals(bean.iRet)) {
                    bindServiceData(((CateServiceBean) bean).data);
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }

                break;
        }
    }
}
