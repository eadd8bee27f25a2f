/*
 * Serializable class with no fields, so its instances carry only their type.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class AIGCListCateDreamTitleItem  implements Serializable{
}
