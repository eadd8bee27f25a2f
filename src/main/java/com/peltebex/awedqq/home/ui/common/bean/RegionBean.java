/*
 * Region entry for ListBean-based lists. It keeps the region id, code, parent id and sort order as
 * strings behind plain getters and setters.
 */
package com.peltebex.awedqq.home.ui.common.bean;

public class RegionBean extends ListBean {

    private String regionId;
    private String regionCode;
    private String parentId;
    /**
     * Stored as text. Compared as strings, "10" sorts before "9".
     */
    private String sortOrder;

    /**
     * name and nameDown sit in the middle of the arguments and go to ListBean with both flags
     * false. All six arguments are Strings, so swapping two still compiles.
     */
    public RegionBean(String regionId, String regionCode, String name, String nameDown,String parentId,String sortOrder) {
        super(name, nameDown, false, false);
        this.regionId = regionId;
        this.regionCode = regionCode;
        this.parentId =parentId;
        this.sortOrder =sortOrder;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
