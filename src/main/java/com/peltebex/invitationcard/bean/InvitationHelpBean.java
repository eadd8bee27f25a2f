/*
 * Response wrapper whose data holds the list of help entries for invitations.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class InvitationHelpBean extends BaseHaloBean {
    public InviteHelpData data;

    public class InviteHelpData implements Serializable {
        public List<InvitationHelpItem> list;
    }
}
