// Stand-in for the Easemob EaseUI library's (com.hyphenate.easeui.ui, not served) EaseChatFragment: the chat
// fragment of one conversation. No IM server is reachable in this build; back closes the screen.
package com.hyphenate.easeui.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class EaseChatFragment extends Fragment {

    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
