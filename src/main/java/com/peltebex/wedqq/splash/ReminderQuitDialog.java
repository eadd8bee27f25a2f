/*
 * Follow-up dialog with cancel and confirm buttons that report through a callback, over a text
 * whose two titles are red and tappable. getLayoutId names its layout, bindContentView looks up
 * three views, and onAfterShow, which needs those views, wires the buttons and builds the text.
 * Each title link checks PrivacyVersion.hasAcceptedPrivacy when tapped and opens
 * BridgeWebViewActivity if that returns true, otherwise WebViewActivity.
 */
package com.peltebex.wedqq.splash;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;

import app.share.PrivacyVersion;

import app.click.NoDoubleClickListener;

public class ReminderQuitDialog extends HLBaseCustomDialog {
    public TextView cancelView;
    public TextView confirmView;
    public TextView contentView;
    /**
     * May be null; both button handlers check it and then do nothing.
     */
    public ReminderQuitCallback listener;

    public interface ReminderQuitCallback {
        void onCancel();

        void onConfirm();
    }

    public ReminderQuitDialog(Activity activity, ReminderQuitCallback listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reminder_quit;
    }

    @Override
    public void bindContentView(View layout) {
        cancelView = layout.findViewById(R.id.tv_cancel);
        confirmView = layout.findViewById(R.id.tv_ok);
        contentView = layout.findViewById(R.id.tv_content);
    }

    @Override
    public void onAfterShow() {
        // The handlers only forward the choice and never dismiss the dialog themselves.
        cancelView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if(listener != null)listener.onCancel();
            }
        });
        confirmView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if(listener != null)listener.onConfirm();
            }
        });
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();

        mSpannableStringBuilder.append("您可再次阅读《用户协议》与《隐私政策》，如您同意我们的政策内容后，您可继续使用示例应用。");
        ClickableSpan mClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Checked on each tap, not when the dialog is built, so a change in accepted state
                // after showing switches which activity opens.
                if (PrivacyVersion.hasAcceptedPrivacy()){
                    BridgeWebViewActivity.start(context, "https://m.app.example/term.html","用户协议");
                }else{
                    WebViewActivity.launch(context, "https://m.app.example/term.html","用户协议");
                }
            }
        };

        ClickableSpan mClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (PrivacyVersion.hasAcceptedPrivacy()){
                    BridgeWebViewActivity.start(context, "https://m.app.example/privacy.html","隐私政策");
                }else{
                    WebViewActivity.launch(context, "https://m.app.example/privacy.html","隐私政策");
                }
            }
        };

        // Offsets are UTF-16 positions in the sentence above: 《 sits at 6 and 》 at 11, so 6 to 12
        // (end exclusive) covers the first title, and 13 to 19 covers 《 at 13 through 》 at 18.
        mSpannableStringBuilder.setSpan(mClickableSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(mSpannableStringBuilder);
        mSpannableStringBuilder.setSpan(mClickableSpan1, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(mSpannableStringBuilder);

        //设置文本颜色
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF2741"));
        ForegroundColorSpan mForegroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF2741"));
        // A separate colour span object is used per range, because setSpan with an already
        // attached span moves it rather than adding another.
        mSpannableStringBuilder.setSpan(mForegroundColorSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(mForegroundColorSpan1, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置可点击文本的属性
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set just above, is what routes taps to the ClickableSpans. This last
        // setText shows all four spans.
        contentView.setText(mSpannableStringBuilder);
    }
}
