/*
 * Consent dialog that shows an agreement text with two red, tappable titles and reports the user's
 * choice through a callback. getLayoutId names the layout, bindContentView looks up the four
 * views, and onAfterShow, which relies on those views, sets the title, wires both buttons and
 * builds the styled text. Tapping either title opens its page in WebViewActivity.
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
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;

import app.click.NoDoubleClickListener;

public class ReminderDialog extends HLBaseCustomDialog {
    public TextView titleView;
    public TextView cancelView;
    public TextView confirmView;
    public TextView contentView;
    /**
     * When true, onAfterShow replaces the layout's title with the policy-update heading; when
     * false the title stays as laid out.
     */
    public boolean policyUpdate;
    /**
     * May be null; both button handlers check it and then do nothing.
     */
    public ReminderCallback listener;

    public interface ReminderCallback {
        void onCancel();

        void onConfirm();
    }

    public ReminderDialog(Activity activity, boolean policyUpdate, ReminderCallback listener) {
        super(activity);
        this.policyUpdate = policyUpdate;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reminder;
    }

    @Override
    public void bindContentView(View layout) {
        titleView = layout.findViewById(R.id.tv_title);
        cancelView = layout.findViewById(R.id.tv_cancel);
        confirmView = layout.findViewById(R.id.tv_ok);
        contentView = layout.findViewById(R.id.tv_content);
    }

    @Override
    public void onAfterShow() {
        if(policyUpdate){
            titleView.setText("隐私政策更新");
        }
        // The handlers only forward the choice and do not dismiss the dialog themselves.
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

        mSpannableStringBuilder.append("我们非常重视您的个人信息和隐私保护，为了更好地保证您的个人权益，我们根据相关的法律制定了《用户协议》与《隐私政策》。请您充分阅读并了解在使用本软件过程中我们可能会收集、使用您的个人信息，并希望您着重关注：");
        ClickableSpan mClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.launch(context, "https://m.app.example/term.html","用户协议");
            }
        };

        ClickableSpan mClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.launch(context, "https://m.app.example/privacy.html","隐私政策");
            }
        };

        // Offsets are UTF-16 positions in the sentence above: 44 to 50 (end exclusive) covers 《 at
        // 44 through 》 at 49, and 51 to 57 covers 《 at 51 through 》 at 56. Editing the sentence
        // means recounting both ranges.
        mSpannableStringBuilder.setSpan(mClickableSpan, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(mSpannableStringBuilder);
        mSpannableStringBuilder.setSpan(mClickableSpan1, 51, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(mSpannableStringBuilder);

        //设置文本颜色
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF2741"));
        ForegroundColorSpan mForegroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF2741"));
        // The colour spans reuse the same ranges. Each needs its own object, because calling
        // setSpan again with a span already attached moves it instead of adding a second one.
        mSpannableStringBuilder.setSpan(mForegroundColorSpan, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(mForegroundColorSpan1, 51, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置可点击文本的属性
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set just above, lets the ClickableSpans receive taps. This last
        // setText shows the text with all four spans.
        contentView.setText(mSpannableStringBuilder);
    }
}
