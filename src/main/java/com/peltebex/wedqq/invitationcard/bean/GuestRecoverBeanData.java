/*
 * Payload with the guest reply entries and the attend, absent and waiting totals, each total kept
 * as a string.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class GuestRecoverBeanData implements Serializable{
	public List<GuestRecoverBeanDataList> list;
	public String attend_total;
	public String absent_total;
	public String waiting_total;
}
