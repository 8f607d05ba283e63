/*
 * Runs the SipCall service under Robolectric and exercises two of its receivers. In the first
 * test, a call invite pushed through AppDriver's fake server makes the service try a SIP
 * registration. That registration fails because no SIP stack connects, and the service reports
 * sip_call_register_failure back to the inviting peer. The test polls the server's call-status
 * list until that report shows up. In the second test, the shadow TelephonyManager's call state is
 * set and ACTION_PHONE_STATE_CHANGED is broadcast, so isCallActive follows the phone ringing and
 * going idle.
 */
package com.youth.weibang.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.youth.weibang.AppDriver;
import com.youth.weibang.data.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The call service's receivers: the SIP stack's registration broadcast (answered here with a
 * failure, the stack connecting nothing) and the phone's state broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class SipStateReceiverTest {

    private AppDriver driver;
    private ServiceController<SipCall> service;
    private SipCall sipCall;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13814000003", "sip003", "孙女士");
        // The service is only created, never started or bound; the receivers tested here already
        // answer after create().
        service = Robolectric.buildService(SipCall.class).create();
        sipCall = service.get();
    }

    @After
    public void tearDown() {
        driver.destroy();
        // The driver is destroyed first, then the service.
        service.destroy();
    }

    @Test
    public void anInviteFromAPeerIsAnsweredWithTheFailedRegistration() throws Exception {
        String peer = "peer-13814000004";
        // the peer's invite, pushed by the server
        AppDriver.serverData("callstatus.send.callStatus", new JSONObject().put("toUid", UserSession.getMyUid())
                .put("my_uid", peer).put("status", "api_call_invite").put("enter_type", 0));
        AppDriver.await("the registration failure to reach the peer", () -> {
            try {
                // The server's call-status list, filtered to reports sent to the peer with the
                // failure status.
                JSONArray sent = (JSONArray) AppDriver.serverData("callstatus.list.callStatus",
                        new JSONObject().put("toUid", peer).put("status", "sip_call_register_failure"));
                return sent.length() > 0;
            } catch (Exception e) {
                // The lambda cannot throw checked JSON exceptions, so they are rethrown as
                // AssertionError and fail the test.
                throw new AssertionError(e);
            }
        });
        // The service took the remote uid from the invite's my_uid.
        assertEquals(peer, sipCall.getRemoteUid());
    }

    @Test
    public void thePhonesStateCountsAsABusyLine() {
        assertFalse(sipCall.isCallActive());
        // A ringing phone counts as an active call even though no SIP call exists, so the line
        // reads as busy.
        phoneState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(sipCall.isCallActive());
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(sipCall.isCallActive());
    }

    private void phoneState(int state) {
        Context app = AppDriver.app();
        // The shadow's state is set before the broadcast, so the receiver reads the new state when
        // it runs.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Runs the pending work on the main looper, so the receiver has handled the broadcast
        // before the assertion.
        AppDriver.idle();
    }
}
