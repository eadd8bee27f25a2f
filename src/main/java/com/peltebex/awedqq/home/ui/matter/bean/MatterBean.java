/*
 * Serializable response holding a success flag, a message and a list of MatterData items.
 */
package com.peltebex.awedqq.home.ui.matter.bean;

import java.io.Serializable;
import java.util.List;

public class MatterBean implements Serializable {
    public boolean ret;
    public String msg;
    public List<MatterData> list;
}
