/*
 * Shows the invitation help articles in a plain ListView and opens the tapped one in
 * WebViewActivity with its url and name. The list is requested each time the view is created.
 * onRequestSuccess refills the article list and the adapter's titles in the same order, so a row's
 * position indexes straight into helpItems. Requests are tagged with the fragment itself and
 * cancelled when the view is destroyed.
 */
package com.peltebex.invitation_card.fragment;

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

import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitation_card.bean.InvitationHelpBean;
import com.peltebex.invitation_card.bean.InvitationHelpItem;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 请柬的常见问题：列出帮助文章，点击打开文章页面
 */
public class FaqFragment extends Fragment implements RequestCallback {

    /**
     * Passed as the request's tag and compared with the url argument in onRequestSuccess, so
     * replies to other requests are ignored.
     */
    private static final String REQUEST_HELP_TAG = "request_invitation_help";

    /**
     * Kept in the same order as the adapter's strings; the click handler relies on position i
     * meaning the same article in both.
     */
    private final List<InvitationHelpItem> helpItems = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvitationHelpItem item = helpItems.get(position);
                WebViewActivity.launch(getContext(), item.url, item.name);
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestHelpList();
    }

    /**
     * 请柬帮助文章列表
     */
    private void requestHelpList() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("help")
                .build();
        HttpRequest.getInstance(getContext()).request(2001, 4002, REQUEST_HELP_TAG, params, ApiUrls.INVITATION_URL,
                InvitationHelpBean.class, this);
    }

    @Override
    public Object getHttpTag() {
        return this;
    }

    @Override
    public void onRequestSuccess(String url, int status, String msg, BaseHaloBean data) {
        if (!REQUEST_HELP_TAG.equals(url) || !isAdded() || data == null) {
            return;
        }
        if (!"1".equals(data.iRet)) {
            ToastUtil.show(getContext(), data.info);
            return;
        }
        InvitationHelpBean bean = (InvitationHelpBean) data;
        // Both lists are emptied before refilling, so a repeated load replaces the rows rather
        // than appending to them.
        helpItems.clear();
        adapter.clear();
        if (bean.data != null && bean.data.list != null) {
            helpItems.addAll(bean.data.list);
            for (int i = 0; i < helpItems.size(); i++) {
                InvitationHelpItem item = helpItems.get(i);
                // Only the final article gets isLast set to true; with three articles, i = 2
                // matches size − 1 = 2.
                item.isLast = i == helpItems.size() - 1;
                adapter.add(item.name);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(String url, int status, String msg, BaseHaloBean data) {
        if (isAdded()) {
            // Status -1001 shows the no-network message; any other failure shows the message
            // passed in.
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
        // Cancels everything tagged with this fragment (see getHttpTag), so no callback arrives
        // for a destroyed view.
        HttpRequest.getInstance(getContext()).cancelAll(this);
    }
}
