/*
 * A Fragment that lists one plan's packages vertically. newInstance puts the package list in the
 * arguments as a Serializable, and onCreate reads it back into goods. onCreateView copies goods
 * into the Items behind a MultiTypeAdapter whose only registered binder is CaseGoodsBinder.
 * Keeping the list in the arguments lets the system recreate the fragment with the same data. Each
 * row shows the cover, title and subtitle, adds a 3D mark when is_3d is "1", and opens
 * WeddingDetailActivity by goods_id when tapped.
 */
package com.peltebex.wedqq.homepage2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage2.bean.WeddingCaseBeanDataList;
import com.peltebex.wedqq.weddingdetail.WeddingDetailActivity;

import java.util.ArrayList;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 专题（策划）的一页：这个策划下的套餐列表，封面、标题、副标题，3D 套餐带标记，点击进入套餐详情
 */
public class CaseGoodsFactory extends Fragment {
    /**
     * This argument key is shared by newInstance and onCreate; both must use the same key for the
     * list to come back out.
     */
    private static final String EXTRA_GOODS = "case_goods";

    private ArrayList<WeddingCaseBeanDataList> goods;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Created once per fragment instance and kept when the view is recreated, which is why
     * onCreateView clears it before refilling.
     */
    private Items items = new Items();

    /**
     * goods must be an ArrayList so that it can go into the Bundle as a Serializable. Passing null
     * is allowed and results in an empty list.
     */
    public static CaseGoodsFactory newInstance(ArrayList<WeddingCaseBeanDataList> goods) {
        CaseGoodsFactory fragment = new CaseGoodsFactory();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_GOODS, goods);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, goods stays null and the list shows no rows.
        if (getArguments() != null) {
            goods = (ArrayList<WeddingCaseBeanDataList>) getArguments().getSerializable(EXTRA_GOODS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_goods, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        adapter.register(WeddingCaseBeanDataList.class, new CaseGoodsBinder());
        // onCreateView can run more than once for the same fragment, for example after coming back
        // from the back stack; clearing first keeps rows from being added twice.
        items.clear();
        if (goods != null) {
            items.addAll(goods);
        }
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * 套餐一行
     */
    public static class CaseGoodsBinder extends ItemViewBinder<WeddingCaseBeanDataList, CaseGoodsBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new ViewHolder(inflater.inflate(R.layout.item_case_goods, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final WeddingCaseBeanDataList item) {
            ImageLoader.load(holder.itemView.getContext(), item.cover, holder.coverImage);
            holder.titleView.setText(item.title);
            holder.subtitleView.setText(item.subtitle);
            // is_3d 为 "1" 的套餐有 3D 场景
            holder.flag3dImage.setVisibility("1".equals(item.is_3d) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the package detail for this row's goods_id, passing the row view's
                    // context as the Activity.
                    WeddingDetailActivity.startFromGoodId((android.app.Activity) v.getContext(), item.goods_id);
                }
            });
        }

        /**
         * Caches the row's child views, looked up once per inflated row.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;
            ImageView flag3dImage;
            TextView titleView;
            TextView subtitleView;

            ViewHolder(View itemView) {
                super(itemView);
                coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
                flag3dImage = (ImageView) itemView.findViewById(R.id.iv_3d);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            }
        }
    }
}
