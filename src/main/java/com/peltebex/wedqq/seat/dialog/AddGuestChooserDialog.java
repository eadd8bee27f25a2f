/*
 * A contact picker dialog built in code. The constructor first reads phone contact names into
 * contacts. It then builds a title, a multiple-choice list whose rows follow the order of
 * contacts, and cancel and confirm buttons. On confirm, checked positions are mapped back to
 * contacts by index, those users are flagged selected and handed to onConfirm. Both buttons
 * dismiss before notifying the listener. The show overload sets the window's size, position,
 * animation and dimming before showing.
 */
package com.peltebex.wedqq.seat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.seat.binder.PhoneUser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 从号码簿选择来宾：列出通讯录中的联系人，勾选后确定，把选中的联系人交给 listener；取消时通知 onCancel。
 * 没有读通讯录的权限时列表为空。
 */
public class AddGuestChooserDialog extends Dialog {

    public interface AddGuestChooserListener {
        void onConfirm(List<PhoneUser> data);

        void onCancel();
    }

    /**
     * May be null; both buttons check it before calling.
     */
    private final AddGuestChooserListener listener;
    /**
     * Filled once, in the constructor, by loadContacts. Its order matches the list rows, and the
     * confirm handler relies on that.
     */
    private final List<PhoneUser> contacts = new ArrayList<>();
    private final ListView listView;

    public AddGuestChooserDialog(Context context, AddGuestChooserListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before the title and the list are built, because both read contacts.
        loadContacts();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        // The title depends only on whether any name was loaded, so a denied permission also shows
        // the "no contacts" title.
        title.setText(contacts.isEmpty() ? "号码簿中没有联系人" : "从号码簿添加来宾");
        title.setTextColor(Color.DKGRAY);
        title.setPadding(30, 30, 30, 30);
        layout.addView(title);

        List<String> names = new ArrayList<>();
        for (PhoneUser user : contacts) {
            names.add(user.name);
        }
        listView = new ListView(context);
        // Multiple choice mode keeps the checked state inside the ListView, and confirm reads it
        // back by position.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        // A height of 0 with weight 1 lets the list take the space left between the title and the
        // buttons.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies. onCancel is called only from this button;
                // closing with back or an outside touch dismisses without calling the listener.
                dismiss();
                if (AddGuestChooserDialog.this.listener != null) {
                    AddGuestChooserDialog.this.listener.onCancel();
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row i in the ListView is contacts index i, because names was built from contacts
                // in order. For example, checking rows 0 and 2 gives a list holding contacts 0 and
                // 2.
                List<PhoneUser> chosen = new ArrayList<>();
                for (int i = 0; i < contacts.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        // Marks the chosen PhoneUser objects themselves, so the flag is seen by
                        // any code holding the same instances.
                        contacts.get(i).isSelected = true;
                        chosen.add(contacts.get(i));
                    }
                }
                dismiss();
                if (AddGuestChooserDialog.this.listener != null) {
                    AddGuestChooserDialog.this.listener.onConfirm(chosen);
                }
            }
        });
        // Width 0 with weight 1 on each button splits the row evenly between the two.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * 读出通讯录中的联系人姓名（同名只留一个）；没有权限或没有通讯录时为空
     */
    private void loadContacts() {
        // The LinkedHashSet drops repeated names, such as one contact with several phone rows, and
        // keeps the sort order from the query.
        Set<String> names = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            // Queries phone rows, asking only for the display name column, sorted by display name.
            // Column 0 below is that name.
            cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    names.add(name);
                }
            }
        } catch (SecurityException e) {
            // Without the contacts permission the query throws SecurityException. It is logged,
            // and contacts stays empty instead of the dialog failing.
            e.printStackTrace();
        } finally {
            // The cursor is closed whether reading finished or failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        // One PhoneUser is made per distinct non-empty name, after the cursor is closed.
        for (String name : names) {
            contacts.add(new PhoneUser(name));
        }
    }

    /**
     * @param fullWidth              宽度铺满屏幕
     * @param cancelable             返回键可关闭
     * @param canceledOnTouchOutside 点击外部可关闭
     * @param animationStyle         进出动画
     * @param fullHeight             高度铺满屏幕（否则随内容）
     * @param gravity                在屏幕上的位置
     * @param dimBehind              背后变暗
     */
    public void show(boolean fullWidth, boolean cancelable, boolean canceledOnTouchOutside, int animationStyle,
                     boolean fullHeight, int gravity, boolean dimBehind) {
        // Window settings are applied before show(), and only if the dialog has a window. The
        // transparent window background lets the layout's own white background show.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(animationStyle);
            window.setGravity(gravity);
            // Example: fullWidth true and fullHeight false gives a window as wide as the screen
            // and as tall as its content.
            window.setLayout(fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                    fullHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
            // The flag is cleared when dimming is not wanted, so a dim setting from an earlier
            // call does not stay.
            if (dimBehind) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        show();
    }
}
