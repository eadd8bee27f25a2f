/*
 * Shows one category's template pages in a three-column grid and adds the tapped page to the card
 * being edited. Arguments are read in onCreateView, and the page list is requested once the view
 * exists. Both requests report back to this fragment, which tells them apart by tag and also
 * serves as the tag used to cancel them in onDestroyView. A successful save posts a PageAddEvent
 * with the saved page and finishes the host activity; failures only show a toast.
 */
package com.peltebex.invitation_card.activity.edit.fragment;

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
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.event.PageAddEvent;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import screen.ScreenUtils;

/**
 * 添加页面：某一分类下模板的页面列表，点击后把该页加入请柬，通知编辑页并关闭
 */
public class CardPageFragment extends Fragment implements RequestCallback {

    /**
     * These tags are passed with each request and handed back as the first callback argument,
     * which is how responses are routed.
     */
    private static final String REQUEST_PAGES_TAG = "request_template_pages";
    private static final String REQUEST_SAVE_TAG = "request_save_card_page";

    /**
     * 模板页面列表的返回结果
     */
    public static class TemplatePagesBean extends BaseHaloBean {
        public TemplatePagesData data;
    }

    public static class TemplatePagesData implements java.io.Serializable {
        public List<CardV2PageBean> list;
    }

    /**
     * 加入请柬后的页面
     */
    public static class SavePageBean extends BaseHaloBean {
        public CardV2PageBean data;
    }

    /**
     * Backing list for the grid adapter, replaced in full by each page-list response.
     */
    private final List<CardV2PageBean> pages = new ArrayList<>();
    private PageAdapter adapter;
    private String cardId;
    private String cate;
    private String templateId;
    /**
     * Set before a save request goes out and cleared in the save callbacks. While it is set,
     * further taps are ignored.
     */
    private boolean saving;

    public static CardPageFragment newInstance(String cardId, String cate, String templateId) {
        CardPageFragment fragment = new CardPageFragment();
        Bundle args = new Bundle();
        args.putString("card_id", cardId);
        args.putString("cate", cate);
        args.putString("template_id", templateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, so they are in place before requestPages runs from
        // onViewCreated.
        if (getArguments() != null) {
            cardId = getArguments().getString("card_id");
            cate = getArguments().getString("cate");
            templateId = getArguments().getString("template_id");
        }
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(3);
        int spacing = ScreenUtils.dp2px(getContext(), 8);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(spacing, spacing, spacing, spacing);
        adapter = new PageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                savePage(pages.get(position));
            }
        });
        return gridView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestPages();
    }

    private void requestPages() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("template_id", templateId)
                .add("cate", cate)
                .build();
        // The response is parsed into TemplatePagesBean, which the success handler casts back to.
        HttpRequest.getInstance(getContext()).request(2001, 4001, REQUEST_PAGES_TAG, params, ApiUrls.TEMPLATE_PAGES_URL,
                TemplatePagesBean.class, this);
    }

    private void savePage(CardV2PageBean page) {
        if (saving) {
            return;
        }
        saving = true;
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("invitation_id", cardId)
                .add("template_page_id", page.template_page_id != null ? page.template_page_id : page.id)
                .build();
        HttpRequest.getInstance(getContext()).request(2002, 4001, REQUEST_SAVE_TAG, params, ApiUrls.SAVE_CARD_PAGE,
                SavePageBean.class, this);
    }

    @Override
    public Object getHttpTag() {
        return this;
    }

    @Override
    public void onRequestSuccess(String url, int status, String msg, BaseHaloBean data) {
        // A response may arrive after the fragment is detached; it is then dropped before
        // getContext or getActivity are touched.
        if (!isAdded() || data == null) {
            return;
        }
        if (REQUEST_PAGES_TAG.equals(url)) {
            // iRet "1" means success; anything else shows the server's info text and leaves the
            // grid unchanged.
            if (!"1".equals(data.iRet)) {
                ToastUtil.show(getContext(), data.info);
                return;
            }
            // The cast relies on this tag's request having been made with TemplatePagesBean.class.
            TemplatePagesBean bean = (TemplatePagesBean) data;
            pages.clear();
            if (bean.data != null && bean.data.list != null) {
                pages.addAll(bean.data.list);
            }
            adapter.notifyDataSetChanged();
        } else if (REQUEST_SAVE_TAG.equals(url)) {
            // Cleared before checking the result so a failed save can be retried.
            saving = false;
            SavePageBean bean = (SavePageBean) data;
            if ("1".equals(data.iRet) && bean.data != null) {
                EventBus.getDefault().post(new PageAddEvent(bean.data));
                getActivity().finish();
            } else {
                ToastUtil.show(getContext(), data.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int status, String msg, BaseHaloBean data) {
        saving = false;
        if (isAdded()) {
            // Status -1001 gets a no-network message. Other failures show msg, where + "" turns a
            // null msg into the text "null".
            ToastUtil.show(getContext(), status == -1001 ? "暂无网络，检查网络!" : msg + "");
        }
    }

    @Override
    public void onRequestForLogin(String url, int status, String errorMsg) {
        saving = false;
        if (isAdded()) {
            ToastUtil.show(getContext(), errorMsg + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests whose tag is this fragment, matching getHttpTag.
        HttpRequest.getInstance(getContext()).cancelAll(this);
    }

    private class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object getItem(int position) {
            return pages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell height follows width at a 640:1008 ratio, using one third of the grid
                // width, or of the screen width before the grid is measured. With a 1080 px grid,
                // width is 360 and height is 360 × 1008 / 640 = 567. Only new views get these
                // params; recycled views keep theirs.
                int width = (parent.getWidth() > 0 ? parent.getWidth() : ScreenUtils.getScreenWidth(parent.getContext())) / 3;
                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, width * 1008 / 640));
            }
            Glide.with(parent.getContext()).load(pages.get(position).template_image).into(imageView);
            return imageView;
        }
    }
}
