/*
 * Drives a banner's pages through RecyclerView: when looping, it reports three copies of the data
 * and maps each adapter position back to a real item by modulo. Views are inflated from the
 * creator's layout id and passed to the page helper on create and bind. Each click listener
 * carries the real item index.
 */
package com.peltebex.convenientbanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.convenientbanner.holder.Holder;

import java.util.List;

import creator.BannerHolderCreator;
import helper.CBPageHelper;
import listener.BannerClickListener;

/***
 * 轮播图的RecyclerView适配器，循环时数据重复三份
 */
public class CBPageAdapter<T> extends RecyclerView.Adapter<Holder> {
    public List<T> items;
    public BannerHolderCreator holderCreator;
    public boolean loop;

    public BannerClickListener itemClickListener;

    public CBPageHelper pageHelper;

    public CBPageAdapter(BannerHolderCreator holderCreator, List<T> itemDatas, boolean canLoop) {
        this.holderCreator = holderCreator;
        this.items = itemDatas;
        loop = canLoop;

        pageHelper = new CBPageHelper();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int itemLayoutResId = holderCreator.getLayoutId();
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        pageHelper.onCreateViewHolder(parent, view);
        return holderCreator.createHolder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        pageHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        // Folds the virtual position into the data range, e.g. 4 items looping gives positions
        // 0–11, and position 9 maps to 9 % 4 = 1.
        int realPosition = position % items.size();
        holder.bindData(items.get(realPosition));
        if (itemClickListener != null) {
            // Built with the real index, so callbacks report the item index rather than the
            // adapter position.
            holder.itemView.setOnClickListener(new OnPageClickListener(realPosition));
        }
    }


    @Override
    public int getItemCount() {
        // An empty list yields no pages even when looping, so onBindViewHolder never takes a
        // modulo by zero.
        if (items.size() == 0)
            return 0;
        // With 4 items and looping on, this reports 12 positions.
        return loop ? items.size() * 3 : items.size();
    }

    /**
     * 获取真实bannerItem个数
     */
    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean canLoop) {
        // Read by getItemCount on each call, so the page count follows this flag.
        this.loop = canLoop;
    }

    public void setItemClickListener(BannerClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class OnPageClickListener implements View.OnClickListener {
        public int position;

        public OnPageClickListener(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Checked again on click because the listener can be replaced with null after the view
            // was bound.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }

        }
    }
}
