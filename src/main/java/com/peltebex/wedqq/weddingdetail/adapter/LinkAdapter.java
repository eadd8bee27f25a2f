/*
 * Lists link entries, each showing its tag and remark. Each row click becomes a call on the
 * ItemClickBinder the host sets. An entry with an empty link reports onGiftClick with its remark,
 * and any other entry reports onLinkClick with its link and with its tag as the title. Rows reuse
 * a view holder kept in the row's tag.
 */
package com.peltebex.wedqq.weddingdetail.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataLink;

import java.util.List;

/**
 * 婚礼详情-自营服务/链接列表。有链接的条目打开网页，没有链接的按赠品处理
 */
public class LinkAdapter extends BaseAdapter {

    /**
     * Receives row clicks. Which method is called depends only on whether the clicked entry has a
     * link.
     */
    public interface ItemClickBinder {
        void onLinkClick(String webUrl, String title);

        void onGiftClick(String serviceName);
    }

    private final Activity activity;
    private final List<WeddingDetailDataLink> linkList;
    /**
     * May stay null, in which case every click is ignored.
     */
    private ItemClickBinder itemClickBinder;

    public LinkAdapter(Activity activity, List<WeddingDetailDataLink> linkList) {
        this.activity = activity;
        this.linkList = linkList;
    }

    public void setItemClickBinder(ItemClickBinder itemClickBinder) {
        this.itemClickBinder = itemClickBinder;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return linkList == null ? 0 : linkList.size();
    }

    @Override
    public WeddingDetailDataLink getItem(int position) {
        return linkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_wedding_detail_link, parent, false);
            holder = new ViewHolder();
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_link_tag);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_link_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WeddingDetailDataLink link = getItem(position);
        holder.tagView.setText(link.tag);
        holder.remarkView.setText(link.remark);
        // A new listener is set on each bind and replaces the one left from the row's previous
        // item, so the captured link always matches the row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a binder set after the rows are drawn still
                // takes effect.
                if (itemClickBinder == null) {
                    return;
                }
                // TextUtils.isEmpty treats both null and "" as having no link.
                if (TextUtils.isEmpty(link.link)) {
                    itemClickBinder.onGiftClick(link.remark);
                } else {
                    itemClickBinder.onLinkClick(link.link, link.tag);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView tagView;
        TextView remarkView;
    }
}
