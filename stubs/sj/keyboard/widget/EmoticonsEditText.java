// Stand-in for XhsEmoticonsKeyboard's EmoticonsEditText (sj.keyboard.widget, not served by any registry): the text
// field that emoticons are typed into.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
