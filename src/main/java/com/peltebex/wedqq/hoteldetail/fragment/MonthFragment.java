/*
 * Shows the twelve months of one year in a grid where each tap toggles a month on or off, and
 * hands the chosen months back as "year-month" strings. The year arrives through the arguments
 * written by newInstance and read in onCreate. The toggles live in a twelve-slot array that the
 * grid adapter reads when drawing and the click listener flips. getSelectedMonths reads the same
 * array, so a caller gets exactly the months the user has picked so far.
 */
package com.peltebex.wedqq.hoteldetail.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 档期查询-一年的 12 个月，可多选；选中的月份为 "yyyy-MM"
 */
public class MonthFragment extends Fragment {
    private static final String ARG_YEAR = "year";

    private int year;
    /**
     * Index i stands for month i + 1, so slot 0 is January and slot 11 is December.
     */
    private final boolean[] selected = new boolean[12];

    public static MonthFragment newInstance(int year) {
        MonthFragment fragment = new MonthFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the year stays 0.
            year = getArguments().getInt(ARG_YEAR);
        }
    }

    /** 选中的月份，按月份先后 */
    public List<String> getSelectedMonths() {
        List<String> months = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                // The month number is zero-padded to two digits: year 2024 with slot 2 set gives
                // "2024-03". Walking the array in order keeps the list in calendar order.
                months.add(String.format(Locale.getDefault(), "%d-%02d", year, i + 1));
            }
        }
        return months;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_month, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.grid_month);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return selected.length;
            }

            @Override
            public Object getItem(int position) {
                return position + 1;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_month, parent, false);
                }
                TextView monthView = (TextView) convertView.findViewById(R.id.tv_month);
                monthView.setText((position + 1) + "月");
                // The cell's selected state comes from the array, so a recycled cell shows the
                // flag of its new position.
                monthView.setSelected(selected[position]);
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Flip the flag, then redraw the grid so the cell picks up its new selected state.
                selected[position] = !selected[position];
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
