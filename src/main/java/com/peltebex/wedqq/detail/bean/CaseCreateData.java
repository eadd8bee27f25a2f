/*
 * Serializable holder for a single String id.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class CaseCreateData implements Serializable {
    public String id;
}
