/*
 * Builds a filter popup in one of two forms: a single-choice list of PopChooseNormalItem, or
 * grouped PopChooseTypeNormalItem lists with reset and confirm buttons. Callers fill a Builder,
 * whose last item setter fixes the mode and callback, then call build() and show(). Each item
 * keeps two flags: is_checked is the state drawn in the open list and is_selected is the committed
 * choice. Opening copies selected into checked, and the click handlers write the result back.
 * While the popup is open the caller's title turns red with an up arrow; on dismiss it switches to
 * a down arrow, red only when a choice is committed.
 */
package com.peltebex.wedqq.homepage.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.listener.OnItemClickListener;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.app.listener.ViewClickListener;
import screen.ScreenUtils;
import com.peltebex.wedqq.R;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HLFilterHelper {

    private Builder builder;
    /**
     * Panel inflated by the latest build; show() animates it, so it must belong to the current
     * popWindow.
     */
    private View contentView;
    /**
     * Normal form only: true when the committed item has a non-empty value. The dismiss listener
     * reads it to pick the red or gray down style.
     */
    private boolean hasSelection;
    /**
     * Replaced on each build by showByMode.
     */
    private CustomPopWindow popWindow;

    /**
     * Receives the whole item list after a choice, not only the chosen entries, so callers read
     * the flags to find the selection.
     */
    public interface OnFilterSelectedListener<T> {
        void onSelected(List<T> items);
    }

    /**
     * The popup is built here, so every Builder setter must be called before build(); show()
     * builds it again each time it opens.
     */
    private HLFilterHelper(Builder builder) {
        this.builder = builder;
        showByMode();
    }

    /**
     * mode: 0 单选默认
     */
    private void showNormalPopup() {
        // 箭头向上
        applyUpStyle(builder.getContext(), builder.getTitleView(), builder.getArrowView(), true);
        // Syncs the drawn check with the committed choice and sets hasSelection from the selected
        // item. If several items are selected the last one decides; if none is, hasSelection keeps
        // its earlier value.
        for (PopChooseNormalItem item : builder.getNormalItems()) {
            item.is_checked = item.is_selected;
            if (item.is_selected) {
                // An item whose value is null or empty counts as no filter, so selecting it leaves
                // the closed title gray.
                hasSelection = !TextUtils.isEmpty(item.value);
            }
        }
        final View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.pop_choose_normal, null, false);
        //动画View
        contentView = view.findViewById(R.id.ll_content);
        View background = view.findViewById(R.id.background);
        ImageView topBack = view.findViewById(R.id.topBack);
        View line = view.findViewById(R.id.line);
        RecyclerView rv_main = view.findViewById(R.id.rv_main);
        background.startAnimation(AnimationUtils.loadAnimation(builder.getContext(), R.anim.bg_in));
        // The dismiss listener restores the down-arrow style from hasSelection once the popup is
        // dismissed.
        popWindow = new CustomPopWindow.PopupWindowBuilder(builder.getContext())
                .a(view)
                .a(ScreenUtils.getScreenWidth(builder.getContext()), ScreenUtils.getScreenHeight(builder.getContext())).b(true)
                .d(true)
                .a(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        applyDownStyle(builder.getContext(), builder.getTitleView(), builder.getArrowView(), hasSelection);
                    }
                })
                .a();
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.a();
            }
        });
        topBack.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                popWindow.a();
            }
        });
        rv_main.setLayoutManager(new HLLinearLayoutManager(builder.getContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Checked rows are drawn with the red colour and icon, and the binder reports row clicks
        // to the listener below.
        adapter.register(PopChooseNormalItem.class, new NormalItemViewBinder().setCheckedColor(R.color.F4375B)
                .setCheckedIcon(R.drawable.enter_intention_red)
                .setOnItemClickListener(new OnItemClickListener<PopChooseNormalItem>() {
            @Override
            public void onItemClick(PopChooseNormalItem model) {
                // Cleared first, so a click on an item with an empty value ends with no selection.
                hasSelection = false;
                for (PopChooseNormalItem item : builder.getNormalItems()) {
                    // Compared by reference, so items with equal fields are still told apart. The
                    // clicked item gets both flags true and every other item gets both false; with
                    // A, B, C and B clicked, only B ends up checked and selected.
                    if (item == model) {
                        item.is_selected = true;
                        item.is_checked = true;
                        hasSelection = !TextUtils.isEmpty(item.value);
                    } else {
                        item.is_selected = false;
                        item.is_checked = false;
                    }
                }
                // Redraws the new checks before the callback runs; the callback gets the full
                // list, unselected items included.
                adapter.notifyDataSetChanged();
                popWindow.a();
                if (builder.getCallback() != null) {
                    builder.getCallback().onSelected(builder.getNormalItems());
                }
            }
        }));
        // The adapter gets a new Items list holding the same item objects, so flag changes made
        // through builder.getNormalItems() appear after notifyDataSetChanged.
        Items items = new Items();
        items.addAll(builder.getNormalItems());
        adapter.setItems(items);
        rv_main.setAdapter(adapter);
    }

    /**
     * Closed-state style: a red title with a red down arrow when a choice is committed, otherwise
     * the default title colour with the gray down arrow.
     */
    private void applyDownStyle(Context context, TextView titleView, ImageView arrowView, boolean hasSelection) {
        if (hasSelection) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.F4375B));
            arrowView.setImageResource(R.drawable.follow_icon_listdown_red_image);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.a323038));
            arrowView.setImageResource(R.drawable.follow_icon_listdown_gray_image_v2);
        }
    }

    /**
     * Open-state style; both popups pass true, so opening always gives the red title and the red
     * up arrow.
     */
    private void applyUpStyle(Context context, TextView titleView, ImageView arrowView, boolean hasSelection) {
        if (hasSelection) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.F4375B));
            arrowView.setImageResource(R.drawable.follow_icon_listup_red_image);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.a323038));
            arrowView.setImageResource(R.drawable.follow_icon_listdown_gray_image_v2);
        }
    }

    private void showTypePopup() {
        // 箭头向上
        applyUpStyle(builder.getContext(), builder.getTitleView(), builder.getArrowView(), true);
        // Single-type mode wraps its one group in a new one-element list, so the loops below and
        // the callback treat both grouped modes alike.
        List<PopChooseTypeNormalItem> items;
        if (builder.getMode() == Builder.MODE_SINGLE_TYPE) {
            items = new ArrayList<>();
            items.add(builder.getSingleTypeItem());
        } else {
            items = builder.getTypeItems();
        }

        // Drops unconfirmed checks left from an earlier opening, so the list starts from the
        // committed choice.
        for (PopChooseTypeNormalItem typeItem : items) {
            for (PopChooseNormalItem item : typeItem.list) {
                item.is_checked = item.is_selected;
            }
        }
        final View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.pop_choose_normal, null, false);
        //动画View
        contentView = view.findViewById(R.id.ll_content);
        View background = view.findViewById(R.id.background);
        ImageView topBack = view.findViewById(R.id.topBack);
        LinearLayout ll_bottom = view.findViewById(R.id.ll_bottom);
        TextView tv_reset = view.findViewById(R.id.tv_reset);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        View line = view.findViewById(R.id.line);
        RecyclerView rv_main = view.findViewById(R.id.rv_main);
        background.startAnimation(AnimationUtils.loadAnimation(builder.getContext(), R.anim.bg_in));
        // Only the grouped form shows the reset and confirm bar; the single-choice form commits on
        // a row click.
        ll_bottom.setVisibility(View.VISIBLE);

        final List<PopChooseTypeNormalItem> finalItems = items;
        popWindow = new CustomPopWindow.PopupWindowBuilder(builder.getContext())
                .a(view)
                .a(ScreenUtils.getScreenWidth(builder.getContext()), ScreenUtils.getScreenHeight(builder.getContext())).b(true)
                .d(true)
                .a(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Red style if any item in any group is committed. The break leaves only
                        // the inner loop, but the flag stays true for the rest of the scan.
                        boolean hasSelection = false;
                        for (PopChooseTypeNormalItem typeItem : finalItems) {
                            for (PopChooseNormalItem item : typeItem.list) {
                                if (item.is_selected) {
                                    hasSelection = true;
                                    break;
                                }
                            }
                        }
                        applyDownStyle(builder.getContext(), builder.getTitleView(), builder.getArrowView(), hasSelection);
                    }
                })
                .a();
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.a();
            }
        });
        topBack.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                popWindow.a();
            }
        });
        rv_main.setLayoutManager(new HLLinearLayoutManager(builder.getContext()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Each row is a whole group; how items inside a group are drawn and toggled is left to
        // TypeItemViewBinder.
        adapter.register(PopChooseTypeNormalItem.class, new TypeItemViewBinder());
        Items itemsAdapterItems = new Items();
        itemsAdapterItems.addAll(finalItems);
        adapter.setItems(itemsAdapterItems);
        rv_main.setAdapter(adapter);
        tv_reset.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Reset clears both flags in every group and reports the emptied lists at once,
                // without waiting for confirm.
                for (PopChooseTypeNormalItem typeItem : finalItems) {
                    for (PopChooseNormalItem item : typeItem.list) {
                        item.is_selected = false;
                        item.is_checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
                popWindow.a();
                if (builder.getCallback() != null) {
                    builder.getCallback().onSelected(finalItems);
                }
            }
        });
        tv_sure.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Confirm commits whatever is checked at this moment: a checked item becomes
                // selected, and an unchecked one loses its selection. For example, checked flags
                // true, false in a group yield selected flags true, false, whatever they were
                // before.
                for (PopChooseTypeNormalItem typeItem : finalItems) {
                    for (PopChooseNormalItem item : typeItem.list) {
                        item.is_selected = item.is_checked;
                    }
                }
                adapter.notifyDataSetChanged();
                popWindow.a();
                if (builder.getCallback() != null) {
                    builder.getCallback().onSelected(finalItems);
                }
            }
        });
    }

    /**
     * Mode 0 builds the single-choice list. Any other value, including modes 1 and 2, builds the
     * grouped form, which reads singleTypeItem or typeItems.
     */
    private void showByMode() {
        if (builder.getMode() == 0) {
            showNormalPopup();
        } else {
            showTypePopup();
        }
    }

    /**
     * Requires build() to have run; the popup is built again from the committed choice each time
     * it is shown, so the arrow turns up and checks left from an opening closed without confirming
     * are dropped.
     */
    public void show() {
        // Rebuilding re-reads the item flags and replaces popWindow and contentView, so the
        // animation below targets the newly inflated panel.
        showByMode();
        popWindow.a(builder.getAnchorView());
        contentView.startAnimation(AnimationUtils.loadAnimation(builder.getContext(), R.anim.list_in));
    }

    public static class Builder {

        /**
         * Mode values stored by the item setters; mode stays -1 until one of them runs.
         */
        private static final int MODE_SINGLE_TYPE = 1;
        private static final int MODE_NORMAL = 0;
        private static final int MODE_TYPE_LIST = 2;
        private TextView titleView;
        private ImageView arrowView;
        private List<PopChooseNormalItem> normalItems;
        private List<PopChooseTypeNormalItem> typeItems;
        private PopChooseTypeNormalItem singleTypeItem;
        private OnFilterSelectedListener callback;
        private View anchorView;
        private int mode = -1;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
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
         * Each item setter overwrites mode and callback, so only the last one called takes effect.
         * Lists or items set by earlier setters stay in the builder but are not read.
         */
        public Builder setNormalItems(List<PopChooseNormalItem> normalItems, OnFilterSelectedListener<PopChooseNormalItem> callback) {
            mode = MODE_NORMAL;
            this.normalItems = normalItems;
            this.callback = callback;
            return this;
        }

        public Builder setTypeItems(List<PopChooseTypeNormalItem> typeItems, OnFilterSelectedListener<PopChooseTypeNormalItem> callback) {
            mode = MODE_TYPE_LIST;
            this.typeItems = typeItems;
            this.callback = callback;
            return this;
        }

        public Builder setSingleType(PopChooseTypeNormalItem singleType, OnFilterSelectedListener<PopChooseTypeNormalItem> callback) {
            mode = MODE_SINGLE_TYPE;
            this.callback = callback;
            this.singleTypeItem = singleType;
            return this;
        }

        public int getMode() {
            return mode;
        }

        private PopChooseTypeNormalItem getSingleTypeItem() {
            return singleTypeItem;
        }

        public ImageView getArrowView() {
            return arrowView;
        }

        /**
         * Raw type, so both popup forms hand their differently typed lists to the same listener.
         */
        public OnFilterSelectedListener getCallback() {
            return callback;
        }

        public List<PopChooseNormalItem> getNormalItems() {
            return normalItems;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public List<PopChooseTypeNormalItem> getTypeItems() {
            return typeItems;
        }

        public View getAnchorView() {
            return anchorView;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        /**
         * Returns a helper whose popup is already built from the current fields; it appears only
         * once show() is called.
         */
        public HLFilterHelper build() {
            return new HLFilterHelper(this);
        }
    }
}
