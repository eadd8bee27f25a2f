/*
 * Lists guests' wishes in a plain ListView, one row per wish showing name, wish text and time. It
 * loads when the view is created and reloads when a CardEvent of type wish arrives, storing that
 * event's card id; an empty id requests wishes for every card. Its request, reply handling and
 * lifecycle match the feast list, apart from the wish url part and the row format.
 */
package com.peltebex.invitation_card.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitation_card.bean.InvitationGuestWishBean;
import com.peltebex.invitation_card.bean.InvitationGuestWishItem;
import com.peltebex.invitation_card.event.CardEvent;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 宾客的祝福列表：名字、祝福语与时间
 * 宾客回执页切换请柬时（CardEvent，type 为 "wish"）按请柬重新加载，cardId 为空表示全部请柬
 */
public class WishFragment extends Fragment implements RequestCallback {

    private static final String REQUEST_TAG = "request_guest_wish";

    private ArrayAdapter<String> adapter;
    /**
     * Empty stands for all cards and is the initial value, so the first load of a new fragment is
     * unfiltered.
     */
    private String cardId = "";

    public static WishFragment newInstance() {
        return new WishFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once per view and unregistered in onDestroyView; registering again without
        // that unregister would be rejected by EventBus.
        EventBus.getDefault().register(this);
        requestList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardChanged(CardEvent event) {
        if (!"wish".equals(event.type)) {
            return;
        }
        // A null card id is stored as empty, meaning all cards.
        cardId = event.cardId == null ? "" : event.cardId;
        requestList();
    }

    private void requestList() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        if (!TextUtils.isEmpty(cardId)) {
            // Only a specific card adds the invitation_id part, and that part comes before the
            // wish part.
            params.addUrlPart("invitation_id", cardId);
        }
        params.addUrlPart("wish")
                .add("page", "1")
                .add("per_page", "1000")
                .build();
        HttpRequest.getInstance(getContext()).request(2001, 4001, REQUEST_TAG, params, ApiUrls.INVITATION_URL,
                InvitationGuestWishBean.class, this);
    }

    @Override
    public Object getHttpTag() {
        return this;
    }

    @Override
    public void onRequestSuccess(String url, int status, String msg, BaseHaloBean data) {
        if (!REQUEST_TAG.equals(url) || !isAdded() || data == null) {
            return;
        }
        // Any iRet other than "1" is treated as an error: its info text is shown and the current
        // rows stay in place.
        if (!"1".equals(data.iRet)) {
            ToastUtil.show(getContext(), data.info);
            return;
        }
        InvitationGuestWishBean bean = (InvitationGuestWishBean) data;
        adapter.clear();
        if (bean.data != null && bean.data.list != null) {
            for (InvitationGuestWishItem item : bean.data.list) {
                // Each row is the name, a full-width colon and the wish, then the creation time on
                // a second line.
                adapter.add(item.name + "：" + item.message + "\n" + item.created_at);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(String url, int status, String msg, BaseHaloBean data) {
        if (isAdded()) {
            ToastUtil.show(getContext(), status == -1001 ? "暂无网络，检查网络!" : msg + "");
        }
    }

    @Override
    public void onRequestForLogin(String url, int status, String errorMsg) {
        if (isAdded()) {
            ToastUtil.show(getContext(), errorMsg + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unregisters, then cancels this fragment's requests, so neither events nor replies reach
        // a destroyed view.
        HttpRequest.getInstance(getContext()).cancelAll(this);
    }
}
