/*
 * Response type whose data holds a total and a list of AskNomalBean entries, reusing that class
 * for each item.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class MineAskListBean extends BaseHaloBean {

    public MineAskListData data;


    public static class MineAskListData implements Serializable {

        public int total;
        public ArrayList<AskNomalBean> list;

    }
}
