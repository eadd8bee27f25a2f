/*
 * One page of lucky wedding days. It reads the tag and the result data from its arguments and
 * fills a MultiType list with either the recommended days or all days. As the list scrolls, it
 * asks `owner` to hide or show the bottom bar. `getScrollableView` exposes the list to the
 * scrolling container.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.weddingtool.bean.LuckResultBean;
import com.peltebex.wedqq.knowledge.weddingtool.binder.LuckItemBinder;
import com.peltebex.wedqq.knowledge.weddingtool.view.LuckItemBean;

import library.view.ScrollableFragment;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚期推荐结果的一页吉日列表：TAG_REFER 显示推荐吉日，其他显示全部相合吉日
 */
public class WedLuckFragment extends ScrollableFragment {
    /**
     * Tag that selects the recommended days. Any other tag selects the full list.
     */
    public static final String TAG_REFER = "TAG_REFER";
    private static final String KEY_TAG = "luck_tag";
    private static final String KEY_DATA = "luck_data";

    private RecyclerView recyclerView;

    /**
     * The data goes into the arguments as a Serializable, so the page can rebuild its list after
     * the fragment is recreated.
     */
    public static WedLuckFragment create(String tag, LuckResultBean.LuckResultData data) {
        WedLuckFragment fragment = new WedLuckFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TAG, tag);
        bundle.putSerializable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wed_luck, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(LuckItemBean.class, new LuckItemBinder());
        Items items = new Items();
        // The arguments are expected to be set by `create`. Without them, `getArguments()` would
        // be null here.
        LuckResultBean.LuckResultData data = (LuckResultBean.LuckResultData) getArguments().getSerializable(KEY_DATA);
        if (data != null) {
            // 两个列表都有数据时才会建这两页
            items.addAll(TAG_REFER.equals(getArguments().getString(KEY_TAG)) ? data.recomm_luck_day : data.all_luck_day);
        }
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 向上滚收起底部栏，向下滚显示
                if (owner == null) {
                    return;
                }
                // When `dy` is 0 nothing changes, so the bar keeps its last state.
                if (dy > 0) {
                    owner.hideBottomBar();
                } else if (dy < 0) {
                    owner.showBottomBar();
                }
            }
        });
        return view;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
