/*
 * One image URL, held in the imgList of the message beans.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

public class ImgListBean implements Serializable{

    public String imgUrl;



}
