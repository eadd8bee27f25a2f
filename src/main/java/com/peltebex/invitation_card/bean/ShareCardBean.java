/*
 * Response wrapper holding the share content for a card: preview url, text, image and title.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ShareCardBean extends BaseHaloBean {

    public ShareCardBeanData data;

    public class ShareCardBeanData implements Serializable {
        public String preview_url;
        public String content;
        public String img;
        public String title;
    }
}
