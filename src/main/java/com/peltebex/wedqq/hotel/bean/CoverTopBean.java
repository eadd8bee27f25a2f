/*
 * Nested data holder for grouped covers: list holds ListBean sections with a title and total, each
 * section holds CoverBeanX groups, and each group holds CoverItem entries.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class CoverTopBean implements Serializable {
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String title;
        public int total;
        public List<CoverBeanX> cover;

        public static class CoverBeanX implements Serializable {

            public String title;
            public String type;
            public String pano_url;
            public String version;
            public List<CoverItem> cover;

        }
    }
}
