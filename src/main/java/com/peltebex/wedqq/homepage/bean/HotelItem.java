/*
 * Serializable hotel entry with an id, an alias, two flag strings, a cover, a name and a subtitle.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class HotelItem  implements Serializable {
    public String id;
    public String area_alias;
    public String is_has_ex;
    public String is_exclusive;
    public String cover;
    public String name;
    public String subtitle;
}
