/*
 * Lists header views first, then one row per service section, each row holding a title, an English
 * title and a horizontal list of craftsmen. Positions below the header count map to headers, and
 * the rest map to sections offset by that count. The section list is kept by reference, so the
 * caller changes it and then notifies this adapter.
 */
package com.peltebex.wedqq.homepage.fragment.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.homepage.fragment.service.bean.ServicePersonBeanData;
import com.peltebex.wedqq.preparemarriage.binder.CraftsManItemBinder;
import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 服务专区列表：先是页头视图，再是每个专区（标题和横向滑动的服务人员）；显示传入的 list 当前的内容
 */
public class ServicePersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers use their own position as their view type, so -1 cannot clash with any header index.
     */
    private static final int TYPE_SECTION = -1;
    private final Context context;
    private final List<ServicePersonBeanData> sections;
    private final List<View> headerViews = new ArrayList<>();

    public ServicePersonAdapter(Context context, List<ServicePersonBeanData> sections) {
        this.context = context;
        this.sections = sections;
    }

    /**
     * 加入一个页头视图，返回它以便调用方找其中的控件
     */
    public View addHeaderView(int layoutId, RecyclerView parent) {
        View header = LayoutInflater.from(context).inflate(layoutId, parent, false);
        headerViews.add(header);
        // A full refresh is needed because every section position shifts down by one.
        notifyDataSetChanged();
        return header;
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, position 0 gives type 0, position 1 gives type 1 and position 2 gives
        // type -1.
        return position < headerViews.size() ? position : TYPE_SECTION;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + sections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_SECTION) {
            // The view type doubles as the header index, and the inflated header view itself
            // becomes the holder's item view.
            return new RecyclerView.ViewHolder(headerViews.get(viewType)) {
            };
        }
        return new SectionHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding; for sections, subtracting the header count gives the
        // list index, so position 2 with two headers binds section 0.
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).bind(sections.get(position - headerViews.size()));
        }
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView englishTitleView;
        final MultiTypeAdapter personAdapter = new MultiTypeAdapter();

        SectionHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            // Layout params are set here because the LinearLayout is built in code rather than
            // inflated under the parent.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView = new TextView(context);
            englishTitleView = new TextView(context);
            RecyclerView personList = new RecyclerView(context);
            personList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Each row gets its own inner adapter, registered once per holder, which renders
            // CraftsManItem entries.
            personAdapter.register(CraftsManItem.class, new CraftsManItemBinder());
            personList.setAdapter(personAdapter);
            layout.addView(titleView);
            layout.addView(englishTitleView);
            layout.addView(personList);
        }

        void bind(ServicePersonBeanData section) {
            titleView.setText(section.title);
            englishTitleView.setText(section.title_english);
            // A null list binds an empty one, so a recycled row does not keep the previous
            // section's people.
            personAdapter.setItems(section.list != null ? section.list : new ArrayList<CraftsManItem>());
            personAdapter.notifyDataSetChanged();
        }
    }
}
