/*
 * Serializable record holding an id, a name, an integer search count and a search time string.
 */
package com.peltebex.wedqq.search.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {
    public String id;
    public String name;
    public int searchNumber;
    public String searchTime;
}
