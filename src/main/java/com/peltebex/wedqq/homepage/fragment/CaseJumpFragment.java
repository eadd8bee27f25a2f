/*
 * Behaves as the category pager of its parent but moves the pager back to the first tab each time
 * categories are shown.
 */
package com.peltebex.wedqq.homepage.fragment;

import com.peltebex.wedqq.homepage.bean.CateTypeData;

public class CaseJumpFragment extends CaseFragment {
    @Override
    public void showCateData(CateTypeData cateData) {
        super.showCateData(cateData);
        this.viewPager.setCurrentItem(0);
    }

    public static CaseJumpFragment newInstance3() {
        return new CaseJumpFragment();
    }
}
