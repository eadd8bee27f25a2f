/*
 * Three string state fields, nested in UserVariable as its store.
 */
package com.peltebex.wedqq.special.ui.user.bean;

import java.io.Serializable;

public class Store implements Serializable {
    public String state;
    public String apply_state;
    public String apply_type;
}
