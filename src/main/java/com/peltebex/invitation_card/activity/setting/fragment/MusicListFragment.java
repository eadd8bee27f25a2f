/*
 * Shows one category's background music as a single-choice list and passes taps to the host
 * activity through OnMusicSelectListener. The category and the card's current music are read from
 * the arguments in onCreateView. onViewCreated then requests page 1 with up to 1000 items, and
 * onRequestSuccess fills musicItems and the adapter in the same loop, so a list position indexes
 * both. The checked row is chosen by item id. Until selectMusic is called it is the card's music;
 * after that it is the id given to selectMusic, even for lists that arrive later.
 */
package com.peltebex.invitation_card.activity.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitation_card.activity.setting.bean.MusicListBean;
import com.peltebex.invitation_card.activity.setting.bean.MusicListItem;
import com.peltebex.invitation_card.bean.CardV2MusicData;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 一个分类下的背景音乐列表：点击选中，交给页面（OnMusicSelectListener）播放并保存
 */
public class MusicListFragment extends Fragment implements RequestCallback {

    private static final String EXTRA_CATE = "cate";
    private static final String EXTRA_CARD_MUSIC = "card_music";
    /**
     * Checked in onRequestSuccess, so responses carrying any other tag are ignored.
     */
    private static final String REQUEST_MUSIC_LIST_TAG = "request_music_list";

    public interface OnMusicSelectListener {
        void onMusicSelected(MusicListItem item);
    }

    /**
     * Kept in step with the adapter's names: index i here is row i in the list view, which
     * onItemClick and refreshChecked rely on.
     */
    private final List<MusicListItem> musicItems = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private String cate;
    private CardV2MusicData cardMusic;
    private OnMusicSelectListener listener;
    /**
     * Set by selectMusic. Once it is true, the next list load checks chosenMusicId instead of the
     * card's music, so a choice made before the response arrives is kept. A null chosenMusicId
     * then means no row is checked.
     */
    private boolean musicChosen;
    private String chosenMusicId;

    /**
     * @param cate      音乐分类
     * @param cardMusic 请柬当前的音乐，用于标出选中的曲目
     */
    public static MusicListFragment newInstance(String cate, CardV2MusicData cardMusic) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_CATE, cate);
        args.putSerializable(EXTRA_CARD_MUSIC, cardMusic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host activity implements the interface; otherwise taps do nothing.
        if (context instanceof OnMusicSelectListener) {
            listener = (OnMusicSelectListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            cate = getArguments().getString(EXTRA_CATE);
            cardMusic = (CardV2MusicData) getArguments().getSerializable(EXTRA_CARD_MUSIC);
        }
        listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Starts empty; rows are added only in onRequestSuccess.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position maps straight into musicItems because both lists are filled
                    // together.
                    listener.onMusicSelected(musicItems.get(position));
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is requested each time the view is created, so a recreated view reloads it.
        requestMusicList();
    }

    private void requestMusicList() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("cate", cate)
                .add("page", "1")
                .add("per_page", "1000")
                .build();
        // The fragment is passed as the callback, and getHttpTag returns the fragment itself.
        HttpRequest.getInstance(getContext()).request(2001, 4002, REQUEST_MUSIC_LIST_TAG, params, ApiUrls.MUSIC_LIST_URL,
                MusicListBean.class, this);
    }

    /**
     * 标出选中的曲目（各分类页都会收到，不在本页的曲目则清除选中）
     */
    public void selectMusic(MusicListItem item) {
        // A null item gives a null selectedId, so every row is unchecked. For example, selecting
        // id "7" from category A checks that row in A, while every page without an item "7" clears
        // its check.
        String selectedId = item != null ? item.id : null;
        musicChosen = true;
        chosenMusicId = selectedId;
        for (MusicListItem music : musicItems) {
            music.is_selected = !TextUtils.isEmpty(selectedId) && selectedId.equals(music.id);
        }
        refreshChecked();
    }

    private void refreshChecked() {
        // Before onCreateView there is no list view. The is_selected flags are still updated and
        // are applied on the next refresh.
        if (listView == null) {
            return;
        }
        // Clearing first unchecks a row that is no longer selected; notifyDataSetChanged then
        // redraws the radio buttons.
        listView.clearChoices();
        for (int i = 0; i < musicItems.size(); i++) {
            if (musicItems.get(i).is_selected) {
                listView.setItemChecked(i, true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object getHttpTag() {
        return this;
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        // Skips other tags, responses that arrive after the fragment is detached, and null data.
        if (!REQUEST_MUSIC_LIST_TAG.equals(tag) || !isAdded() || data == null) {
            return;
        }
        // Any iRet other than "1" shows the server's info text and leaves the current list as it
        // was.
        if (!"1".equals(data.iRet)) {
            ToastUtil.show(getContext(), data.info);
            return;
        }
        MusicListBean bean = (MusicListBean) data;
        // Both lists are cleared together to keep their indexes aligned. If data or list is null,
        // the list ends up empty.
        musicItems.clear();
        adapter.clear();
        if (bean.data != null && bean.data.list != null) {
            // For example, with card music id "12" and no selection yet, the row with id "12" is
            // checked. After selectMusic(null), musicChosen is true and chosenMusicId is null, so
            // no row is checked.
            String checkedId = musicChosen ? chosenMusicId : (cardMusic != null ? cardMusic.id : null);
            for (MusicListItem item : bean.data.list) {
                item.is_selected = !TextUtils.isEmpty(checkedId) && checkedId.equals(item.id);
                musicItems.add(item);
                adapter.add(item.name);
            }
        }
        refreshChecked();
    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean data) {
        if (isAdded()) {
            // Code -1001 shows a fixed no-network message; any other code shows the message, with
            // "" appended to make a string.
            ToastUtil.show(getContext(), code == -1001 ? "暂无网络，检查网络!" : message + "");
        }
    }

    @Override
    public void onRequestForLogin(String tag, int code, String message) {
        if (isAdded()) {
            ToastUtil.show(getContext(), message + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests registered with this fragment as their tag.
        HttpRequest.getInstance(getContext()).cancelAll(this);
    }
}
