/*
 * Response wrapper whose data holds the list of music entries.
 */
package com.peltebex.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class MusicBean extends BaseHaloBean
{
    public MusicBeanData data;
}
