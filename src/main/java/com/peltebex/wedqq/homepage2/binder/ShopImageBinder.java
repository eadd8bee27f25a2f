/*
 * Binds one shop image row. The image view is sized before the image loads: its width is the
 * screen width minus 15dp on each side, and its height follows the item's height-to-width ratio.
 * When either dimension is not positive, a 4:3 frame is used instead. The image at path is then
 * loaded into the sized view.
 */
package com.peltebex.wedqq.homepage2.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage2.bean.ShopDetailBean;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;
import screen.ScreenUtils;

/**
 * 门店图片：按接口给出的宽高比例先占好高度，再加载图片
 */
public class ShopImageBinder extends ItemViewBinder<ShopDetailBean.ImageBean, ShopImageBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_shop_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShopDetailBean.ImageBean item) {
        // For example, on a 1080px-wide screen where 15dp is 45px, the width comes to 1080 - 90 =
        // 990.
        int space = ScreenUtils.dp2px(holder.itemView.getContext(), 15f);
        int width = ScreenUtils.getScreenWidth(holder.itemView.getContext()) - space * 2;
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = width;
        // 没有宽高时按 4:3 显示
        if (item.width > 0 && item.height > 0) {
            // For example, a 990px width with an 800×600 image gives 990 * 600 / 800 = 742.
            params.height = (int) (width * item.height / item.width);
        } else {
            // With integer math, a 990px width gives 990 * 3 / 4 = 742.
            params.height = width * 3 / 4;
        }
        holder.image.setLayoutParams(params);
        ImageLoader.load(holder.itemView.getContext(), item.path, holder.image);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
