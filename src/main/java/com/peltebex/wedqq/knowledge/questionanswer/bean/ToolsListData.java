/*
 * Serializable payload of categories, each ToolsData carrying a cate_id, a title and its own list
 * of MarryToolBean entries.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ToolsListData implements Serializable {
    public ArrayList<ToolsData> list;

    public static class ToolsData implements Serializable {
        public String cate_id;
        public String title;
        public ArrayList<MarryToolBean> list; // 对应列表数据
    }
}
