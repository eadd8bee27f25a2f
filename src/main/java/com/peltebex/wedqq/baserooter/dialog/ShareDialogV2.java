/*
 * A dialog that lists share targets in a horizontal RecyclerView. The constructors store the
 * requested target types and the click listener. Once the dialog is shown, onAfterShow builds a
 * fresh adapter over the views found in bindContentView, turns each type into a ShareDialogItem,
 * and makes the cancel text dismiss the dialog. Item clicks go straight to the supplied listener
 * through ShareItemBinder, so the dialog itself does not act on the chosen target.
 */
package com.peltebex.wedqq.baserooter.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import recycler.ItemClickListener;
import recycler.MultiTypeHelper;

import binder.ShareItemBinder;

public class ShareDialogV2 extends HLBaseCustomDialog {


    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_MOMENT = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    public RecyclerView recyclerView;
    public TextView cancelView;
    /**
     * These are the target types in the caller's order, and the entries appear in that same order.
     */
    public int[] types;
    public String extra;
    public Items items;
    public MultiTypeAdapter adapter;
    public ItemClickListener<ShareDialogItem> listener;

    /**
     * The varargs types decide which entries appear; passing none gives an empty list.
     */
    public ShareDialogV2(Context context, ItemClickListener<ShareDialogItem> listener, String extra, int... type) {
        super(context);
        this.extra = extra;
        this.types = type;
        this.listener = listener;
    }

    public ShareDialogV2(Context context, ItemClickListener<ShareDialogItem> listener, int... type) {
        super(context);
        this.types = type;
        this.listener = listener;
    }

    @Override
    public void bindContentView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_main);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onAfterShow() {
        // A new adapter and item list are built on every show, so showing the dialog again
        // rebuilds the list instead of adding to it.
        adapter = new MultiTypeAdapter();
        items = new Items();
        MultiTypeHelper.bind(recyclerView, adapter, items).layoutManager(new HLLinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                .register(ShareDialogItem.class, new ShareItemBinder().setListener(listener)).apply();
        items.clear();
        // Only TYPE_WECHAT and TYPE_MOMENT add entries, and any other value is skipped. A repeated
        // type gives a repeated entry. For types {2, 1} the list shows 朋友圈 and then 微信.
        for (int type : types) {
            switch (type) {

                case TYPE_WECHAT:
                    items.add(new ShareDialogItem(R.drawable.share_wechat_re, "微信", type));
                    break;
                case TYPE_MOMENT:
                    items.add(new ShareDialogItem(R.drawable.share_moment_re, "朋友圈", type));
                    break;
            }
        }
        adapter.notifyDataSetChanged();
        // Cancel only closes the dialog, and the item listener is not called.
        cancelView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_v2;
    }
}
