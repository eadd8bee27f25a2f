/*
 * Lists a hall's panoramas by name and opens the tapped one in a web page. newInstance packs the
 * hotel fields and three lists of ids, names and urls into the arguments, and onCreate unpacks
 * them. The list and the click handler treat the lists as parallel: the entry at a position in one
 * list belongs with the same position in the others. The rows shown come from the names list
 * alone.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 宴会厅-全景页：全景名称列表，点一项在网页中打开该全景
 */
public class PanoramaFragment extends Fragment {
    private static final String ARG_HOTEL_ID = "hotel_id";
    private static final String ARG_HOTEL_NAME = "hotel_name";
    private static final String ARG_PANO_IDS = "pano_ids";
    private static final String ARG_PANO_NAMES = "pano_names";
    private static final String ARG_PANO_URLS = "pano_urls";

    private String hotelId;
    private String hotelName;
    private List<String> panoIds = new ArrayList<>();
    private List<String> panoNames = new ArrayList<>();
    private List<String> panoUrls = new ArrayList<>();

    public static PanoramaFragment newInstance(String hotelId, String hotelName, List<String> panoIds,
                                               List<String> panoNames, List<String> panoUrls) {
        PanoramaFragment fragment = new PanoramaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOTEL_ID, hotelId);
        args.putString(ARG_HOTEL_NAME, hotelName);
        // Copied into an ArrayList, which is Serializable, so the Bundle can hold it whatever List
        // type the caller passed.
        args.putSerializable(ARG_PANO_IDS, new ArrayList<>(panoIds));
        args.putSerializable(ARG_PANO_NAMES, new ArrayList<>(panoNames));
        args.putSerializable(ARG_PANO_URLS, new ArrayList<>(panoUrls));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private static List<String> readList(Bundle args, String key) {
        Serializable value = args.getSerializable(key);
        return value == null ? new ArrayList<String>() : (List<String>) value;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            hotelId = args.getString(ARG_HOTEL_ID);
            hotelName = args.getString(ARG_HOTEL_NAME);
            panoIds = readList(args, ARG_PANO_IDS);
            panoNames = readList(args, ARG_PANO_NAMES);
            panoUrls = readList(args, ARG_PANO_URLS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_hall_panorama, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_panorama);
        // One plain text row per name.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, panoNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Rows come from the names list, so a tap can land past the end of a shorter url
                // list; such taps do nothing.
                if (position < panoUrls.size()) {
                    // When there is a url but no name at that position, the hotel name becomes the
                    // page title.
                    String title = position < panoNames.size() ? panoNames.get(position) : hotelName;
                    WebViewActivity.launch(getActivity(), panoUrls.get(position), title);
                }
            }
        });
        return view;
    }
}
