/*
 * Response model for a planner's detail. It holds the inherited base bean fields plus data, which
 * holds one planner. A planner has an id, name, years in the trade, avatar, region name, a list of
 * styles and a list of cases. All nested types are Serializable, so the data can be put in a
 * Bundle or Intent.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 策划师详情
 */
public class ServicePlannerDetailBean extends BaseHaloBean {
    public ServicePlannerDetailData data;

    public static class ServicePlannerDetailData implements Serializable {
        private PlannerBean planner;

        public PlannerBean getPlanner() {
            return planner;
        }

        public void setPlanner(PlannerBean planner) {
            this.planner = planner;
        }

        /**
         * Only getters are declared. year is a string like the other single-value fields, so a
         * caller needing a number has to parse it.
         */
        public static class PlannerBean implements Serializable {
            private String id;
            private String name;
            private String year;//从业年限
            private String avatar;
            private String region_name;
            private List<StylesBean> styles;//擅长风格
            private List<ServicePlannerDetailItemBean> cases;//案例

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getYear() {
                return year;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getRegion_name() {
                return region_name;
            }

            public List<StylesBean> getStyles() {
                return styles;
            }

            public List<ServicePlannerDetailItemBean> getCases() {
                return cases;
            }

            public static class StylesBean implements Serializable {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
