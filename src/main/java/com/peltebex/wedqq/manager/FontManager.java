/*
 * Loads a bundled font from the app assets for a given type constant and applies it to a TextView.
 */
package com.peltebex.wedqq.manager;

import android.graphics.Typeface;
import android.widget.TextView;

import com.peltebex.wedqq.PelteBexApplication;

/**
 * 字体管理
 *
 */
public class FontManager {

    public static final int TYPE_ALIBABA_PUHUITI_BOLD = 0x1;

    public static void setTypeface(TextView textView, int type) {
        // Any type other than TYPE_ALIBABA_PUHUITI_BOLD leaves typeface null, so the TextView
        // keeps its current font.
        Typeface typeface = null;
        switch (type) {
            case TYPE_ALIBABA_PUHUITI_BOLD:
                // Builds a new Typeface from the asset file on every call; nothing is cached.
                typeface = Typeface.createFromAsset(PelteBexApplication.getApplicationInstance().getAssets(), "ALIBABA-PUHUITI-BOLD.OTF");
                break;
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

}
