/*
 * Reply with msg, ret and a list of PreferentialActionData entries from the amain bean package.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import com.peltebex.wedqq.amain.bean.PreferentialActionData;

import java.io.Serializable;
import java.util.List;

public class PreferentialBean implements Serializable {
    public String msg;
    public boolean ret;
    public List<PreferentialActionData> list;
}
