package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;

/**
 * 类似问题数据
 */

public class AskItemBean implements Serializable {
    public String id;//id
    public String title;//标题
    /**
     * Counts arrive as strings, so parse them before doing arithmetic.
     */
    public String point_num;//赞
    public String question_num;//答案数量
    public String views;//浏览量

}
