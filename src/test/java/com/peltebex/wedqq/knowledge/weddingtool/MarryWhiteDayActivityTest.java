package com.peltebex.wedqq.knowledge.weddingtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.weddingtool.bean.WedLuckBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.WhiteDayRangeBean;
import com.peltebex.wedqq.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import http.ResponseCallback;
import library.http.HLRequestParamsEntity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a wedding day: no picking before the server's range; birthdays, start day and cycle checked in turn, then the result screen opens with them. */
@RunWith(RobolectricTestRunner.class)
public class MarryWhiteDayActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    @Test
    public void pickedValuesGoToTheResultScreen() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        MarryWhiteDayActivity.launch(from);
        MarryWhiteDayActivity screen = Robolectric.buildActivity(MarryWhiteDayActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No range from the server yet: the pickers stay shut.
        screen.findViewById(R.id.tv_choose_birth_male).performClick();
        assertEquals("没有获取到结婚吉日信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, wheels(ShadowDialog.getLatestDialog()).size());
        answer(screen, "{\"iRet\":\"0\",\"info\":\"维护中\"}");
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
        answer(screen, "{\"iRet\":\"1\",\"data\":{\"start_day\":\"2026-01-01\",\"end_day\":\"2028-12-31\",\"calendar_end_day\":\"2028-12-31\"}}");

        String[] toasts = {"请选择男方生日", "请选择女方生日", "请选择计算日期", "请选择计算周期"};
        int[] fields = {R.id.tv_choose_birth_male, R.id.tv_choose_birth_female, R.id.tv_choose_start};
        int[][] dates = {{1990, 5, 20}, {1992, 2, 29}, {2027, 1, 1}};
        for (int i = 0; i < toasts.length; i++) {
            screen.findViewById(R.id.tv_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            if (i < fields.length) {
                Thread.sleep(650); // taps within 600 ms are ignored
                screen.findViewById(fields[i]).performClick();
                List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog());
                for (int w = 0; w < 3; w++) {
                    wheels.get(w).setValue(dates[i][w]);
                }
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
            }
            Thread.sleep(650);
        }
        assertEquals("1992-02-29", ((TextView) screen.findViewById(R.id.tv_choose_birth_female)).getText().toString());
        // A birthday can't be later than today.
        screen.findViewById(R.id.tv_choose_birth_male).performClick();
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
                wheels(ShadowDialog.getLatestDialog()).get(0).getMaxValue());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();

        screen.findViewById(R.id.tv_choose_time).performClick();
        Dialog cycle = ShadowDialog.getLatestDialog();
        wheels(cycle).get(0).setValue(1);
        confirm(cycle.getWindow().getDecorView()).performClick();
        assertEquals("半年内", ((TextView) screen.findViewById(R.id.tv_choose_time)).getText().toString());
        screen.findViewById(R.id.tv_order).performClick();
        ((EditText) screen.findViewById(R.id.et_name_male)).setText("林");
        ((EditText) screen.findViewById(R.id.et_name_female)).setText("陈");
        screen.findViewById(R.id.tv_submit).performClick();

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(WedLuckResultActivity.class.getName(), result.getComponent().getClassName());
        WedLuckBean bean = null;
        for (String key : result.getExtras().keySet()) {
            if (result.getExtras().get(key) instanceof WedLuckBean) {
                bean = (WedLuckBean) result.getExtras().get(key);
            }
        }
        assertEquals("林", bean.male_name);
        assertEquals("陈", bean.female_name);
        assertEquals("1990-05-20", bean.male_date);
        assertEquals("1992-02-29", bean.female_date);
        assertEquals("2027-01-01", bean.start_date);
        assertEquals("2", bean.range);
        assertEquals("engage", bean.action);
    }

    private static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            if (view.getParent() != null) {
                found.add((NumberPicker) view);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static View confirm(View view) {
        if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = confirm(((ViewGroup) view).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static void answer(MarryWhiteDayActivity screen, String json) throws IOException {
        Request request = new Request.Builder().url(ApiUrls.WHITE_DAY_TIME_RANGE).build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        new ResponseCallback(screen, "REQUEST_TIME_RANGE", WhiteDayRangeBean.class, screen, 3001, ApiUrls.WHITE_DAY_TIME_RANGE,
                new HLRequestParamsEntity()).onResponse(new OkHttpClient().newCall(request), response);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
