/*
 * Binds one CustomerOrderDetailItem card per row. Each card shows its AttrItem list by item.type:
 * "collect" uses a nested RecyclerView grid, and several other types use tag views in a
 * CustomFlowLayout that populateTypeTags rebuilds. Card and tag taps go through
 * BannerManager.handleBanner, using the link_info of either the whole item or the tapped AttrItem.
 * bind also shows a hint and a select-service button for an empty "destination_service" section,
 * and it shows the first tag string as a status badge.
 */
package app.recycler.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.CustomerOrderDetailItem;
import com.peltebex.wedqq.manager.BannerManager;
import com.peltebex.wedqq.usercenter.bean.AttrItem;
import com.peltebex.wedqq.view.CustomFlowLayout;
import com.peltebex.wedqq.view.HLGridLayoutManager;

import java.util.List;

import library.util.ItemCallback;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import util.ListUtils;

public class CustomerDetailAdapter extends ItemBinder<CustomerOrderDetailItem, CustomerDetailAdapter.DetailViewHolder> {
    public ItemCallback<CustomerOrderDetailItem> itemClickListener;
    public ItemCallback<CustomerOrderDetailItem> tagClickListener;
    public ItemCallback<CustomerOrderDetailItem> linkClickListener;
    public String selectedType;

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    @Override public @NonNull DetailViewHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_customer_info_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override public void bind(@NonNull DetailViewHolder holder, @NonNull CustomerOrderDetailItem item) {
        holder.icon.displayImage(item.icon, HLLoadingImageView.Type.SMALL);
        holder.title.setText(item.title);
        holder.typeName.setText(item.english_title);
        // A card tap opens item.link_info through BannerManager using the row's context.
        holder.card.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onDebouncedClick(View v) {
                BannerManager.handleBanner(item.link_info,holder.itemView.getContext());
            }
        });
        // item.type must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (item.type) {
            case "collect":
                if(!ListUtils.isEmpty(item.list)){
                    holder.typeList.setVisibility(View.VISIBLE);
                    // A new MultiTypeAdapter, with ProgressBinder registered for AttrItem, is
                    // built on every bind. The nested grid therefore always shows this item's list
                    // and never a recycled one.
                    MultiTypeAdapter adapter = new MultiTypeAdapter();
                    Items items = new Items();
                    adapter.register(AttrItem.class, new ProgressBinder());
                    items.addAll(item.list);
                    adapter.setItems(items);
                    // The layout manager is built with item.list.size(), so it is replaced on
                    // every bind to match the current list length.
                    holder.typeList.setLayoutManager(new HLGridLayoutManager(holder.itemView.getContext(),item.list.size()));
                    holder.typeList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    holder.typeList.setVisibility(View.GONE);
                }
                // "collect" never uses the flow layout. Hiding it stops a recycled holder from
                // showing tags left by an earlier row.
                holder.tagFlowLayout.setVisibility(View.GONE);
                break;
            case "destination_service":
            case "hotel":
            case "image_later":
            case "reserve":
            case "question":
                // These types never use the nested grid, so it is hidden for the same recycling
                // reason.
                holder.typeList.setVisibility(View.GONE);
                // An empty list hides tagFlowLayout.
                if(!ListUtils.isEmpty(item.list)){
                    holder.tagFlowLayout.setVisibility(View.VISIBLE);
                    // The type and the whole item are passed so that each tag's tap can choose
                    // where its link comes from.
                    populateTypeTags(holder.tagFlowLayout, item.list, holder.itemView.getContext(),item.type,item.title,item);
                }else{
                    holder.tagFlowLayout.setVisibility(View.GONE);
                }
                break;
        }
        // An empty "destination_service" section shows the hint and a select-service button that
        // opens item.link_info. Every other case hides both, which resets recycled holders.
        if(ListUtils.isEmpty(item.list) && "destination_service".equals(item.type)){
            holder.hint.setVisibility(View.VISIBLE);
            holder.selectService.setVisibility(View.VISIBLE);
            holder.selectService.setOnClickListener(new NoDoubleClickListener() {
                @Override public void onDebouncedClick(View v) {
                    BannerManager.handleBanner(item.link_info,holder.itemView.getContext());
                }
            });
        }else{
            holder.hint.setVisibility(View.GONE);
            holder.selectService.setVisibility(View.GONE);
        }
        // Only the first tag string is shown as the badge.
        if (!ListUtils.isEmpty(item.tags)) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(item.tags.get(0));
            // This exact tag text switches the badge to a different background drawable.
            if("已选片".equals(item.tags.get(0))){
                holder.status.setBackgroundResource(R.drawable.btn_d4d8de_bbbec3_bg_c9_1110);
            }
        }else{
            holder.status.setVisibility(View.GONE);
        }
    }

    /**
     * Clears flowLayout and then adds one tag view per AttrItem. Each tag is inflated with
     * flowLayout as parent but not attached, so it gets the flow layout's layout params before
     * addView attaches it. The layout's root must be a TextView or the cast throws
     * ClassCastException.
     */
    public final void populateTypeTags(CustomFlowLayout flowLayout, List<AttrItem> typeList, Context context,String type,String title,CustomerOrderDetailItem item) {
        flowLayout.removeAllViews();
        for (int i = 0; i < typeList.size(); i++) {
            // This is an effectively final copy of i, which the anonymous listener needs because
            // Java lambdas and inner classes cannot capture the changing loop variable.
            int index = i;
            TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_layout, flowLayout, false);
            tagView.setText(typeList.get(index).label);
            // A value of "0" marks a tag that cannot be tapped: it gets no background, the muted
            // color and no listener.
            if("0".equals(typeList.get(index).value)){
                tagView.setBackgroundResource(R.drawable.bg_none);
                tagView.setTextColor(Color.parseColor("#95949D"));
                tagView.setOnClickListener(null);
            }else{
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // For these four types every tag opens the section's own item.link_info.
                        // For "image_later" and "question" each tag opens its own
                        // AttrItem.link_info. Any other type does nothing on tap.
                        switch (type){
                            case "destination_service":
                            case "hotel":
                            case "collect":
                            case "reserve":
                                BannerManager.handleBanner(item.link_info,context);
                                break;
                            case "image_later":
                            case "question":
                                BannerManager.handleBanner(typeList.get(index).link_info,context);
                                break;
                        }
                    }
                });
            }
            flowLayout.addView(tagView);
        }
    }


    public static class DetailViewHolder extends RecyclerView.ViewHolder{
        public HLLoadingImageView icon;
        public TextView title;
        public TextView typeName;
        public TextView status;
        public RecyclerView typeList;
        public CustomFlowLayout tagFlowLayout;
        public TextView hint;
        public TextView selectService;
        public CardView card;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cv_item);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            status = itemView.findViewById(R.id.tv_status);
            typeList = itemView.findViewById(R.id.rv_type);
            hint = itemView.findViewById(R.id.tv_hint);
            selectService = itemView.findViewById(R.id.tv_select_service);
            typeName = itemView.findViewById(R.id.tv_type_name);
            tagFlowLayout = itemView.findViewById(R.id.flowLayout);
        }
    }

    public CustomerDetailAdapter setItemClickListener(ItemCallback<CustomerOrderDetailItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public CustomerDetailAdapter setLinkClickListener(ItemCallback<CustomerOrderDetailItem> linkClickListener) {
        this.linkClickListener = linkClickListener;
        return this;
    }

    public CustomerDetailAdapter setTagClickListener(ItemCallback<CustomerOrderDetailItem> tagClickListener) {
        this.tagClickListener = tagClickListener;
        return this;
    }
}
