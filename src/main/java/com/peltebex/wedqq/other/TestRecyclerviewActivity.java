/*
 * Shows a scrolling list of twenty generated items in a RecyclerView. initContentView sets the
 * layout, then bindViews finds the list, gives it a vertical linear layout manager and an adapter
 * built from buildItems.
 */
package com.peltebex.wedqq.other;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.other.adapter.TestAdapter;
import com.peltebex.wedqq.other.bean.TestItem;

import java.util.ArrayList;
import java.util.List;

public class TestRecyclerviewActivity extends BaseActivity2 {
    private RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_test_recyclerview);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        recyclerView=(RecyclerView)findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also receives the activity and the RecyclerView itself.
        recyclerView.setAdapter(new TestAdapter(buildItems(),this,recyclerView));
    }

    /**
     * Builds twenty items whose text is a fixed label followed by the index 0 to 19; only the
     * first item gets true as its second argument.
     */
    public List<TestItem> buildItems(){
        List<TestItem> itemList=new ArrayList<>();
        for(int i=0;i<20;i++){
            TestItem item=new TestItem("满100减9"+i,(i==0));
            itemList.add(item);
        }
        return itemList;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
    }
}
