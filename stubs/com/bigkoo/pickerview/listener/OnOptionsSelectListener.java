// Stand-in for Android-PickerView's (com.bigkoo.pickerview, not served) picked-option callback.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
