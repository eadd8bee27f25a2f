/*
 * Base class for shop description pages. It wires the back button to finish, and it shows the
 * description and the joined phone numbers in fixed text views, with a placeholder when either is
 * empty.
 */
package com.peltebex.awedqq.home.ui.base.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseInfoData;
import com.peltebex.wedqq.R;

/**
 * 商家简介页基类（酒店、公司、团队）：返回按钮、概览和联系电话由基类显示，各页面再显示自己的项目。
 */
public abstract class BaseDescActivity extends com.peltebex.wedqq.ui.base.activity.BaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        View back = findViewById(R.id.top_bar_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
    }

    /**
     * 显示商家的概览和电话
     */
    public void showBaseInfo(BaseInfoData info) {
        if (info == null) {
            return;
        }
        // The description is trimmed, and the check_no string is shown when it is empty.
        setText(R.id.discovery_desc_content, TextUtils.isEmpty(info.description) ? getString(R.string.check_no) : info.description.trim());
        StringBuilder tels = new StringBuilder();
        // Non-empty numbers are joined with two spaces. For example, tel_1 "A", an empty tel_2 and
        // tel_3 "B" give "A  B".
        for (String tel : new String[]{info.tel_1, info.tel_2, info.tel_3, info.tel_4}) {
            if (!TextUtils.isEmpty(tel)) {
                if (tels.length() > 0) {
                    tels.append("  ");
                }
                tels.append(tel);
            }
        }
        setText(R.id.discovery_desc_tel, tels.length() > 0 ? tels.toString() : getString(R.string.check_no));
    }

    /**
     * Does nothing when the view is missing or is not a TextView.
     */
    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.top_bar_back) {
            finish();
        }
    }
}
