/*
 * EditText subclass that disables itself in each constructor, so it displays text but does not
 * take user input.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MTextView extends EditText {
    public MTextView(Context context) {
        super(context);
        initView();
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setEnabled(false);
    }

}
