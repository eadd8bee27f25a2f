/*
 * Serializable floor-plan image description whose width, height and path are all kept as strings.
 */
package com.peltebex.wedqq.licheng.hall.bean;

import java.io.Serializable;

public class HousePlan implements Serializable {

      public String width;
      public String height;
      public String path;
}
