/*
 * Shows one AIGCDreamData as a header card. It sets the title and subtitle, loads the same cover
 * URL into three image views, builds a theme line from the tags, and fills two nested lists:
 * category and theme chips, and detail images. Every bind builds new MultiTypeAdapters for both
 * nested RecyclerViews, with TagAdapter registered for String and AigcDreamImageAdapter for
 * ImageItem. Back and share taps are debounced and go to the callbacks stored by the chained
 * setters. Tapping a detail image opens HLPhotoViewActivity with every image path and the index of
 * the tapped one.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.AIGCDreamData;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import library.util.ItemCallback;
import util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AigcDreamDetailAdapter extends ItemBinder<AIGCDreamData, AigcDreamDetailAdapter.DreamDetailViewHolder> {

    /**
     * These callbacks are read when the tap happens, not when the row is bound, so setting them
     * after a bind still works; if one is null, the tap does nothing.
     */
    public ItemCallback<AIGCDreamData> shareListener;
    public ItemCallback<AIGCDreamData> backListener;

    @NonNull
    @Override
    public DreamDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_aigc_cate_dream_detail_top, parent, false);
        return new DreamDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DreamDetailViewHolder holder, @NonNull AIGCDreamData item) {

        // 标题
        holder.titleText.setText(item.dream_name);
        holder.subTitleText.setText(item.dream_en_name);

        // 背景模糊图
        holder.blurredBgImage.displayImage(item.cover, HLLoadingImageView.Type.BIG);

        // 模糊图
        holder.blurredImage.displayImage(item.cover, HLLoadingImageView.Type.BIG);

        // 封面图
        holder.coverImage.displayImage(item.cover, HLLoadingImageView.Type.BIG);

        // 返回按钮
        holder.backButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener is created on every bind, so a recycled holder always reports the
                // item it currently shows.
                if (backListener != null) {
                    backListener.onItem(item);
                }
            }
        });
        holder.shareButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (shareListener != null) {
                    shareListener.onItem(item);
                }
            }
        });

        // 主题
        if (!ListUtils.isEmpty(item.tags)) {
            // Joins the tags with " | " and puts no separator before the first one; for example,
            // ["a", "b", "c"] becomes "a | b | c".
            String text = "";
            for (int i = 0; i < item.tags.size(); i++) {
                if (i != 0) {
                    text = text + " | " + item.tags.get(i);
                } else {
                    text = text + item.tags.get(i);
                }
            }
            holder.themeText.setText(text);
            holder.themeText.setVisibility(View.VISIBLE);
        } else {
            holder.themeText.setVisibility(View.GONE);
        }

        // tag一览
        if (TextUtils.isEmpty(item.cate_name) && TextUtils.isEmpty(item.theme_name)) {
            holder.tagsList.setVisibility(View.GONE);
        } else {
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(item.cate_name)) {
                list.add(item.cate_name);
            }
            if (!TextUtils.isEmpty(item.theme_name)) {
                list.add(item.theme_name);
            }
            holder.tagsList.setVisibility(View.VISIBLE);
            // adapter
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            // A new adapter and item list are made on every bind and replace whatever adapter the
            // recycled holder's list had before.
            Items items = new Items();
            // 注册item
            adapter.register(String.class, new TagAdapter());
            items.addAll(list);
            adapter.setItems(items);
            // 显示
            holder.tagsList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.tagsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // 详情一览
        if (!ListUtils.isEmpty(item.images)) {
            // Visibility is set in both branches so that a recycled holder does not keep the
            // previous item's state.
            holder.detailList.setVisibility(View.VISIBLE);
            // adapter
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items items = new Items();
            // 注册item
            adapter.register(ImageItem.class, new AigcDreamImageAdapter().setImageListener(new ItemCallback<ImageItem>() {
                @Override
                public void onItem(ImageItem image) {
                    // Collects every image path in order and finds the tapped image by comparing
                    // paths. If paths repeat, the last match wins; if none match, the index stays
                    // 0. Example: for paths [a, b, a], tapping b gives 1 and tapping a gives 2.
                    List<String> list = new ArrayList<>();
                    int position = 0;
                    for (int i = 0; i < item.images.size(); i++) {
                        if (TextUtils.equals(image.path, item.images.get(i).path)) {
                            position = i;
                        }
                        list.add(item.images.get(i).path);
                    }
                    HLPhotoViewActivity.start(holder.itemView.getContext(), list, position, false);
                }
            }));
            items.addAll(item.images);
            adapter.setItems(items);
            // 显示
            holder.detailList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            // The detail list uses a vertical LinearLayoutManager, unlike the horizontal chip list
            // above.
            holder.detailList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            holder.detailList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so the call can be chained with setBackListener when the binder is registered.
     */
    public AigcDreamDetailAdapter setShareListener(ItemCallback<AIGCDreamData> listener) {
        this.shareListener = listener;
        return this;
    }

    public AigcDreamDetailAdapter setBackListener(ItemCallback<AIGCDreamData> listener) {
        this.backListener = listener;
        return this;
    }

    /**
     * Looks up each child view once per inflated layout, so binds do not repeat findViewById
     * calls.
     */
    public static class DreamDetailViewHolder extends RecyclerView.ViewHolder {

        public HLLoadingImageView blurredImage;
        public HLLoadingImageView blurredBgImage;
        public HLLoadingImageView coverImage;
        public ImageView backButton;
        public ImageView shareButton;
        public TextView titleText;
        public TextView subTitleText;
        public TextView themeText;
        public RecyclerView tagsList;
        public RecyclerView detailList;

        public DreamDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            blurredImage = itemView.findViewById(R.id.iv_blurred);
            blurredBgImage = itemView.findViewById(R.id.iv_blurred_bg);
            coverImage = itemView.findViewById(R.id.iv_cover);
            backButton = itemView.findViewById(R.id.iv_back_top);
            shareButton = itemView.findViewById(R.id.iv_share);
            titleText = itemView.findViewById(R.id.tv_title);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            themeText = itemView.findViewById(R.id.tv_theme);
            tagsList = itemView.findViewById(R.id.rv_tags);
            detailList = itemView.findViewById(R.id.rv_detail);
        }
    }

}
