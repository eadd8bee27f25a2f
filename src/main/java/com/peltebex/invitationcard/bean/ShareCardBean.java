/*
 * Share-data response carrying title, content, image and preview URL, copied into the activity's
 * share fields when iRet is "1".
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class ShareCardBean extends BaseHaloBean {

    public ShareCardBeanData data;

    public class ShareCardBeanData implements Serializable {
        public String title;
        public String content;
        public String img;
        public String preview_url;
    }

}
