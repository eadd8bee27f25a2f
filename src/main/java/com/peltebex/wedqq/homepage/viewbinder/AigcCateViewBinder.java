/*
 * Binds one AIGC category row on the home feed and picks one of two layouts by service_type. With
 * no service_type, the row shows a horizontal list through AIGCViewBinder. In that layout, tapping
 * the title or settling the scroll on the tenth item opens AIGCVideoImageListActivity. With a
 * service_type, the row shows a before/after effect preview above a horizontal picker built with
 * AigcSpecialCateBinder, and picking an entry swaps the preview images. Each bind builds a fresh
 * adapter and listeners that capture the current item, and onViewRecycled cancels any long-press
 * task still pending on the holder.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;

import binder.ItemBinder;

import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.AIGCVideoImageListActivity;
import com.peltebex.wedqq.homepage.bean.AIGCCateListItem;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;
import com.peltebex.wedqq.homepage.view.aigc.ImageCompareView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import log.Logger;

import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;

import imageloader.ImageLoader;

/**
 * AIGC 分类
 */
public class AigcCateViewBinder extends ItemBinder<AIGCCateListItem, AigcCateViewBinder.AigcCateViewHolder> {

    private ItemCallback<AIGCListItem> subItemListener;

    /**
     * Scroll-to-end threshold: a row needs at least PAGE_SIZE + 1 = 10 items before it reacts, and
     * the trigger is position 9, the tenth item, becoming fully visible.
     */
    public static final int PAGE_SIZE = 9;

