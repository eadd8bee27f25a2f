package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView of the app's layouts, with font padding dropped so the glyphs sit flush with the view
 * bounds.
 */
public class HLTextView extends AppCompatTextView {

    public HLTextView(Context context) {
        super(context);
        initView();
    }

    public HLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setIncludeFontPadding(false);
    }
}
