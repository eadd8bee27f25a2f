/*
 * Shows a bottom share sheet with four actions: system share, copy link, toggle favorite and
 * cancel. The share text is read at click time from the opening BaseActivity's shareTitle,
 * shareContent and shareUrl fields, so the page can set them after the dialog is built. The
 * favorite toggle only flips local state, updates the button's selected look and reports the new
 * value to CollectStatusListener. Every action ends by dismissing the dialog.
 */
package com.peltebex.wedqq.special.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestListener;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;

/**
 * 详情页底部的分享框：分享内容从打开它的页面（BaseActivity 的分享内容）读取，
 * 通过系统分享发出或复制链接；收藏按钮切换收藏状态并通知 CollectStatusListener
 * （收藏请求由页面发出，结果回到页面的 RequestListener）。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * 收藏状态改变
     */
    public interface CollectStatusListener {
        void updateCollectStatus(boolean isCollect);
    }

    private final Activity activity;
    private boolean collected;
    private final CollectStatusListener collectListener;
    private View collectView;

    public ShareDialog(Activity activity, boolean collected, CollectStatusListener collectListener, RequestListener requestListener) {
        super(activity);
        this.activity = activity;
        this.collected = collected;
        this.collectListener = collectListener;
        // The no-title feature must be requested before setContentView, because the platform
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null, false);
        setContentView(contentView);
        setClick(contentView, R.id.share_system);
        setClick(contentView, R.id.share_copy_link);
        setClick(contentView, R.id.share_cancel);
        // collectView stays null when the layout has no share_collect view, and the later null
        // checks keep the toggle from failing in that case.
        collectView = setClick(contentView, R.id.share_collect);
        if (collectView != null) {
            collectView.setSelected(collected);
        }
        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog to the full screen width; its height follows the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private View setClick(View root, int id) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * 分享的标题、内容和链接（打开分享框的页面中设置的分享内容）
     */
    private String[] shareContent() {
        // A host that is not a BaseActivity yields three nulls. The system share then sends empty
        // text, and copy link does nothing.
        if (activity instanceof BaseActivity) {
            BaseActivity page = (BaseActivity) activity;
            return new String[]{page.shareTitle, page.shareContent, page.shareUrl};
        }
        return new String[]{null, null, null};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_system) {
            String[] content = shareContent();
            // Non-empty parts are joined with newlines. For example, title "T", no content and url
            // "U" give "T", a line break, then "U".
            StringBuilder text = new StringBuilder();
            for (String part : content) {
                if (!TextUtils.isEmpty(part)) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(part);
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, content[0]);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            activity.startActivity(Intent.createChooser(intent, "分享"));
            dismiss();
        } else if (id == R.id.share_copy_link) {
            String url = shareContent()[2];
            // When the url is empty, nothing is copied and no toast appears, but the dialog still
            // closes.
            if (!TextUtils.isEmpty(url)) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                ToastUtil.show(activity, "链接已复制");
            }
            dismiss();
        } else if (id == R.id.share_collect) {
            // The new state is computed here and passed on; sending any favorite request is left
            // to the listener.
            collected = !collected;
            if (collectView != null) {
                collectView.setSelected(collected);
            }
            if (collectListener != null) {
                collectListener.updateCollectStatus(collected);
            }
            dismiss();
        } else if (id == R.id.share_cancel) {
            dismiss();
        }
    }
}
