/*
 * Adds a list to the base page setup. setView hands the layout step to initContent, and
 * findBaseViews also binds the XRecyclerView, gives it a layout manager and builds a
 * MultiTypeAdapter over items. initTopBar adds initIntentData, and requestNetData is redirected to
 * loadFirstPage, which resets the page counters.
 */
package com.peltebex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import library.view.pulltorefresh.xrecyclerview.XRecyclerView;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 列表页基类：布局中的 R.id.recyclerView（XRecyclerView）在设置布局后找到，列表数据 items 由 adapter 显示。
 * 布局可在 initContent(Bundle) 中设置；initIntentData 在标题栏找到后读取页面参数；
 * 创建完成后调用 loadFirstPage 加载第一页。
 */
public abstract class BaseRecyclerActivity extends BaseActivity {

    public XRecyclerView recyclerView;
    public Items items = new Items();
    public MultiTypeAdapter adapter;
    // 与 items 是同一个列表（部分页面用这个名字）
    public List<Object> dataList = items;
    public TextView titleTextView;
    /**
     * loadFirstPage resets both counters to 1; pageSize starts at 20 and is not read in this
     * class.
     */
    public int currentPage = 1;
    public int page = 1;
    public int pageSize = 20;

    @Override
    public void setView(Bundle savedInstanceState) {
        initContent(savedInstanceState);
    }

    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void findBaseViews() {
        super.findBaseViews();
        titleTextView = topBarCenterTitle;
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // The adapter is built even when no recyclerView is found, and it is not attached to the
        // list here.
        adapter = new MultiTypeAdapter(items);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
        }
    }

    /**
     * 列表的布局方式，默认竖直线性排列
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        // Delegates to getLayoutManager, so a page can override either method.
        return getLayoutManager();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void initTopBar() {
        super.initTopBar();
        // Parameters are read after the title is set up and before initView and initData run.
        initIntentData();
    }

    /**
     * 读取页面参数
     */
    public void initIntentData() {
    }

    @Override
    public void requestNetData() {
        // Because this overrides requestNetData, the loading chain started by onCreate ends here
        // and no longer reaches refreshData.
        loadFirstPage();
    }

    /**
     * 从第一页开始加载
     */
    public void loadFirstPage() {
        currentPage = 1;
        page = 1;
    }

    public void gotoActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }
}
