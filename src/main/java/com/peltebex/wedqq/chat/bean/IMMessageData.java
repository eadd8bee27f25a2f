/*
 * Serializable holder for a list of IMMessageItem entries.
 */
package com.peltebex.wedqq.chat.bean;

import java.io.Serializable;
import java.util.List;

public class IMMessageData implements Serializable {
    public List<IMMessageItem> list;

}
