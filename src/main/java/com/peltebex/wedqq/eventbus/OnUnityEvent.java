/*
 * Serializable event carrying a case id and a case title as strings, both set by its constructor.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class OnUnityEvent implements Serializable {
    public String case_id;
    public String case_title;

    public OnUnityEvent(String case_id, String case_title) {
        this.case_id = case_id;
        this.case_title = case_title;
    }
}
