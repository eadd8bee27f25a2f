/*
 * Serializable event carrying a menu's title, desk number and menu id as strings, all public and
 * changeable after construction.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class HallDetailChoosedMenuEvent implements Serializable {

    public String title;
    public String deskNum;
    public String menuId;

    /**
     * Assigns title, deskNum and menuId as passed.
     */
    public HallDetailChoosedMenuEvent(String title, String deskNum, String menuId) {
        this.title = title;
        this.deskNum = deskNum;
        this.menuId = menuId;
    }

}
