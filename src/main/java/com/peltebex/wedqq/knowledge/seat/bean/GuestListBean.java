/*
 * Response bean whose data maps group keys to guest lists.
 */
package com.peltebex.wedqq.knowledge.seat.bean;

import com.peltebex.wedqq.knowledge.seat.binder.PhoneUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import library.base.bean.BaseHaloBean;

public class GuestListBean extends BaseHaloBean {
    public Map<String,List<PhoneUser>> data;

    /**
     * Flattens all groups into one new list in map iteration order; for example {A:[x,y], B:[z]}
     * gives [x,y,z], and a null data gives an empty list.
     */
    public List<PhoneUser> getList(){
        List<PhoneUser> list = new ArrayList<>();
        if(data!=null){
            Set<Map.Entry<String,List<PhoneUser>>> set =  data.entrySet();
            for (Map.Entry<String,List<PhoneUser>> entry:set) {
                list.addAll( entry.getValue() );
            }
        }

        return list;
    }
}
