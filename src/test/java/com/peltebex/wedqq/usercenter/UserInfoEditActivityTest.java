package com.peltebex.wedqq.usercenter;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.peltebex.wedqq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** 填写昵称: a single profile field. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {

    // Job: an emoji typed in the middle of the text is taken out again, and the text around it stays.
    @Test
    public void anEmojiTypedMidTextLeavesTheTextAsItWas() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class)
                .putExtra(UserInfoEditActivity.EXTRA_KEY, "username")
                .putExtra(UserInfoEditActivity.EXTRA_TITLE, "昵称")
                .putExtra(UserInfoEditActivity.EXTRA_VALUE, "Lin Hua");
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
        EditText field = edit.findViewById(R.id.edit_info);
        field.requestFocus();
        field.setSelection(3); // the cursor put after "Lin"
        field.onCreateInputConnection(new EditorInfo()).commitText("\uD83D\uDE00", 1); // as the keyboard types 😀
        assertEquals("Lin Hua", field.getText().toString());
    }
}
