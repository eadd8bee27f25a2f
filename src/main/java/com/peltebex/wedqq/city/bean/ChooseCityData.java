/*
 * Payload with a tips string and the list of shop entries to choose from.
 */
package com.peltebex.wedqq.city.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseCityData implements Serializable {

   public String tips;
   public List<ChooseCityItem> shop;
}
