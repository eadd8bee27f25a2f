/*
 * A search page for one item type. newInstance puts the type in the argument bundle, onCreateView
 * reads it back, and search sends it with the typed keyword to PrepareMarriageSearchHotelActivity.
 * The keyboard's search action and the search text button both lead to the same search call.
 */
package com.peltebex.wedqq.preparemarriage.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.preparemarriage.PrepareMarriageSearchHotelActivity;

/**
 * 添加备婚选品的一页：输入关键字后按本页的类型搜索（1-案例，2-酒店，3~6-服务分类），
 * 在搜索页中选择要添加的选品
 */
public class AddPrepareMarriageFragment extends Fragment {
    private static final String TYPE_KEY = "type";

    private int type;
    private EditText searchEditText;

    /**
     * Use this factory, not the constructor. onCreateView reads the type from these arguments, so
     * a fragment built without them has no type to read.
     */
    public static AddPrepareMarriageFragment newInstance(int type) {
        AddPrepareMarriageFragment fragment = new AddPrepareMarriageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_prepare_marriage, container, false);
        // The type is read here, before any listener can fire, so search always sees the value
        // from the arguments.
        type = getArguments().getInt(TYPE_KEY);
        searchEditText = (EditText) view.findViewById(R.id.etSearch);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions lets
                // the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        return view;
    }

    /**
     * 打开搜索页，带上关键字和当前城市的区域编码
     */
    private void search() {
        // The keyword is passed exactly as typed, so an empty box still opens the search page with
        // an empty keyword. The area value is whatever LocationStore holds under hladcode at the
        // moment of the search.
        PrepareMarriageSearchHotelActivity.start(getActivity(), type, searchEditText.getText().toString(), LocationStore.get("hladcode"));
    }
}