    @Override
    public void bind(@NonNull AigcCateViewHolder holder, @NonNull AIGCCateListItem cateItem) {
        // service_type is checked before the category name, so a "base" or "add" row never reaches
        // the name check; any row matching none of the three cases gets a plain white top line.
        if (TextUtils.equals(cateItem.service_type, "base")) {
            holder.topLine.setBackgroundResource(R.drawable.btn_ffffff_f3f3f3_bg);
        } else if (TextUtils.equals(cateItem.service_type, "add")) {
            holder.topLine.setBackgroundResource(R.color.f3f3f3);
        } else if (TextUtils.equals(cateItem.name, "环球旅拍 - 亚洲")) {
            holder.topLine.setBackgroundResource(R.drawable.btn_f3f3f3_ffffff_bg);
        } else {
            holder.topLine.setBackgroundResource(R.color.white);
        }
        // An empty or null service_type selects the plain list layout and any other value selects
        // the effect preview; the two branches fill titleText from different fields, name here and
        // title below.
        if (TextUtils.isEmpty(cateItem.service_type)) {
            holder.titleText.setText(cateItem.name);
            holder.mainRecycler.setVisibility(View.VISIBLE);
            holder.effectLayout.setVisibility(View.GONE);
            // A new adapter is built on every bind instead of reusing the holder's, so the
            // recycler never keeps items from the category previously bound to this holder.
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items items = new Items();
            adapter.register(AIGCListItem.class, new AIGCViewBinder());
            adapter.setItems(items);
            // The scroll listener below casts the layout manager to LinearLayoutManager, so this
            // must stay a linear layout manager.
            holder.mainRecycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false));
            holder.mainRecycler.setAdapter(adapter);
            items.clear();
            if (!ListUtils.isEmpty(cateItem.list)) {
                items.addAll(cateItem.list);
            }
            adapter.notifyDataSetChanged();
            // The title opens the full list: a non-empty cate_id is passed with the
            // "travel_photography" type, otherwise the category id with "videos"; the scroll
            // listener repeats the same rule.
            holder.titleLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (!TextUtils.isEmpty(cateItem.cate_id)) {
                        AIGCVideoImageListActivity.launch(holder.itemView.getContext(), cateItem.name, cateItem.cate_id, "travel_photography");
                    } else {
                        AIGCVideoImageListActivity.launch(holder.itemView.getContext(), cateItem.name, cateItem.id, "videos");
                    }
                }
            });
            // A recycled holder still carries the listener from its previous bind, which captured
            // the old cateItem; removing it first keeps a single listener on mainRecycler.
            if (null != holder.scrollListener) {
                holder.mainRecycler.removeOnScrollListener(holder.scrollListener);
            }
            holder.scrollListener = new RecyclerView.OnScrollListener() {
                // Latches once moreText has been shown during a rightward scroll, so the check is
                // not repeated on every following scroll event; any leftward scroll clears it.
                private boolean isJumping = false;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Logger.debug("---dx---: " + dx);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Example with 12 items: scrolling right until position 9 is fully visible
                    // shows moreText. Scrolling back left until the last fully visible position is
                    // 8 or less hides it. Rows with 9 or fewer items never show it.
                    if (null != layoutManager && cateItem.list.size() >= PAGE_SIZE + 1) {
                        int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                        Logger.debug("---lastVisiblePos---: " + lastVisiblePos);
                        Logger.debug("---isJump---: " + isJumping);
                        if (lastVisiblePos == PAGE_SIZE && dx > 0 && !isJumping) {
                            holder.moreText.setVisibility(View.VISIBLE);
                            isJumping = true;
                        }
                        if (dx < 0) {
                            if (lastVisiblePos < PAGE_SIZE) {
                                holder.moreText.setVisibility(View.GONE);
                            }
                            isJumping = false;
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Logger.debug("---newState---: " + newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The jump happens on release: once scrolling settles to SCROLL_STATE_IDLE
                    // with position 9 fully visible in a row of at least 10 items, the full list
                    // opens using the same cate_id/id rule as the title click.
                    if (null != layoutManager && cateItem.list.size() >= PAGE_SIZE + 1
                            && newState == RecyclerView.SCROLL_STATE_IDLE
                            && layoutManager.findLastCompletelyVisibleItemPosition() == PAGE_SIZE) {
                        if (!TextUtils.isEmpty(cateItem.cate_id)) {
                            AIGCVideoImageListActivity.launch(holder.itemView.getContext(), cateItem.name, cateItem.cate_id, "travel_photography");
                        } else {
                            AIGCVideoImageListActivity.launch(holder.itemView.getContext(), cateItem.name, cateItem.id, "videos");
                        }
                    }
                }
            };
            holder.mainRecycler.addOnScrollListener(holder.scrollListener);
        } else {
            // In the preview layout, the title launches a mini program through the WeChat SDK when
            // effect_image_share has a non-empty miniapp_user_name; otherwise it only shows a
            // toast.
            holder.titleLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (null != cateItem.effect_image_share && !TextUtils.isEmpty(cateItem.effect_image_share.miniapp_user_name)) {
                        IWXAPI apiWX = WXAPIFactory.createWXAPI(holder.itemView.getContext(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = cateItem.effect_image_share.miniapp_user_name;
                        req.path = cateItem.effect_image_share.miniapp_path;
                        req.miniprogramType = 0;
                        apiWX.sendReq(req);
                    } else {
                        ToastUtil.show("功能暂未开通");
                    }
                }
            });
            holder.titleText.setText(cateItem.title);
            holder.mainRecycler.setVisibility(View.GONE);
            holder.effectLayout.setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items items = new Items();
            // Picking an entry swaps the preview images: "add" items load into beforeImage and
            // afterImage, and any other item goes to imageCompareView. Which views are visible is
            // set further down from the first item only, so this callback changes images, not
            // visibility.
            adapter.register(AIGCListItem.class, new AigcSpecialCateBinder().setSelectListener(new ItemCallback<AIGCListItem>() {
                @Override
                public void onItem(AIGCListItem item) {
                    if ("add".equals(item.service_type)) {
                        ImageLoader.with(holder.itemView.getContext()).loadUrl(item.before_image)
                                .into(holder.beforeImage);
                        ImageLoader.with(holder.itemView.getContext()).loadUrl(item.after_image)
                                .into(holder.afterImage);
                    } else {
                        holder.imageCompareView.setLeftImage(item.before_image);
                        holder.imageCompareView.setRightImage(item.after_image);
                    }
                    // Entries whose id matches the picked item are marked selected and all others
                    // are cleared; the full adapter refresh then redraws every entry so the old
                    // highlight disappears.
                    for (int i = 0; i < cateItem.list.size(); i++) {
                        if (TextUtils.equals(cateItem.list.get(i).id, item.id)) {
                            cateItem.list.get(i).is_selected = true;
                        } else {
                            cateItem.list.get(i).is_selected = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }));
            adapter.setItems(items);
            holder.specialRecycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false));
            holder.specialRecycler.setAdapter(adapter);
            items.clear();
            // The first entry is preselected on each bind, and its service_type and images decide
            // the preview shown before any tap.
            cateItem.list.get(0).is_selected = true;
            items.addAll(cateItem.list);
            adapter.notifyDataSetChanged();
            AIGCListItem item = cateItem.list.get(0);
            // An "add" item shows the before image with the contrast icon. The after image starts
            // INVISIBLE rather than GONE, so it keeps its layout space, and it only appears while
            // the contrast icon is held past the long-press timeout.
            if ("add".equals(item.service_type)) {
                holder.contrastIcon.setVisibility(View.VISIBLE);
                holder.effectLeftText.setVisibility(View.VISIBLE);
                holder.beforeImage.setVisibility(View.VISIBLE);
                holder.afterImage.setVisibility(View.INVISIBLE);
                holder.imageCompareView.setVisibility(View.GONE);
                holder.effectRightText.setVisibility(View.GONE);
                holder.effectLeftText.setText("特效");
                holder.effectLeftText.setTextColor(Color.parseColor("#662E0F"));
                holder.effectLeftText.setBackgroundResource(R.drawable.bg_e2b381_c8);
                ImageLoader.with(holder.itemView.getContext()).loadUrl(item.before_image)
                        .into(holder.beforeImage);
                ImageLoader.with(holder.itemView.getContext()).loadUrl(item.after_image)
                        .into(holder.afterImage);
            } else {
                // Any other service_type hides the two ImageViews and the contrast icon and shows
                // both images side by side in imageCompareView, with labels on both sides.
                holder.beforeImage.setVisibility(View.GONE);
                holder.afterImage.setVisibility(View.GONE);
                holder.contrastIcon.setVisibility(View.GONE);
                holder.imageCompareView.setVisibility(View.VISIBLE);
                holder.effectLeftText.setVisibility(View.VISIBLE);
                holder.effectRightText.setVisibility(View.VISIBLE);
                holder.effectLeftText.setText("原片");
                holder.effectLeftText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.effectLeftText.setBackgroundResource(R.drawable.bg_non_tran_60_c8);
                holder.imageCompareView.setLeftImage(item.before_image);
                holder.imageCompareView.setRightImage(item.after_image);
            }
        }
        // An empty subtitle becomes INVISIBLE rather than GONE, so it keeps its layout space; a
        // present one gets a "/ " prefix, so "Asia" is shown as "/ Asia".
        if (!TextUtils.isEmpty(cateItem.subtitle)) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText("/ " + cateItem.subtitle);
        } else {
            holder.subtitleText.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public AigcCateViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_aigc_cate, parent, false);
        return new AigcCateViewHolder(root);
    }

    public static class AigcCateViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        NestScrollRecyclerView mainRecycler;
        NestScrollRecyclerView specialRecycler;
        TextView subtitleText;
        View bottomLine;
        View topLine;
        LinearLayout mainLayout;
        LinearLayout titleLayout;
        LinearLayout effectLayout;
        TextView effectLeftText;
        TextView effectRightText;
        ImageCompareView imageCompareView;
        TextView moreText;
        ImageView moreIcon;
        ImageView contrastIcon;
        ImageView beforeImage;
        ImageView afterImage;
        /**
         * Set by the plain-list branch of bind and kept here so the next bind can remove it before
         * adding its own.
         */
        RecyclerView.OnScrollListener scrollListener;

        /**
         * The system long-press delay, read once per holder; the contrast icon must be held this
         * long before the after image appears.
         */
        private final int longPressTimeout;
        private final Handler handler;
        private final Runnable longPressRunnable;

        public AigcCateViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            mainRecycler = itemView.findViewById(R.id.rv_main);
            specialRecycler = itemView.findViewById(R.id.rv_special);
            bottomLine = itemView.findViewById(R.id.line_bottom);
            topLine = itemView.findViewById(R.id.line_top);
            effectLayout = itemView.findViewById(R.id.ll_effect);
            effectLeftText = itemView.findViewById(R.id.tv_effect_left);
            effectRightText = itemView.findViewById(R.id.tv_effect_right);
            contrastIcon = itemView.findViewById(R.id.iv_contrast);
            beforeImage = itemView.findViewById(R.id.iv_before);
            afterImage = itemView.findViewById(R.id.iv_after);
            mainLayout = itemView.findViewById(R.id.ll_main);
            titleLayout = itemView.findViewById(R.id.ll_title);
            imageCompareView = itemView.findViewById(R.id.image_compare_view1);
            moreText = itemView.findViewById(R.id.tv_more);
            moreIcon = itemView.findViewById(R.id.iv_more);

            longPressTimeout = ViewConfiguration.getLongPressTimeout();

            // 用于投递长按延时任务
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    // Returning false leaves messages to the Handler's own handling; posted
                    // Runnables such as longPressRunnable run through their own callback and never
                    // reach this method.
                    return false;
                }
            });

            // 长按超时后要做的工作
            longPressRunnable = () -> showAfterImage();

            // The listener returns true for every event, so the icon keeps the whole gesture and
            // receives the ACTION_UP or ACTION_CANCEL that ends the preview.
            contrastIcon.setOnTouchListener((View v, MotionEvent event) -> onContrastTouch(v, event));
        }

        /**
         * 对比
         */
        private boolean onContrastTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 延时任务开始
                    handler.postDelayed(longPressRunnable, longPressTimeout);
                    break;
                // Release or cancel removes a reveal still pending from a hold shorter than
                // longPressTimeout, then restores the before image, so a quick tap never shows the
                // after image.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 移除延时任务
                    handler.removeCallbacks(longPressRunnable);
                    beforeImage.setVisibility(View.VISIBLE);
                    afterImage.setVisibility(View.INVISIBLE);
                    break;
            }
            return true;
        }

        private void showAfterImage() {
            beforeImage.setVisibility(View.INVISIBLE);
            afterImage.setVisibility(View.VISIBLE);
        }

        /**
         * 在 Android 中，当你复用 ViewHolder（如在 RecyclerView 中）时，
         * 可能会出现一些旧的任务（例如延迟执行的 Runnable 或动画）未执行完就被复用，
         * 导致意外行为。这时候就需要清除这些任务，防止对新内容产生影响。
         */
        public void cancelPendingPress() {
            handler.removeCallbacks(longPressRunnable);
        }
    }

    @Override
    public void onViewRecycled(@NonNull AigcCateViewHolder holder) {
        super.onViewRecycled(holder);
        // Drops a reveal posted during a press on the previous item, so it cannot flip the images
        // after this holder is bound to another row.
        holder.cancelPendingPress();
    }

    public AigcCateViewBinder setSubItemListener(ItemCallback<AIGCListItem> subItemListener) {
        this.subItemListener = subItemListener;
        return this;
    }
}
