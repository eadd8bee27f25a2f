/*
 * Serializable response holding a success flag, a message and the color groups.
 */
package com.peltebex.awedqq.home.ui.matter.bean;

import java.io.Serializable;
import java.util.List;

public class LgscColorBean implements Serializable {
    public boolean ret;
    public String msg;
    public List<LgscColorData> colors;
}
