/*
 * Response wrapper that adds a conversation payload to the shared base response fields.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class IMConversationBean extends BaseHaloBean {
    public IMConversationData data;
}
