/*
 * Shows a full-screen single-choice list below an anchor view and keeps an optional title and
 * arrow in step with it. show turns the arrow up, copies each item's committed choice into its
 * displayed tick and opens the popup. Tapping an item commits only that item, closes the popup and
 * passes the whole list to the callback. Every way of closing runs the dismiss listener, which
 * turns the arrow down and styles it from hasSelection.
 */
package com.peltebex.wedqq.homepage.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;

import java.util.List;

import screen.ScreenUtils;

/**
 * 单选筛选弹窗：标题和箭头下方弹出全屏列表，点中一项即提交并关闭。
 * 每一项的 is_selected 是提交后的选择；标题在选中项的 value 不为空时高亮。
 */
public class HLFilteSinglerHelper {

    private Builder builder;
    private View contentView;
    /**
     * True when the committed item has a non-empty value; decides the style applied on dismiss.
     */
    private boolean hasSelection;
    private PopupWindow popWindow;

    public interface OnFilterSelectedListener<T> {
        void onSelected(List<T> items);
    }

    /**
     * 弹窗在这里创建，所以 Builder 的 set 方法都要在 build() 之前调用
     */
    private HLFilteSinglerHelper(Builder builder) {
        this.builder = builder;
        // The popup and its list adapter are created once here and reused by every show call.
        initPopup();
    }

    private void initPopup() {
        final Context context = builder.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_normal, null, false);
        //动画View
        contentView = view.findViewById(R.id.ll_content);
        View background = view.findViewById(R.id.background);
        View topBack = view.findViewById(R.id.topBack);
        RecyclerView rv_main = view.findViewById(R.id.rv_main);
        // Sized to the full screen and focusable, so it takes key and touch input while open.
        popWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);
        // A background drawable is set so outside touches and the back key can close the popup.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every close path, including an item tap, ends here, so the resting style
                // reflects the latest hasSelection.
                applyDownStyle(hasSelection);
            }
        });
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        };
        background.setOnClickListener(dismissListener);
        topBack.setOnClickListener(dismissListener);
        rv_main.setLayoutManager(new LinearLayoutManager(context));
        rv_main.setAdapter(new ItemAdapter());
    }

    /**
     * Closed state: with a choice, the title takes the F4375B colour and the arrow turns red;
     * without one, the a323038 colour and a grey arrow; a view that was never set is skipped.
     */
    private void applyDownStyle(boolean hasSelection) {
        Context context = builder.getContext();
        if (builder.getTitleView() != null) {
            builder.getTitleView().setTextColor(ContextCompat.getColor(context, hasSelection ? R.color.F4375B : R.color.a323038));
        }
        if (builder.getArrowView() != null) {
            builder.getArrowView().setImageResource(hasSelection ? R.drawable.follow_icon_listdown_red_image : R.drawable.follow_icon_listdown_gray_image_v2);
        }
    }

    /**
     * The open state is highlighted with an up arrow whether or not anything is chosen.
     */
    private void applyUpStyle() {
        Context context = builder.getContext();
        if (builder.getTitleView() != null) {
            builder.getTitleView().setTextColor(ContextCompat.getColor(context, R.color.F4375B));
        }
        if (builder.getArrowView() != null) {
            builder.getArrowView().setImageResource(R.drawable.follow_icon_listup_red_image);
        }
    }

    /**
     * 箭头向上，显示在 anchorView 下方
     */
    public void show() {
        applyUpStyle();
        // 打开时把未提交的勾选恢复成已提交的选择
        hasSelection = false;
        // hasSelection is recomputed here as well, so flags the caller changed on the items
        // between shows decide the style on the next close.
        for (PopChooseNormalItem item : builder.getItems()) {
            item.is_checked = item.is_selected;
            if (item.is_selected && !TextUtils.isEmpty(item.value)) {
                hasSelection = true;
            }
        }
        // setAnchorView and setData must have been called before this, since the loop above walks
        // the items.
        popWindow.showAsDropDown(builder.getAnchorView());
        contentView.startAnimation(AnimationUtils.loadAnimation(builder.getContext(), R.anim.list_in));
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(parent.getContext(), 45)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(ScreenUtils.dp2px(parent.getContext(), 15), 0, ScreenUtils.dp2px(parent.getContext(), 15), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return new ItemHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // Rows read the shared list by position; the tick and colour come from is_checked, not
            // is_selected.
            final PopChooseNormalItem model = builder.getItems().get(position);
            holder.textView.setText(model.title);
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(),
                    model.is_checked ? R.color.F4375B : R.color.a323038));
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, model.is_checked ? R.drawable.enter_intention_red : 0, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 单选：只有点中的一项被选中，点击即提交
                    hasSelection = false;
                    for (PopChooseNormalItem item : builder.getItems()) {
                        if (item == model) {
                            item.is_selected = true;
                            item.is_checked = true;
                            // An item whose value is empty still becomes the chosen one but leaves
                            // hasSelection false, so the title returns to its plain style.
                            hasSelection = !TextUtils.isEmpty(item.value);
                        } else {
                            item.is_selected = false;
                            item.is_checked = false;
                        }
                    }
                    notifyDataSetChanged();
                    // Dismiss must come after the loop: it triggers the dismiss listener, which
                    // styles title and arrow from the hasSelection just set.
                    popWindow.dismiss();
                    // The callback runs after closing and is optional; with a null callback the
                    // choice is just committed.
                    if (builder.getCallback() != null) {
                        // 回调整个列表，由调用方找出选中项
                        builder.getCallback().onSelected(builder.getItems());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return builder.getItems() == null ? 0 : builder.getItems().size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ItemHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    /**
     * The helper keeps this builder and reads its getters on each show, bind and close instead of
     * copying the values at build time.
     */
    public static class Builder {

        private Context context;
        private TextView titleView;
        private ImageView arrowView;
        private View anchorView;
        private List<PopChooseNormalItem> items;
        private OnFilterSelectedListener<PopChooseNormalItem> callback;

        public Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder setArrowView(ImageView arrowView) {
            this.arrowView = arrowView;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * The list is stored by reference: the helper sets is_checked and is_selected on these
         * same items, and the callback receives this same list.
         */
        public Builder setData(List<PopChooseNormalItem> items, OnFilterSelectedListener<PopChooseNormalItem> callback) {
            this.items = items;
            this.callback = callback;
            return this;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getArrowView() {
            return arrowView;
        }

        public View getAnchorView() {
            return anchorView;
        }

        public List<PopChooseNormalItem> getItems() {
            return items;
        }

        public OnFilterSelectedListener<PopChooseNormalItem> getCallback() {
            return callback;
        }

        /**
         * The popup is inflated at once, so the context must be able to inflate views when this is
         * called.
         */
        public HLFilteSinglerHelper build() {
            return new HLFilteSinglerHelper(this);
        }
    }
}
