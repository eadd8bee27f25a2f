/*
 * Runs the ScheduleDao singleton against the test application's database in one round trip: it
 * inserts two items, queries by days-left value, updates one item, then resets them all.
 * insertSchedule returns the bean with its primary id, and the later getSchedule calls look items
 * up by that id.
 */
package com.peltebex.wedqq.data.db.dao;

import android.app.Application;

import com.peltebex.bwedqq.prepare.ui.bean.ScheduleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The wedding schedule table: items saved, found by their days before the wedding, updated and reset. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDaoTest {

    @Test
    public void scheduleRoundTrip() {
        Application context = RuntimeEnvironment.getApplication();
        ScheduleDao dao = ScheduleDao.getInstance(context);
        // The name contains single quotes; it must come back unchanged, and the query for 60 must
        // still match only this row.
        ScheduleBean hotel = dao.insertSchedule(new ScheduleBean("订酒店 ' OR '1'='1", "60", "0", "先看场地"));
        dao.insertSchedule(new ScheduleBean("拍婚纱照", "90", "0", null));
        assertFalse(dao.isScheduleEmpty());

        List<ScheduleBean> due = dao.queryByDaysLeft("60");
        assertEquals(1, due.size());
        assertEquals("订酒店 ' OR '1'='1", due.get(0).getScheduleText());
        assertEquals(hotel.getPrimaryId(), due.get(0).getPrimaryId());

        hotel.setIsFinish("1");
        hotel.setWarnTime("2027-03-01 09:00");
        dao.updateSchedule(hotel);
        // The remark set at insert must survive the update along with the two changed fields.
        ScheduleBean saved = dao.getSchedule(hotel.getPrimaryId());
        assertEquals("1", saved.getIsFinish());
        assertEquals("2027-03-01 09:00", saved.getWarnTime());
        assertEquals("先看场地", saved.getRemark());

        // Reset sets the finish flag back to 0 and clears the warn time, but keeps the row.
        dao.resetSchedule();
        saved = dao.getSchedule(hotel.getPrimaryId());
        assertEquals("0", saved.getIsFinish());
        assertNull(saved.getWarnTime());
        // An id that was never inserted returns null.
        assertNull(dao.getSchedule("999"));
    }
}
