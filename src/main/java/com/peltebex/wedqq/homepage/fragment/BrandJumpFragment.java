/*
 * Extends the brand screen so that, after category data is bound, the pager moves to the first
 * category whose name equals a fixed label, and the back button closes the host activity.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.view.View;

import com.peltebex.wedqq.homepage.bean.BrandTypeBean;

import app.click.NoDoubleClickListener;

public class BrandJumpFragment extends BrandFragment {
    @Override
    public void bindCateData(BrandTypeBean brandTypeBean) {
        super.bindCateData(brandTypeBean);
        // A null category list leaves the pager's page unchanged; the break means duplicate names
        // select the lowest index.
        if (brandTypeBean.data.cate == null) return;
        for (int i = 0; i < brandTypeBean.data.cate.size(); i++) {
            if ("探店视频".equals(brandTypeBean.data.cate.get(i).name)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    public static BrandJumpFragment newInstance2() {
        return new BrandJumpFragment();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        backButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getActivity().finish();
            }
        });
    }
}
