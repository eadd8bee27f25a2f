/*
 * Base for list items that adds local selection and checked flags, a display name, and a bold flag
 * (0 normal, 1 bold).
 */
package com.peltebex.wedqq.baserooter.bean;

import java.io.Serializable;

public class BaseSelectBean implements Serializable {
    public boolean is_selected = false;//本地状态辅助判断：false=正常,true=如果module则该项被选中
    public boolean is_checked = false;//本地状态辅助判断：false=正常,true=如果module则该项被选中
    public String display_select_name;//显示给用户看的名称
    public int is_bold;//0非粗体，1，粗体
}
