/*
 * Response wrapper holding template categories, each a label and value pair.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class ChooseMuBanCateBean extends BaseHaloBean {

    public ChooseMuBanCateData data;

    public class ChooseMuBanCateData implements Serializable{

        public List<Cate> list;

        /**
         * An inner class nested two levels deep, so each Cate instance is tied to a data instance.
         */
        public class Cate implements Serializable {

            public String label;
            public String value;
        }
    }
}
