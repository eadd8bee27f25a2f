/*
 * Serializable event object whose only payload is the public case_id string.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

/**
 * 通用事件：带案例 id（3D 看厅）
 */
public class CommonEvent implements Serializable {
    public String case_id;
}
