/*
 * Shows a paged list of materials for the wedding item's category, with two drop-down filters: a
 * color panel and a sort list. Picking an entry in either one resets to page 1 and requests
 * "lgsclist" with the current color and sort. Replies come back under REQUEST_DATA_TAG, and
 * showMatters replaces the list on page 1 or extends it on later pages. The flags isColorOpen and
 * isSortOpen drive updateMenus and updateArrows, which set the dimmed overlay, the panels, the
 * arrow images and the divider views. Touching the overlay, picking an entry or pressing back
 * closes an open panel. onDestroy releases the color view and empties ConfigData.matterDatas.
 */
package com.peltebex.awedqq.home.ui.matter.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.awedqq.home.ui.common.adapter.ListMenuAdapter;
import com.peltebex.awedqq.home.ui.common.bean.ListBean;
import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.matter.adapter.MatterAdapter;
import com.peltebex.awedqq.home.ui.matter.bean.MatterBean;
import com.peltebex.awedqq.home.ui.matter.bean.MatterData;
import com.peltebex.awedqq.home.ui.matter.view.FlowersSortColorView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.activity.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MatterActivity extends BaseListActivity {


    private List<MatterData> matterList;
    private MatterAdapter adapter;
    private LinearLayout matterMainLayout;
    /**
     * onClick keeps these flags exclusive: opening one panel always clears the other flag.
     */
    private boolean isColorOpen = false, isSortOpen = false;
    private FrameLayout selectLayout;
    private LinearLayout innerList;


    private ListMenuAdapter menuAdapter_sort;
    private ListView lvSort;
    private List<ListBean> menu_sort;
    private WeddingItemBean weddingItem;
    private RelativeLayout rlLeft, rlRight;
    private ImageView ivArrowLeft, ivArrowRight, ivArrowLeftDown, ivArrowRightDown;
    private TextView tvLeft, tvRight;
    private View viewLeft1, viewLeft2, viewLeft3, viewLeft4;
    private View viewRight1, viewRight2, viewRight3, viewRight4;
    private View viewCenter;

    //颜色菜单
    private FlowersSortColorView colorView;
    private RelativeLayout leftSelectedBar;
    /**
     * Null or empty means no color filter. It starts null, so the first requests carry no color.
     */
    private String selectedColor;

    private String[] sortValue;
    private String selectedSort;
    /**
     * Index in menu_sort of the entry now checked. It starts at 0, which matches selectFirstSort.
     */
    private int selectedSortIndex;

    /**
     * One key serves every list request, so onRequestComplete needs to match only this key.
     */
    private static final String REQUEST_DATA_TAG = "requestDataMatter";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inspirationmatter);
        matterMainLayout = (LinearLayout) findViewById(R.id.matter_main);
        matterList = new ArrayList<>();
        // The item is read here because initView, which runs later, uses it for the title and the
        // adapter.
        weddingItem = (WeddingItemBean) getIntent().getSerializableExtra("WeddingItemBean");
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.top_bar_center_title)).setText(weddingItem.getName());
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        rlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
        //颜色选择
        final String[] colorCodes = getResources().getStringArray(R.array.color_list);
        final String[] colorValues = getResources().getStringArray(R.array.matter_flowers_color);
        leftSelectedBar = (RelativeLayout) findViewById(R.id.linearleft);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        colorView = (FlowersSortColorView) findViewById(R.id.lvSelectFlowersColor);
        colorView.setOnItemColorClick(new FlowersSortColorView.OnItemColorClickListener() {

            @Override
            public void onItemColorClick(int index) {
                // Index -1 clears the filter: the text label comes back in place of the colored
                // bar.
                if (index == -1) {
                    selectedColor = "";
                    tvLeft.setVisibility(View.VISIBLE);
                    leftSelectedBar.setVisibility(View.GONE);
                    tvLeft.setText(getResources().getString(R.string.matter_selector_color_title));
                } else {
                    selectedColor = colorCodes[index];
                    tvLeft.setVisibility(View.GONE);
                    leftSelectedBar.setVisibility(View.VISIBLE);
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so every entry of colorValues must be a valid color string.
                    leftSelectedBar.setBackgroundColor(Color.parseColor(colorValues[index]));
                }

                // Resetting to page 1 makes showMatters clear the old results before it shows the
                // filtered ones.
                currentPage = 1;
                requestMatters(currentPage, selectedColor, selectedSort, REQUEST_DATA_TAG);
                hideColorList();
            }
        });


        rlRight = (RelativeLayout) findViewById(R.id.rlRight);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivArrowLeftDown = (ImageView) findViewById(R.id.ivArrowLeftDown);
        ivArrowRightDown = (ImageView) findViewById(R.id.ivArrowRightDown);
        ivArrowLeft = (ImageView) findViewById(R.id.ivArrowLeft);
        ivArrowRight = (ImageView) findViewById(R.id.ivArrowRight);
        viewLeft1 = findViewById(R.id.viewLeft_1);
        viewLeft2 = findViewById(R.id.viewLeft_2);
        viewLeft3 = findViewById(R.id.viewLeft_3);
        viewLeft4 = findViewById(R.id.viewLeft_4);
        viewRight1 = findViewById(R.id.viewRight_1);
        viewRight2 = findViewById(R.id.viewRight_2);
        viewRight3 = findViewById(R.id.viewRight_3);
        viewRight4 = findViewById(R.id.viewRight_4);
        viewCenter = findViewById(R.id.viewCenter);


        selectLayout = (FrameLayout) findViewById(R.id.llSelect);
        lvSort = (ListView) findViewById(R.id.lvSelectMenu);
        lvSort.setSelector(new ColorDrawable(0));
        innerList = (LinearLayout) findViewById(R.id.llInnerList);


        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick counts only while the sort panel is open; either way the panel is then
                // hidden.
                if (isSortOpen) {
                    currentPage = 1;
                    tvRight.setText(menu_sort.get(position).getName());
                    // The old entry is unchecked before the new one is checked, so exactly one
                    // entry stays checked.
                    menu_sort.get(selectedSortIndex).setSelected(false);
                    menu_sort.get(position).setSelected(true);
                    selectedSortIndex = position;
                    // sortValue is parallel to the labels in menu_sort; if it is shorter, this
                    // index throws.
                    selectedSort = sortValue[position];
                    requestMatters(currentPage, selectedColor, selectedSort, REQUEST_DATA_TAG);
                }
                hideSortList();
            }
        });

        // The overlay's touch listener hides both panels and consumes the touch.
        matterMainLayout.setOnTouchListener(touchListener);
        rlLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);

        adapter = new MatterAdapter(this, weddingItem.getName(), matterList);
        listView.setAdapter(adapter);

    }

    /**
     * A refresh or load-more keeps the current color and sort filters.
     */
    @Override
    public void pullDownRefresh(int page) {
        requestMatters(page, selectedColor, selectedSort, REQUEST_DATA_TAG);
    }

    @Override
    public void initData() {
        // initMenuSort must run first, since the next two calls read menu_sort.get(0); an empty
        // sort array would throw there.
        initMenuSort();
        setDefaultTitles();
        selectFirstSort();
    }

    private void initMenuSort() {
        menu_sort = new ArrayList<>();
        String[] sorts = getResources().getStringArray(R.array.matter_flowers_sort);
        sortValue = getResources().getStringArray(R.array.matter_flowers_sort_value);
        for (int i = 0; i < sorts.length; i++) {
            menu_sort.add(i, new ListBean(sorts[i], sorts[i], false, false));
        }
        // The adapter is made once here but is bound to lvSort only when the sort panel opens, in
        // setSortAdapter.
        menuAdapter_sort = new ListMenuAdapter(this, menu_sort);
    }

    private void setDefaultTitles() {
        tvLeft.setText(getResources().getString(R.string.matter_selector_color_title));
        tvRight.setText(menu_sort.get(0).getName());
    }

    private void selectFirstSort() {
        menu_sort.get(0).setSelected(true);
    }

    private void requestMatters(int page, String colorCode, String sort, String key) {
        RequestParams params = new RequestParams();
        params.put("act", "lgsclist");
        params.put("cate", weddingItem.getCateId());
        if (!TextUtils.isEmpty(colorCode)) {
            params.put("color", colorCode);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        params.put("pageper", String.valueOf(32));
        params.put("page", String.valueOf(page));
        // The key argument is echoed to onRequestComplete; every caller here passes
        // REQUEST_DATA_TAG.
        RequestManager.getInstance(this).request(key, params, MatterBean.class, this);
    }

    @Override
    public void onRequestComplete(String key, int what, String obj, Object tag) {
        super.onRequestComplete(key, what, obj, tag);
        if (tag != null && key.equals(REQUEST_DATA_TAG)) {
            MatterBean bean = (MatterBean) tag;
            if (bean.ret) {
                showMatters(bean);
            } else {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showMatters(MatterBean bean) {
        if (currentPage == 1) {
            matterList.clear();
            adapter.notifyDataSetChanged();
            hideLoading();
        }
        // A reply with as many items as pageSize turns load-more on; a shorter or missing list
        // turns it off.
        if (bean.list != null && bean.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        if (bean.list != null && bean.list.size() > 0) {
            matterList.addAll(bean.list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.rlLeft:
                // Example: with both panels closed, a tap here gives color true and sort false; a
                // second tap gives both false and closes the panel.
                isColorOpen = !isColorOpen;
                isSortOpen = false;
                updateMenus(isColorOpen, isSortOpen);
                break;
            case R.id.rlRight:
                isColorOpen = false;
                isSortOpen = !isSortOpen;
                updateMenus(isColorOpen, isSortOpen);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.matter_main) {
                hideSortList();
                hideColorList();
            }

            // Returning true for every touch stops it from reaching the views under the overlay.
            return true;
        }
    };

    /**
     * This acts only while the sort list is visible. It hides the list and the overlay, clears the
     * flag and resets the arrows.
     */
    public void hideSortList() {
        if (getInnerListVisibility() == View.VISIBLE) {
            innerList.setVisibility(View.GONE);
            matterMainLayout.setVisibility(View.GONE);
            isSortOpen = false;
            updateArrows();
        }
    }

    private void hideColorList() {
        if (getColorListVisibility() == View.VISIBLE) {
            // Like hideSortList, but for the color panel. It runs only when the panel is visible.
            matterMainLayout.setVisibility(View.GONE);
            colorView.setVisibility(View.GONE);
            isColorOpen = false;
            updateArrows();
        }
    }

    public int getInnerListVisibility() {
        return innerList.getVisibility();
    }

    public int getColorListVisibility() {
        return colorView.getVisibility();
    }

    /**
     * The parameters shadow the fields of the same names; every caller passes the fields. The
     * overlay is shown first, and updateArrows hides it again if both flags are false.
     */
    private void updateMenus(boolean isColorOpen, boolean isSortOpen) {
        matterMainLayout.setVisibility(View.VISIBLE);
        if (isSortOpen) {
            // A panel that is already showing is not animated again. Opening one dims the overlay
            // to 0xb0 alpha black, fades it in and plays the pop animation on selectLayout.
            if (getInnerListVisibility() == View.GONE) {
                innerList.setVisibility(View.VISIBLE);
                Animation alphaInAnimation = AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
                matterMainLayout.setBackgroundColor(0xb0000000);
                matterMainLayout.startAnimation(alphaInAnimation);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
                selectLayout.startAnimation(animation);
            }
        } else {
            if (getInnerListVisibility() == View.VISIBLE) {
                innerList.setVisibility(View.GONE);
                // The dim is cleared only when the sort list is the one closing.
                matterMainLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        if (isColorOpen) {
            if (getColorListVisibility() == View.GONE) {
                colorView.setVisibility(View.VISIBLE);
                Animation alphaInAnimation = AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
                matterMainLayout.setBackgroundColor(0xb0000000);
                matterMainLayout.startAnimation(alphaInAnimation);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
                selectLayout.startAnimation(animation);
            }
        } else {
            if (getColorListVisibility() == View.VISIBLE) {
                colorView.setVisibility(View.GONE);
            }
        }
        // updateArrows always runs last, so the arrows and dividers match the flags even when no
        // visibility changed.
        updateArrows();
    }

    private void updateArrows() {

        if (isColorOpen) {
            ivArrowLeftDown.setBackgroundResource(R.drawable.arrowbutton_up);
            ivArrowLeft.setBackgroundResource(R.drawable.arrow_bottom);
            // This makes the color panel visible again whenever the flag is set, alongside what
            // updateMenus has done.
            colorView.setVisibility(View.VISIBLE);
        } else {
            ivArrowLeftDown.setBackgroundResource(R.drawable.arrowbutton_down);
            ivArrowLeft.setBackgroundResource(R.color.white);
        }
        if (isSortOpen) {
            ivArrowRightDown.setBackgroundResource(R.drawable.arrowbutton_up);
            ivArrowRight.setBackgroundResource(R.drawable.arrow_bottom);
            // The sort adapter is bound again each time the sort panel opens.
            setSortAdapter();
        } else {
            ivArrowRightDown.setBackgroundResource(R.drawable.arrowbutton_down);
            ivArrowRight.setBackgroundResource(R.color.white);
        }

        if (isColorOpen || isSortOpen) {
            viewLeft1.setVisibility(View.VISIBLE);
            viewLeft2.setVisibility(View.VISIBLE);
            viewLeft3.setVisibility(View.VISIBLE);
            viewLeft4.setVisibility(View.VISIBLE);
            viewRight1.setVisibility(View.VISIBLE);
            viewRight2.setVisibility(View.VISIBLE);
            viewRight3.setVisibility(View.VISIBLE);
            viewRight4.setVisibility(View.VISIBLE);
            viewCenter.setVisibility(View.VISIBLE);
        } else {
            viewLeft1.setVisibility(View.GONE);
            viewLeft2.setVisibility(View.GONE);
            viewLeft3.setVisibility(View.GONE);
            viewLeft4.setVisibility(View.GONE);
            viewRight1.setVisibility(View.GONE);
            viewRight2.setVisibility(View.GONE);
            viewRight3.setVisibility(View.GONE);
            viewRight4.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
            // With both panels closed, the overlay is hidden only while it has a background
            // drawable.
            if (matterMainLayout.getBackground() != null) {
                matterMainLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setSortAdapter() {
        lvSort.setAdapter(menuAdapter_sort);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeat back press closes an open panel and is consumed, with sort checked
        // before color. Otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getInnerListVisibility() == View.VISIBLE) {
                hideSortList();
                return true;
            } else if (getColorListVisibility() == View.VISIBLE) {
                hideColorList();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        colorView.release();
        if (weddingItem != null) {
            weddingItem = null;
        }
        // Same clean-up of the shared list as in LgscColorListActivity: only a non-empty list is
        // cleared and set to null.
        if (ConfigData.matterDatas != null && ConfigData.matterDatas.size() > 0) {
            ConfigData.matterDatas.clear();
            ConfigData.matterDatas = null;
        }
    }
}
