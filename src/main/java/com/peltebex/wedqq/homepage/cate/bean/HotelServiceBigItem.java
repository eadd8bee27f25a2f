/*
 * Declares no fields, so it carries HotelServiceItem's data under a separate class.
 */
package com.peltebex.wedqq.homepage.cate.bean;

public class HotelServiceBigItem extends HotelServiceItem {
}
