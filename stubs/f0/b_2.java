// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view, not served), under the short names
// the callers use: H = returnData, I = setDate (f = dismiss, k = getDialogContainerLayout come from the base).
package f0;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class b_2 extends TimePickerView {

    public b_2(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void H() {
        returnData();
    }

    public void I(Calendar date) {
        setDate(date);
    }
}
