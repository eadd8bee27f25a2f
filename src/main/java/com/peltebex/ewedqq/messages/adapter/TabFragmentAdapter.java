/*
 * Lets callers pass tab titles as an array to FragmentTabAdapter; Arrays.asList wraps the array as
 * a fixed-size list without copying it.
 */
package com.peltebex.ewedqq.messages.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.peltebex.wedqq.view.FragmentTabAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 标签页适配器，标题给成数组；即 FragmentTabAdapter。
 */
public class TabFragmentAdapter extends FragmentTabAdapter {

    public TabFragmentAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm, Arrays.asList(titles), fragments);
    }
}
