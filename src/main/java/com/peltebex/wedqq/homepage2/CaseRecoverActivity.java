/*
 * Hosts a single CaseRecoverFragment inside the fl_container frame and sets the top-bar title. The
 * base activity drives the calls: setView supplies the layout that initView looks up. Beyond that,
 * the activity holds no data of its own and makes no requests.
 */
package com.peltebex.wedqq.homepage2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage2.fragment.CaseRecoverFragment;

/**
 * 案例还原
 */

public class CaseRecoverActivity extends BaseHaloActivity {
    private FrameLayout container;

    /**
     * A plain launch with no extras, since the fragment needs nothing passed in.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CaseRecoverActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        container = (FrameLayout) findViewById(R.id.fl_container);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fl_container) == null) {
            FragmentTransaction fg = fm.beginTransaction();
            // Adds the fragment only when the container holds none; a recreated activity keeps
            // the restored one.
            fg.add(R.id.fl_container, new CaseRecoverFragment());
            fg.commit();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // mTopBarCenterTitle comes from BaseHaloActivity; the title is fixed text.
        mTopBarCenterTitle.setText("案例还原");
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // The layout must contain fl_container, because initView both finds it and uses it as the
        // fragment's container id.
        setContentView(R.layout.layout_case_recover);
    }
}
