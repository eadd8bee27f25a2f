package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Music list wrapper.
 */
public class MusicBeanData implements Serializable
{
    public List<MusicBeanDataList> list;
}
