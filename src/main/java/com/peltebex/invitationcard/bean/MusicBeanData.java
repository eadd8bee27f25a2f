/*
 * Serializable list of music entries, typed by a class imported from another package.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import com.peltebex.wedqq.invitationcard.bean.MusicBeanDataList;

public class MusicBeanData implements Serializable
{
    public List<MusicBeanDataList> list;
}
