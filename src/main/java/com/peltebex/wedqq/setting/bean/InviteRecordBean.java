/*
 * Response for the invite record request: ShareGiftActivity formats num (an int) and amount (a
 * String) into its summary line when iRet is "1", and passes the whole data object to the award
 * detail page. Each RecordData row holds a phone and a status as Strings.
 */
package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 邀请记录
 */

public class InviteRecordBean extends BaseHaloBean {
    public InviteRecordData data;

    public class InviteRecordData implements Serializable {
        public int num;
        public String amount;
        public List<RecordData> record;

        public class RecordData implements Serializable {
            public String phone;
            public String status;
        }
    }
}
