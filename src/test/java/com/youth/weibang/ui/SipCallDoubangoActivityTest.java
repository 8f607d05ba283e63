/*
 * Places an outgoing SIP call from the call screen and checks what the failure path leaves behind.
 * setUp signs in and creates the SipCall service through Robolectric, because the test runner does
 * not start services by itself. The activity is launched with caller extras, registration fails,
 * and the screen finishes. Destroying the driver then ends the call, after which the test reads
 * the statuses the server got for the callee and the one local call record.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.sip.SipCall;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * A weibang (SIP) call placed from the call screen. The SIP stack here connects nothing: its
 * registration fails, and the call ends on the code's own failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class SipCallDoubangoActivityTest {

    private AppDriver driver;
    /**
     * Built in setUp and destroyed after the driver in tearDown, so the service is still alive
     * while the call screen is torn down.
     */
    private ServiceController<SipCall> service;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13814000001", "sip001", "钱先生");
        // the call service, as the system creates it on SipCall.getInstance's startService
        service = Robolectric.buildService(SipCall.class).create();
    }

    @After
    public void tearDown() {
        driver.destroy();
        service.destroy();
    }

    @Test
    public void aCallWhoseRegistrationFailsIsCancelledAndRecorded() throws Exception {
        String peer = "peer-13814000002";
        // The caller flag is passed as the string "true", not a boolean. The enter type is passed
        // as the enum's ordinal, and the enter id is left empty.
        Intent intent = new Intent(AppDriver.app(), SipCallDoubangoActivity.class)
                .putExtra("Intent_Param_Is_Caller", "true")
                .putExtra("Intent_Param_Callee_UID", peer)
                .putExtra("weibang.intent.action.ENTER_ID", "")
                .putExtra("weibang.intent.action.ENTER_NAME", "联系人")
                .putExtra("weibang.intent.action.ENTER_TYPE", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
        SipCallDoubangoActivity call = driver.launch(SipCallDoubangoActivity.class, intent);

        AppDriver.awaitToast("语音电话注册失败");
        AppDriver.await(call, "the call screen to close", call::isFinishing);
        // Destroying the driver here, before the assertions, is what produces the cancel status
        // and the record checked below. tearDown destroys it again afterwards.
        driver.destroy();   // closing it ends the call (endCall)

        // what the peer was told: the invite, the failed registration, the cancel
        JSONArray sent = (JSONArray) AppDriver.serverData("callstatus.list.callStatus", new JSONObject().put("toUid", peer));
        // Statuses are gathered into a list so membership can be asserted in any order. The list's
        // text serves as the failure message.
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < sent.length(); i++) {
            statuses.add(sent.getJSONObject(i).optString("status"));
        }
        assertTrue(statuses.toString(), statuses.contains("api_call_invite"));
        assertTrue(statuses.toString(), statuses.contains("sip_call_register_failure"));
        assertTrue(statuses.toString(), statuses.contains("api_call_cancel"));

        // Exactly one record must exist. It is outgoing, names the callee uid, and is described as
        // a cancelled call.
        List<CallRecordDef> records = CallRecordDef.findAllOrderBy("id");
        assertEquals(1, records.size());
        assertEquals(peer, records.get(0).getUid());
        assertEquals("取消通话", records.get(0).getDescribe());
        assertEquals(CallRecordDef.CallInOrOut.CALL_OUT.ordinal(), records.get(0).getCallInOrOut());
    }
}
