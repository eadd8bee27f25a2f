/*
 * Payload holding a list of QuestionListItem entries from the detail bean package.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.detail.bean.QuestionListItem;

import java.io.Serializable;
import java.util.List;

public class QuestionData implements Serializable {
    public List<QuestionListItem> list;
}
