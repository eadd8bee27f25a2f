/*
 * Response wrapper holding a list of help items, each with a name and url.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class InvitationHelpBean extends BaseHaloBean {

    public InviteHelpData data;

    public class InviteHelpData implements Serializable {
        public List<InvitationHelpItem> list;
    }

}
