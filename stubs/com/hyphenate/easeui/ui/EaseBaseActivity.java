// Stand-in for the Easemob EaseUI library's (com.hyphenate.easeui.ui, not served) EaseBaseActivity: the base of its
// chat screens.
package com.hyphenate.easeui.ui;

import androidx.appcompat.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
