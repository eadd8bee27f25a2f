// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener, not served), under the short
// name the callers use: a = customLayout.
package d0;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class a_2 implements CustomListener {

    public abstract void a(View v);

    @Override
    public void customLayout(View v) {
        a(v);
    }
}
