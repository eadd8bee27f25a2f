package com.peltebex.wedqq.knowledge.questionanswer.fragment;

import androidx.fragment.app.Fragment;

/**
 * 问答列表页每个分类标签对应的 Fragment
 */
public class QuestionFragmentFactory {

    /**
     * @param pid 一级分类 id
     * @param id  二级分类 id
     */
    public static Fragment create(String pid, String id) {
        return QuestionCateListFragment.newInstance(pid, id);
    }
}
