/*
 * Renders a RecyclerView list of shipping addresses as white cards built entirely in code, with no
 * layout XML. onCreateViewHolder builds the view tree once per holder and keeps its text views in
 * AddressHolder. onBindViewHolder fills them from the OrderAddressBean at that position and
 * attaches the click handlers. Clicks go out through the optional AddressActionListener with the
 * bean and the holder's current adapter position. The adapter never changes the list itself, so
 * callers update it and call setData to redraw.
 */
package com.peltebex.wedqq.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.goods.bean.OrderAddressBean;

import java.util.List;

import screen.ScreenUtils;

/**
 * 管理收货地址：每行收货人、电话、地址，下面是“默认地址”切换和编辑、删除
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    /**
     * Callbacks for the three actions on a card; each receives the bound bean and the adapter
     * position read at click time.
     */
    public interface AddressActionListener {
        void onDeleteClick(OrderAddressBean bean, int positon);

        void onEditClick(OrderAddressBean bean, int positon);

        void onSetDefaultClick(OrderAddressBean bean, int positon);
    }

    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_GRAY = Color.parseColor("#999999");
    private static final int COLOR_THEME = Color.parseColor("#FE3E62");

    private Context context;
    private List<OrderAddressBean> addressList;
    private RecyclerView recyclerView;
    private AddressActionListener listener;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show only after
     * a notify call such as setData.
     */
    public AddressAdapter(Context context, List<OrderAddressBean> addressList, RecyclerView recyclerView) {
        this.context = context;
        this.addressList = addressList;
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows no rows because
     * getItemCount then returns 0.
     */
    public void setData(List<OrderAddressBean> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    public void setOnAddressActionListener(AddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    private TextView newText(float size, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(size);
        textView.setTextColor(color);
        return textView;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One padding value serves as the card padding, as half-size padding above and below the
        // address line, and as the left padding of the edit and delete labels.
        int padding = ScreenUtils.dp2px(context, 15);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ScreenUtils.dp2px(context, 10);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(Color.WHITE);

        LinearLayout nameRow = new LinearLayout(context);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(nameRow);
        TextView nameText = newText(15, COLOR_TITLE);
        // Width 0 with weight 1 lets the name take all the space the phone number does not use,
        // which pushes the phone to the right edge.
        nameRow.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView phoneText = newText(15, COLOR_TITLE);
        nameRow.addView(phoneText);
        TextView addressText = newText(13, COLOR_GRAY);
        addressText.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(addressText);

        LinearLayout actionRow = new LinearLayout(context);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(actionRow);
        TextView defaultText = newText(13, COLOR_GRAY);
        // The same weight setting on the default label keeps the edit and delete labels at the
        // right end of the action row.
        actionRow.addView(defaultText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView editText = newText(13, COLOR_GRAY);
        editText.setText("编辑");
        editText.setPadding(padding, 0, 0, 0);
        actionRow.addView(editText);
        TextView deleteText = newText(13, COLOR_GRAY);
        deleteText.setText("删除");
        deleteText.setPadding(padding, 0, 0, 0);
        actionRow.addView(deleteText);
        return new AddressHolder(layout, nameText, phoneText, addressText, defaultText, editText, deleteText);
    }

    @Override
    public void onBindViewHolder(final AddressHolder holder, int position) {
        // bean is captured final, so the click handlers report the object bound here, while the
        // position is read from the holder only when clicked.
        final OrderAddressBean bean = addressList.get(position);
        holder.nameText.setText(bean.name);
        holder.phoneText.setText(bean.phone);
        // Null parts become empty strings, so a region of A with a null address displays as A
        // instead of Anull.
        holder.addressText.setText((bean.region_name == null ? "" : bean.region_name) + (bean.address == null ? "" : bean.address));
        // Only the string 1 marks the default address; null or any other value shows the gray
        // set-as-default label.
        boolean isDefault = "1".equals(bean.is_default);
        holder.defaultText.setText(isDefault ? "默认地址" : "设为默认");
        holder.defaultText.setTextColor(isDefault ? COLOR_THEME : COLOR_GRAY);
        holder.defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已是默认地址时不再切换
                if (listener != null && !"1".equals(bean.is_default)) {
                    // getAdapterPosition gives the row's current position even if rows moved after
                    // binding; RecyclerView returns NO_POSITION (-1) while the row is being
                    // removed.
                    listener.onSetDefaultClick(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(bean, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Keeps references to the six text views so that binding never searches the view tree.
     */
    static class AddressHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView addressText;
        TextView defaultText;
        TextView editText;
        TextView deleteText;

        AddressHolder(View itemView, TextView nameText, TextView phoneText, TextView addressText, TextView defaultText, TextView editText, TextView deleteText) {
            super(itemView);
            this.nameText = nameText;
            this.phoneText = phoneText;
            this.addressText = addressText;
            this.defaultText = defaultText;
            this.editText = editText;
            this.deleteText = deleteText;
        }
    }
}
