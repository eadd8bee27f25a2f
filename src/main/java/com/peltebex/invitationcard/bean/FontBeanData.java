/*
 * Serializable wrapper around a list of font entries.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class FontBeanData implements Serializable {

    public List<FontBeanDataList> list;
}
