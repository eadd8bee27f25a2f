// Stand-in for FlycoTabLayout's (com.flyco.tablayout, not served) tab selection callback.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
