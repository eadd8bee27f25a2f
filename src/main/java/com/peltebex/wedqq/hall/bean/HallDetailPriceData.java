/*
 * Price breakdown that the package screen lists as hall, middle, optional footer and total rows.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class HallDetailPriceData implements Serializable {

    public PriceHallData hall;

    public String sale_price;

    public PriceMiddle middle;

    public PriceFooter footer;

    public String total_price;
}
