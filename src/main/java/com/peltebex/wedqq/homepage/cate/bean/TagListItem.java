/*
 * Holds a tag's id and display name, and is Serializable.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import java.io.Serializable;

public class TagListItem implements Serializable {
   public String id;
   public String name;
}
