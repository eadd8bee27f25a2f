/*
 * Holds a question count as a String, which is set only through the constructor.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;

public class AskTopbean implements Serializable {
    public String questionNum;

    public AskTopbean(String questionNum) {
        this.questionNum = questionNum;
    }
}
