/*
 * Binds a case summary to its row: the cover through ImageLoader, title and subtitle, one inflated
 * row per attr entry, a divider hidden on the last item and a click that opens the case detail by
 * id. The attr rows are rebuilt on every bind.
 */
package com.peltebex.wedqq.homepage2.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.CaseDetailActivity;
import com.peltebex.wedqq.homepage2.bean.CaseRecoverBeanDataList;
import com.peltebex.wedqq.homepage2.bean.PrepareMarriageListItem;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;
import util.ListUtils;

/**
 * 案例还原的一项：封面、标题、副标题，下面逐行列出案例用到的选品；最后一项不画分割线，点击进入案例详情
 */
public class CaseRecoverBinder extends ItemViewBinder<CaseRecoverBeanDataList, CaseRecoverBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_case_recover, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CaseRecoverBeanDataList item) {
        ImageLoader.load(holder.itemView.getContext(), item.cover, holder.coverImage);
        holder.titleView.setText(item.title);
        holder.subTitleView.setText(item.sub_title);
        // Recycled holders still hold the previous case's attr rows, so they are cleared before
        // adding; an empty or missing attr list leaves the area empty.
        holder.attrLayout.removeAllViews();
        if (!ListUtils.isEmpty(item.attr)) {
            LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
            for (PrepareMarriageListItem attr : item.attr) {
                // Inflated against attrLayout without attaching, so the row gets LinearLayout
                // params and is then added explicitly.
                View row = inflater.inflate(R.layout.item_case_recover_attr, holder.attrLayout, false);
                ((TextView) row.findViewById(R.id.tv_attr_title)).setText(attr.title);
                ((TextView) row.findViewById(R.id.tv_attr_subtitle)).setText(attr.subtitle);
                holder.attrLayout.addView(row);
            }
        }
        // isLast is set by whoever builds the list; this only reads it.
        holder.lineView.setVisibility(item.isLast ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind so a recycled row opens the case it currently shows;
        // item is final so the inner class can use it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseDetailActivity.start(v.getContext(), item.id);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView subTitleView;
        LinearLayout attrLayout;
        View lineView;

        /**
         * Views are looked up once here and reused across binds.
         */
        ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
            attrLayout = (LinearLayout) itemView.findViewById(R.id.ll_attr);
            lineView = itemView.findViewById(R.id.v_line);
        }
    }
}
