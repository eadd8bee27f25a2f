/*
 * Builds a bottom-sheet menu in code. builder creates the layouts, the 取消 row and a full-width
 * window pinned to the bottom, so it must run before setCancelable, setCanceledOnTouchOutside or
 * show, which all use the dialog it creates. addSheetItem only records items. show lays the items
 * out into sheetLayout, and each tap calls that item's listener with its 1-based position and then
 * closes the dialog.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：选项列表加“取消”按钮，点击选项后关闭并回调
 */
public class ActionSheetDialog {
    public Context context;
    public Dialog dialog;
    public LinearLayout contentLayout;
    public LinearLayout sheetLayout;
    /**
     * Items are stored here and turned into views only in show, so items added after builder still
     * appear.
     */
    public List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));

        sheetLayout = new LinearLayout(context);
        sheetLayout.setOrientation(LinearLayout.VERTICAL);
        // sheetLayout sits above the cancel row and stays empty until show fills it.
        contentLayout.addView(sheetLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancelView = createItemView("取消", Color.BLACK);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // The 8 dp top margin lets the grey background show as a gap between the options and the
        // cancel row.
        cancelParams.topMargin = dp(8);
        contentLayout.addView(cancelView, cancelParams);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentLayout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background, bottom-left gravity, zero x and y offsets and full width
            // make the sheet span the screen flush with the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色，null 时为蓝色
     * @param listener 点击回调，参数为从 1 开始的序号
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // Clearing first lets show be called more than once without duplicating rows.
        sheetLayout.removeAllViews();
        // The index starts at 1 so listeners receive 1-based positions; with three items, tapping
        // the second calls onClick(2).
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // A null colour falls back to blue.
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
            TextView textView = createItemView(sheetItem.name, Color.parseColor(color.getName()));
            // One-pixel separators go only between items, so n items get n - 1 lines.
            if (i > 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                sheetLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            sheetLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    // The dialog closes after any item tap, whether or not the item has a
                    // listener.
                    dialog.dismiss();
                }
            });
        }
    }

    private TextView createItemView(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    public static class SheetItem {
        public String name;
        public OnSheetItemClickListener itemClickListener;
        public SheetItemColor color;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * Each constant holds a hex colour string that setSheetItems passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
