/*
 * Pairs a name with a cover, both set in the constructor. The fields stay public and can be
 * reassigned.
 */
package com.peltebex.wedqq.homepage.fragment.service.bean;

import java.io.Serializable;

/**
 * 专职person
 */

public class Person implements Serializable{
    public String name;
    public String cover;
    public Person(String name,String cover){
        this.name=name;
        this.cover=cover;
    }
}
