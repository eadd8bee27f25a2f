/*
 * VR details of a hall: house id, version, table counts, and the fields mianji, cenggao and lizhu,
 * all held as strings.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class PriceVrInfoData implements Serializable {

    /**
     * house_id : 9040506
     * version : 3
     * optimal_table_num : 12
     * table_num : 15
     */

    public String house_id;
    public String version;
    public String optimal_table_num;
    public String table_num;
    public String mianji;
    public String cenggao;
    public String lizhu;

}
