/*
 * Response wrapper returned when a card is created, giving its id, preview and edit URLs and music
 * id.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CreateCardBean extends BaseHaloBean {

    public CreateCardBeanData data;

    public class CreateCardBeanData implements Serializable {
        public String id;// 分配的id
        public String preview_url;// 预览网页
        public String edit_url;// 编辑网页
        public String music_id;// 音乐id
    }
}
