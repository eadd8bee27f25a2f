/*
 * Plain data holder for a response that extends BaseHaloBean with a time value and a nested Data
 * page. Data carries a title, two integer counts and a list of Item entries, and each Item is a
 * flat set of string fields plus an integer sort value. The classes only store and return values:
 * nothing is validated, parsed or defaulted beyond Java's own zero and null, so any conversion is
 * left to the caller. Getters hand back the stored references, so changing the list returned by
 * getItems changes this object.
 */
package com.peltebex.wedqq.other.model;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class GetBean extends BaseHaloBean{
    /**
     * Stored exactly as set; no conversion happens here.
     */
    private double time;
    private Data data;

    public Data getData() {
        return data;
    }

    public double getTime() {
        return time;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTime(double time) {
        this.time = time;
    }

    /**
     * Static nested class, so it can be created without a GetBean instance.
     */
    public static class Data{
        private String title;
        private int pageCount;
        private int count;
        /**
         * Null until setItems is called, so callers should check before iterating.
         */
        private List<Item> items;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public String getTitle() {
            return title;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<Item> getItems() {
            return items;
        }

        public static class Item{
            private String title;
            private String subtitle;
            private String imageUrl;
            private String linkUrl;
            private String desc;
            /**
             * Held as a String, so its formatting stays as given and no numeric check is made.
             */
            private String price;
            private String date;
            private String address;
            private String phone;
            /**
             * Only stored; nothing in these classes orders items by it.
             */
            private int sort;

            public String getTitle() {
                return title;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getSort() {
                return sort;
            }
        }
    }
}
