/*
 * Carries a response whose data holds a message and a cancel status string, alongside the
 * inherited base bean fields.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import library.base.bean.BaseHaloBean;

public class RemindMerChantBean extends BaseHaloBean {

    public RemindMerChantData data;

    public class RemindMerChantData {
        public String message;
        public String cancel_status;//取消按钮
    }
}
