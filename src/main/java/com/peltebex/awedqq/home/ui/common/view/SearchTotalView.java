/*
 * Shows combined search results as three stacked lists of venues, service companies and
 * performance teams, each capped at maxShown rows. bindSearchResult scrolls back to the top and
 * rebinds each section. Every binder copies the incoming list into its own field, creates its list
 * view and title header once, and hides the section when the list is empty. Item clicks open the
 * matching detail screen, reading the field list with the position shifted by one for the header
 * row.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.SearchAllBean;
import com.peltebex.awedqq.home.ui.hotel.adapter.HotelListAdapter;
import com.peltebex.awedqq.home.ui.hotel.activity.HotelInfoActivity;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelData;
import com.peltebex.awedqq.home.ui.shop.adapter.CompanyListAdapter;
import com.peltebex.awedqq.home.ui.shop.adapter.TeamListAdapter;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamInfoActivity;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyData;
import com.peltebex.awedqq.home.ui.shop.bean.TeamData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现主页中的婚礼资源搜索所有组件组件
 *
 */
public class SearchTotalView extends LinearLayout {

    private LayoutInflater inflater;
    private View rootView;

    /**
     * Maximum rows per section; with 10 hotels, only the first 6 are handed to the adapter.
     */
    private int maxShown = 6;

    /**
     * These field lists outlive each call, so click listeners index the current results; each is
     * cleared and refilled on every bind.
     */
    private List<HotelData> hotels = new ArrayList<HotelData>();
    private List<CompanyData> companies = new ArrayList<CompanyData>();
    private List<TeamData> teams = new ArrayList<TeamData>();

    /**
     * Each list view is null until the first non-empty bind of its section; that null is the
     * signal to add the title header.
     */
    private NestListView hotelListView = null;
    private NestListView companyListView = null;
    private NestListView teamListView = null;

    public SearchTotalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_search_total, null);
        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * data.hotel, data.company and data.team must be non-null, because addAll throws
     * NullPointerException on a null collection.
     */
    public void bindSearchResult(Context context, SearchAllBean data) {
        ((ScrollView) rootView.findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
        // The sections are bound in screen order: venues, then companies, then teams.
        bindHotels(context, data.hotel);
        bindCompanies(context, data.company);
        bindTeams(context, data.team);
    }

    private void bindHotels(final Context context, List<HotelData> dataList) {
        hotels.clear();
        // Copying into the field keeps the list the listener reads in step with what the adapter
        // shows.
        hotels.addAll(dataList);
        if (hotels.size() > 0) {
            // The header is added only on first use; adding it on every bind would stack another
            // title above the list each time.
            if (hotelListView == null) {
                hotelListView = (NestListView) rootView.findViewById(R.id.lv_discovery_search_hotel);
                View mployee_title = inflater.inflate(R.layout.layout_search_title_cate_style, null);
                ((TextView) mployee_title.findViewById(R.id.tvText)).setText(context.getString(R.string.wedding_venue));
                hotelListView.addHeaderView(mployee_title);
            }
            hotelListView.setVisibility(View.VISIBLE);
            hotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View view, int position, long l) {
                    // Row 0 is the title header, so position 1 maps to hotels.get(0) and header
                    // taps are ignored. The adapter holds at most the field list's size, so
                    // position - 1 stays within it.
                    if (position > 0)
                        HotelInfoActivity.start2(context, hotels.get(position-1).hotel_id);
                }
            });
            if (hotels.size() > maxShown) {
                // Only the first maxShown rows reach the adapter; the listener still reads the
                // full field list by index.
                hotelListView.setAdapter(new HotelListAdapter(context, hotels.subList(0, maxShown)));
            } else {
                hotelListView.setAdapter(new HotelListAdapter(context, hotels));
            }
        } else {
            // An empty section is hidden only if its list view was created earlier; otherwise it
            // is left as the layout defines it.
            if (hotelListView != null)
                hotelListView.setVisibility(View.GONE);
        }
    }

    private void bindCompanies(final Context context, List<CompanyData> dataList) {
        companies.clear();
        companies.addAll(dataList);
        if (companies.size() > 0) {
            // Same lazy header setup as the hotel section, with the service title.
            if (companyListView == null) {
                View mployee_title = inflater.inflate(R.layout.layout_search_title_cate_style, null);
                ((TextView) mployee_title.findViewById(R.id.tvText)).setText(context.getString(R.string.wedding_service));
                companyListView = (NestListView) rootView.findViewById(R.id.lv_discovery_search_company);
                companyListView.addHeaderView(mployee_title);
            }
            companyListView.setVisibility(View.VISIBLE);
            companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View view, int position, long l) {
                    // Same header offset: position 1 opens companies.get(0).
                    if (position > 0)
                        CompanyInfoActivity.start(context, companies.get(position-1).company_id);
                }
            });
            // Caps the rows at maxShown, as in the hotel section.
            if (companies.size() > maxShown) {
                companyListView.setAdapter(new CompanyListAdapter(context, companies.subList(0, maxShown)));
            } else {
                companyListView.setAdapter(new CompanyListAdapter(context, companies));
            }
        } else {
            if (companyListView != null)
                companyListView.setVisibility(View.GONE);
        }
    }

    private void bindTeams(final Context context, List<TeamData> dataList) {
        teams.clear();
        teams.addAll(dataList);
        if (teams.size() > 0) {
            // Same lazy header setup, with the performance title.
            if (teamListView == null) {
                View mployee_title = inflater.inflate(R.layout.layout_search_title_cate_style, null);
                ((TextView) mployee_title.findViewById(R.id.tvText)).setText(context.getString(R.string.wedding_perform));
                teamListView = (NestListView) rootView.findViewById(R.id.lv_discovery_search_team);
                teamListView.addHeaderView(mployee_title);
            }
            teamListView.setVisibility(View.VISIBLE);
            teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View view, int position, long l) {
                    // Same header offset: position 1 opens teams.get(0).
                    if (position > 0)
                        TeamInfoActivity.start(context, teams.get(position-1).team_id);
                }
            });
            // Caps the rows at maxShown, as in the other sections.
            if (teams.size() > maxShown) {
                teamListView.setAdapter(new TeamListAdapter(context, teams.subList(0, maxShown)));
            } else {
                teamListView.setAdapter(new TeamListAdapter(context, teams));
            }
        } else {
            if (teamListView != null)
                teamListView.setVisibility(View.GONE);
        }
    }
}
