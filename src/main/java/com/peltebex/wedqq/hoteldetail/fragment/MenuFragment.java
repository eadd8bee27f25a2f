/*
 * A Fragment that shows one menu. newInstance stores the WeddingHotelMenuItemBeanV2 in the
 * arguments and onCreate reads it back. onCreateView fills in the name and price, then inflates
 * one text row per entry of packages and one per entry of remark into their two containers.
 * Without a menu, the bare layout is returned; a null packages or remark list leaves its container
 * empty.
 */
package com.peltebex.wedqq.hoteldetail.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingHotelMenuItemBeanV2;

/**
 * 婚宴菜单-一个菜单：名称、价格、菜品和备注
 */
public class MenuFragment extends Fragment {
    /**
     * This argument key is shared by newInstance and onCreate; both must use the same key for the
     * menu to come back out.
     */
    private static final String ARG_MENU = "menu";

    private WeddingHotelMenuItemBeanV2 menu;

    public static MenuFragment newInstance(WeddingHotelMenuItemBeanV2 menu) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MENU, menu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            menu = (WeddingHotelMenuItemBeanV2) getArguments().getSerializable(ARG_MENU);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_menu, container, false);
        // menu is null when there were no arguments or null was passed in; in that case the
        // unfilled layout is returned.
        if (menu == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_menu_name)).setText(menu.name);
        ((TextView) view.findViewById(R.id.tv_menu_price)).setText(menu.price);
        LinearLayout packageLayout = (LinearLayout) view.findViewById(R.id.ll_menu_packages);
        if (menu.packages != null) {
            for (String dish : menu.packages) {
                // Inflating with the container as parent, but not attached, gives the row
                // LinearLayout params; addView then attaches it.
                TextView dishView = (TextView) inflater.inflate(R.layout.item_hotel_menu_dish, packageLayout, false);
                dishView.setText(dish);
                packageLayout.addView(dishView);
            }
        }
        LinearLayout remarkLayout = (LinearLayout) view.findViewById(R.id.ll_menu_remarks);
        if (menu.remark != null) {
            for (String remark : menu.remark) {
                // Remarks reuse the dish row layout, so both lists look the same.
                TextView remarkView = (TextView) inflater.inflate(R.layout.item_hotel_menu_dish, remarkLayout, false);
                remarkView.setText(remark);
                remarkLayout.addView(remarkView);
            }
        }
        return view;
    }
}
