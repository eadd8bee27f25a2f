/*
 * Reply with msg, ret and a list of CaseDataNew rows, the same row type VideoCaseListActivity
 * shows.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;
import java.util.List;

public class PictureCaseListBean implements Serializable {//图库数据 包含图片信息
    public String msg;
    public boolean ret;
    public List<CaseDataNew> list;
}
