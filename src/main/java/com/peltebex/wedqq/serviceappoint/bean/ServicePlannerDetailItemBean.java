/*
 * One planner case, usable both as a list item through RecyclerItem and as Serializable data. It
 * holds text fields, two cover fields and images_all, the images whose stated sizes
 * ServicePlannerPicsAdapter uses to lay out its rows.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

/**
 * 策划师的案例
 */
public class ServicePlannerDetailItemBean implements Serializable, RecyclerItem {
    private String id;
    private String title;
    private String content;
    private String cover;
    private String detail_cover;
    private List<ImagesAllBean> images_all;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getDetail_cover() {
        return detail_cover;
    }

    public List<ImagesAllBean> getImages_all() {
        return images_all;
    }

    /**
     * Width and height are strings. ServicePlannerPicsAdapter parses them and treats a result that
     * is not positive as an unknown size.
     */
    public static class ImagesAllBean implements Serializable {
        private String src;
        private String width;
        private String height;

        public String getSrc() {
            return src;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
