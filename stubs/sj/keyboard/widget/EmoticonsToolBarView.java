// Stand-in for XhsEmoticonsKeyboard's EmoticonsToolBarView (sj.keyboard.widget, not served by any registry): a row
// of buttons, one for each emoticon set (addToolItemView(set) adds one); tapping a button tells the listener
// (OnToolBarItemClickListener.onToolBarItemClick); setToolBtnSelect marks the current set's button.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;

/**
 * Builds one 48 dp button per added set, tagged with the set's uuid; a tap passes that set to the
 * listener, and setToolBtnSelect shades the button whose tag equals the uuid, clears the rest and
 * scrolls to it.
 */
public class EmoticonsToolBarView extends HorizontalScrollView {

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }

    private final LinearLayout container;
    private final int buttonSize;
    private OnToolBarItemClickListener listener;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        buttonSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        ImageView button = new ImageView(getContext());
        button.setImageDrawable(pageSetEntity.getIcon());
        button.setTag(pageSetEntity.getUuid());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolBarItemClick(pageSetEntity);
                }
            }
        });
        container.addView(button, new LinearLayout.LayoutParams(buttonSize, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View button = container.getChildAt(i);
            boolean selected = uuid != null && uuid.equals(button.getTag());
            button.setBackgroundColor(selected ? 0xFFDDDDDD : 0x00000000);
            if (selected) {
                smoothScrollTo(button.getLeft(), 0);
            }
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.listener = listener;
    }
}
