/*
 * Builds a numeric keypad popup for entering a table count: an inflated layout holds a text field,
 * digit buttons 0–9, a backspace icon, an OK button and a label showing the maximum. Digit and
 * backspace taps rewrite the field, and a text watcher on the field clamps any value above maxNum
 * back to maxNum with a toast. OK rejects values below 1 and otherwise hands the raw field text to
 * the registered OnEditTableListener. The cap only applies when maxNum was passed through the
 * String constructor, because init reads it once when wiring the watcher and label.
 */
package com.peltebex.lcdiy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.app.util.ToastUtil;

/**
 * Custom FrameLayout that holds the inflated keypad layout as its single child, added at the end
 * of init.
 */
public class TablePopView extends FrameLayout {

    private Context mContext;
    private ImageView iv_clear;
    private EditText et_number;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private TextView tv_8;
    private TextView tv_9;
    private TextView tv_0;
    private TextView tv_ok;
    private OnEditTableListener onEditTableListener;
    /**
     * Upper limit as a string, compared numerically; null for every constructor except the String
     * one, which disables clamping and leaves the maximum label unset.
     */
    private String maxNum;
    private TextView tv_max_tables;
    private int nowNum;

    public TablePopView(Context context) {
        super(context);
        init(context, null);
    }

    public TablePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TablePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * maxNum is assigned before init runs, so init can set the label text and the watcher sees a
     * non-null cap.
     */
    public TablePopView(Context context, String maxNum) {
        super(context);
        mContext = context;
        this.maxNum = maxNum;
        init(mContext, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflated without a parent and attached later through addView, so this view becomes the
        // layout's container.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_unity_modify_tables_right, null, false);
        iv_clear = view.findViewById(R.id.iv_clear);
        et_number = view.findViewById(R.id.et_number);
        // Clamp the entered count to the hall's maximum number of tables
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = s.toString().trim();
                // Only all-digit, non-empty text is compared, so no clamp happens while the field
                // is empty.
                if (isNumber(trim) && maxNum != null) {
                    if (ParseUtils.parseInt(trim) > ParseUtils.parseInt(maxNum)) {
                        // Replacing the text re-enters this watcher, but the new value equals the
                        // cap and is not greater, so it does not loop. Example with maxNum "30":
                        // "3" then tapping 5 gives "35", which is reset to "30" with a toast.
                        et_number.setText(String.valueOf(maxNum));
                        ToastUtil.show(mContext, "最大桌数为" + maxNum + "桌哦");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_4 = view.findViewById(R.id.tv_4);
        tv_5 = view.findViewById(R.id.tv_5);
        tv_6 = view.findViewById(R.id.tv_6);
        tv_7 = view.findViewById(R.id.tv_7);
        tv_8 = view.findViewById(R.id.tv_8);
        tv_9 = view.findViewById(R.id.tv_9);
        tv_0 = view.findViewById(R.id.tv_0);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_max_tables = view.findViewById(R.id.tv_max_tables);
        if (maxNum != null) {
            tv_max_tables.setText("该宴会厅最大支持" + maxNum + "桌");
        }
        tv_1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Appends the digit to the trimmed current text, then moves the cursor to the end,
                // because setText alone does not leave it after the new digit; the other digit
                // buttons repeat this with their own digit.
                et_number.setText(et_number.getText().toString().trim() + "1");
                et_number.setSelection(et_number.getText().length());
            }
        });
        tv_2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "2");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "3");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "4");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_5.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "5");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_6.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "6");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_7.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "7");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_8.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "8");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_9.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "9");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_0.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                et_number.setText(et_number.getText().toString().trim() + "0");
                et_number.setSelection(et_number.getText().length());

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls wrap the whole handler body, so any early return added
                // here must still reach the exit call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A count below 1, including "0" or "00", shows a toast and keeps the popup open
                // instead of reporting.
                if (ParseUtils.parseInt(et_number.getText().toString()) < 1) {
                    ToastUtil.show(mContext, "最少需要设置1桌");
                } else {
                    // Passes the field text unparsed, so a value like "007" reaches the listener
                    // with its leading zeros. The listener is used without a null check, so
                    // setOnEditTable must be called before OK can be tapped.
                    onEditTableListener.onEditTable(et_number.getText().toString());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_clear.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Acts as backspace: drops the last character of the trimmed text and does nothing
                // when it is already empty.
                String trim = et_number.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    return;
                }
                trim = trim.substring(0, trim.length() - 1);
                et_number.setText(trim);
                et_number.setSelection(et_number.getText().length());
            }
        });
        addView(view);
    }

    /**
     * Returns true only for non-empty strings made entirely of ASCII digits, so signs, decimals
     * and inner spaces fail. The blank check uses the trimmed value, but the regex is matched
     * against the string as passed.
     */
    public static final boolean isNumber(String s) {
        if (s == null || "".equals(s.trim())) {
            return false;
        } else {
            return s.matches("^[0-9]*$");
        }
    }

    /**
     * Updates only the label; maxNum stays as it is, so the clamping in the text watcher does not
     * use this value.
     */
    public void setMaxTableHint(String maxNum) {
        tv_max_tables.setText("该宴会厅最大支持" + maxNum + "桌");
    }

    public void setOnEditTable(OnEditTableListener onEditTableListener) {
        this.onEditTableListener = onEditTableListener;
    }

    public interface OnEditTableListener {
        /**
         * Receives the field text as typed once OK has confirmed it parses to at least 1.
         */
        void onEditTable(String et_num);
    }
}
