/*
 * Serializable holder of string identifiers and a status; it has no behaviour.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import java.io.Serializable;

public class JsData implements Serializable {

    public String id;
    public String status;
    public String page_id;
}
