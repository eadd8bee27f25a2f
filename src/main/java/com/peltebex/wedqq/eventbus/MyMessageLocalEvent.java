/*
 * Serializable event holding one int count, num, which its constructor sets.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class MyMessageLocalEvent implements Serializable {

    //对应的消息的个数
    public int num;

    public MyMessageLocalEvent(int num) {
        this.num = num;
    }
}
