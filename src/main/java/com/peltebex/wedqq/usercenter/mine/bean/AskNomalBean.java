/*
 * Serializable entry with an id, a title, a question_num count and a cate list of tags; each tag
 * has an id, a title and two colour strings.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AskNomalBean implements Serializable {
    public String id;
    public String title;
    public int question_num;
    public ArrayList<AskTag> cate;

    public static class AskTag implements Serializable{
        public String id;
        public String color;
        public String title;
        public String bg_color;
    }

}
