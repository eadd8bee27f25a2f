// Stand-in for IndexBar's BaseIndexPinyinBean (com.mcxtzhang.indexlib, not served by any registry), under the short
// name that the first commit's region bean extends; the same class as IndexBar.bean.BaseIndexPinyinBean.
package com.mcxtzhang.indexlib.b.a;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public abstract class b_2 extends BaseIndexPinyinBean {
}
