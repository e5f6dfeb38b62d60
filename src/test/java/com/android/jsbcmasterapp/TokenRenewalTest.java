package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The rule every login-bound call rests on: a refused (401) token is renewed and the call retried. */
@RunWith(RobolectricTestRunner.class)
public class TokenRenewalTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aRefusedTokenIsRenewedAndTheCallRetried() throws Exception {
        StubServer server = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        String[] expired = server.issueToken("1001", -1);
        Utils.saveData(app, "token", expired[0]);
        Utils.saveData(app, "refresh_token", expired[1]);
        ApiRequest.getInstace().init(app, Urls.SERVER);
        final String[] reply = new String[2];
        ApiRequest.getInstace().getCall(app, Urls.USERINFO, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                reply[0] = "failure " + errorCode;
            }

            @Override
            public void onSuccess(int errorCode, String result) {
                reply[0] = "success " + errorCode;
                reply[1] = result;
            }
        });
        Backend.await(() -> reply[0] != null);
        assertEquals("success 0", reply[0]);
        assertTrue(reply[1].contains("新闻读者"));
        assertNotEquals(expired[0], Utils.obtainData(app, "token", ""));
        assertEquals(Integer.valueOf(2), server.hits.get("GET /api/account/userInfo"));
    }

    @Test
    public void withoutARefreshTokenTheSecondRefusalReachesTheCaller() throws Exception {
        StubServer server = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Utils.saveData(app, "token", server.issueToken("1001", -1)[0]);
        Utils.saveData(app, "refresh_token", "");
        ApiRequest.getInstace().init(app, Urls.SERVER);
        final String[] reply = new String[1];
        ApiRequest.getInstace().getCall(app, Urls.USERINFO, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                reply[0] = "failure " + errorCode;
            }

            @Override
            public void onSuccess(int errorCode, String result) {
                reply[0] = "success " + errorCode;
            }
        });
        Backend.await(() -> reply[0] != null);
        assertEquals("failure 401", reply[0]);
    }
}
