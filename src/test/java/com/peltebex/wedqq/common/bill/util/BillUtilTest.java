package com.peltebex.wedqq.common.bill.util;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Input rules of the bill utilities: the name length limit and the lenient number parsing. */
@RunWith(RobolectricTestRunner.class)
public class BillUtilTest {

    @Test
    public void chineseCharactersCountTwice() {
        EditText title = new EditText(RuntimeEnvironment.getApplication());
        title.setFilters(new InputFilter[]{new NameLengthFilter(6)});
        title.setText("ab婚礼策划");
        assertEquals("ab婚礼", title.getText().toString());
        title.append("c");
        assertEquals("ab婚礼", title.getText().toString());
        // The replaced part does not count: "婚礼" (4) swapped for "xy" (2) frees room for one more character.
        title.getText().replace(2, 4, "xy");
        title.append("策");
        assertEquals("abxy策", title.getText().toString());
    }

    @Test
    public void badNumbersParseAsZero() {
        assertEquals(12, ParseUtils.parseInt(" 12 "));
        assertEquals(0, ParseUtils.parseInt("12a"));
        assertEquals(0, ParseUtils.parseInt(null));
        assertEquals(0f, ParseUtils.parseFloat(""), 0f);
        assertEquals(1.5f, ParseUtils.parseFloat("1.5"), 0f);
    }
}
