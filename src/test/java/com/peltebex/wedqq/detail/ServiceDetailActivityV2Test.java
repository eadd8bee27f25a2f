package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.click.NoDoubleClickListener;
import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The service detail's booking: the user's name and phone are typed in the dialog and sent. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityV2Test {

    // Job: booking a service from its page: the empty name is refused, a typed name and phone are sent and the
    // success shows.
    @Test
    public void bookingTakesTheTypedNameAndPhone() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/banner/alt': {'action': 'list', 'collection': 'banners', 'list': 'list'},"
                + "  'api/destination/service/alt': {'action': 'one', 'collection': 'services'},"
                + "  'crm/common/track': {'action': 'add', 'collection': 'tracks'}},"
                + " 'records': {'services': [{'id': '1', 'name': '海岛套系', 'picture': [{'path': 'p1'}]}, {'id': '2', 'name': '草坪套系', 'picture': []}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity services = Robolectric.buildActivity(Activity.class).create().get();
            ServiceDetailActivityV2.start(services, "2");
            final ServiceDetailActivityV2 detail = Robolectric.buildActivity(ServiceDetailActivityV2.class,
                    shadowOf(services).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> detail.serviceInfo != null);
            detail.findViewById(R.id.ll_call).performClick();
            Dialog booking = ShadowDialog.getLatestDialog();
            EditText name = booking.findViewById(R.id.et_name);
            EditText phone = booking.findViewById(R.id.et_phone);
            assertEquals("", name.getText().toString());
            assertEquals("请输入称呼", name.getHint().toString());
            assertEquals(InputType.TYPE_CLASS_PHONE, phone.getInputType() & InputType.TYPE_MASK_CLASS);

            booking.findViewById(R.id.tv_confirm).performClick();
            assertEquals("请输入称呼", ShadowToast.getTextOfLatestToast());
            name.setText("李雷");
            phone.setText("13800138000");
            Thread.sleep(NoDoubleClickListener.DOUBLE_CLICK_INTERVAL + 100);
            booking.findViewById(R.id.tv_confirm).performClick();
            ServerReplies.until(() -> !booking.isShowing());
            assertFalse(booking.isShowing());
            assertEquals("操作成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
