// Stand-in for ImagePicker's GridSpacingItemDecoration (com.lzy.imagepicker.view, not served by any registry),
// under the short name some callers use.
package com.lzy.imagepicker.view;

public class b_2 extends GridSpacingItemDecoration {

    public b_2(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
