/*
 * Holds a help response whose data is a single list of help items, each pairing a title with a
 * detail URL.
 */
package com.peltebex.wedqq.invitationcard.v3.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class InvitationHelpBean extends BaseHaloBean {

    public InviteHelpData data;

    public class InviteHelpData implements Serializable {
        public List<InvitationHelpItem> list;
    }
}
