/*
 * Wedding item row built on ListBean: a picture, item name, resource number, description, category
 * id and an int type. The constructor passes itemName to ListBean as both name and nameDown, with
 * both flags false.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class WeddingItemBean extends ListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String smallPicture;
    private String itemName;
    private String resourceNumber;
    private String description;
    private String cateId;
    /**
     * type is the only int field; every other value here is a String.
     */
    private int type;

    public WeddingItemBean(String smallPicture, String itemName, String resourceNumber, String description,
                           String cateId, int type) {
        super(itemName, itemName, false, false);
        this.smallPicture = smallPicture;
        this.itemName = itemName;
        this.resourceNumber = resourceNumber;
        this.description = description;
        this.cateId = cateId;
        this.type = type;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

    public String getResourceNumber() {
        return resourceNumber;
    }

    public void setResourceNumber(String resourceNumber) {
        this.resourceNumber = resourceNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Static accessor that returns this class's own constant of 1, not ListBean's field.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * getName and setName use itemName instead of ListBean's name. After setName("b") on an item
     * built with "a", getName returns "b" while getNameDown still returns "a". There is no
     * separate getter for itemName; read it through getName.
     */
    @Override
    public String getName() {
        return itemName;
    }

    @Override
    public void setName(String name) {
        this.itemName = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
