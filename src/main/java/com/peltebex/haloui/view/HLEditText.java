/*
 * Each constructor calls the base one and then turns off font padding, so the setting holds
 * whether the field comes from XML or code.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText of the app's layouts, with font padding dropped like HLTextView.
 */
public class HLEditText extends AppCompatEditText {

    public HLEditText(Context context) {
        super(context);
        initView();
    }

    public HLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called last in every constructor, after the base class has applied any XML attributes.
     */
    private void initView() {
        setIncludeFontPadding(false);
    }
}
