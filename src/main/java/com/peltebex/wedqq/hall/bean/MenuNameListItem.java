/*
 * One dish entry in the menu tree, with its ids and type held as ints.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class MenuNameListItem  implements Serializable {

    public String cate;
    public int menu_id;
    public int id;
    public String name;
    public int type;

}
