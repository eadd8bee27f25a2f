// Stand-in for the Easemob EaseUI library's (com.hyphenate.easeui.ui, not served) EaseBaseActivity: the base of its
// chat screens.
package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
