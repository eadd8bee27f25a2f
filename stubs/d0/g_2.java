// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener, not served), under the
// short name the callers use: a = onTimeSelect.
package d0;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

public abstract class g_2 implements OnTimeSelectListener {

    public abstract void a(Date date, View v);

    @Override
    public void onTimeSelect(Date date, View v) {
        a(date, v);
    }
}
