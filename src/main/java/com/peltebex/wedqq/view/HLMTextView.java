/*
 * Extends the disabled EditText from MTextView so that each constructor, after the parent's own
 * setup, also turns off the extra font padding above and below the text.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;

public class HLMTextView extends MTextView {
    public HLMTextView(Context context) {
        super(context);
        initView();
    }

    public HLMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HLMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setIncludeFontPadding(false);
    }

}
