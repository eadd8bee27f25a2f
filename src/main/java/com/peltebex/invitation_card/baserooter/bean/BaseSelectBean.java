/*
 * Serializable base for list items that carry check and selection flags and a display name.
 */
package com.peltebex.invitation_card.baserooter.bean;

import java.io.Serializable;

/**
 * 具有用户选择功能的基类
 */

public class BaseSelectBean implements Serializable {
    public boolean is_checked = false;


    public boolean is_selected = false;
    public String display_select_name;
}
