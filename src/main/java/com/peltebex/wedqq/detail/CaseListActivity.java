package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.homepage.fragment.CaseJumpFragment;

import app.core.ActivityNavigator;

/**
 * Full-screen page holding the real-wedding case list (CaseJumpFragment, "真实婚礼"), opened from the home page panels' "more" link.
 * The fragment shows its back button when its host is this screen.
 */
public class CaseListActivity extends HaloBaseHttpAppActivity {

    public int containerId;

    public static void start(Context context) {
        Intent intent = new Intent(context, CaseListActivity.class);
        ActivityNavigator.start(context, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
    }

    @Override
    public void initView() {
        super.initView();
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, CaseJumpFragment.newInstance3())
                .commit();
    }
}
