/*
 * Serializable event that holds one success flag, set by its constructor.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class RegistLoginEndEvent implements Serializable {
    public boolean is_success;

    public RegistLoginEndEvent(boolean success) {
        this.is_success = success;
    }

}
