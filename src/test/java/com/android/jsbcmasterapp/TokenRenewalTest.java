/*
 * Tests of how ApiRequest handles calls the stub server refuses. userInfo sets up the ApiRequest
 * singleton for Urls.SERVER, makes one GET and blocks until a callback fills in a reply string.
 * Each test starts the backend itself, stores token and refresh-token preferences, and checks the
 * reply together with the server's count of requests per route; tearDown stops the backend.
 */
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
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** GETs the user's info with the stored token: "success code body" or "failure code". */
    private String userInfo() throws Exception {
        // init runs before every call, so each test gets an ApiRequest pointed at the current
        // server.
        ApiRequest.getInstace().init(app, Urls.SERVER);
        // A one-element array lets the anonymous listener hand back its result, since it cannot
        // assign to a local.
        final String[] reply = new String[1];
        ApiRequest.getInstace().getCall(app, Urls.USERINFO, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                reply[0] = "failure " + errorCode;
            }

            @Override
            public void onSuccess(int errorCode, String result) {
                reply[0] = "success " + errorCode + " " + result;
            }
        });
        Backend.await(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void aRefusedTokenIsRenewedAndTheCallRetried() throws Exception {
        StubServer server = Backend.start();
        // A lifetime of -1 issues a pair that is already expired: element 0 is the access token,
        // element 1 the refresh token.
        String[] expired = server.issueToken("1001", -1);
        Utils.saveData(app, "token", expired[0]);
        Utils.saveData(app, "refresh_token", expired[1]);
        String reply = userInfo();
        assertTrue(reply, reply.startsWith("success 0 ") && reply.contains("新闻读者"));
        assertNotEquals(expired[0], Utils.obtainData(app, "token", ""));
        // Two hits means the refused first GET was sent again after renewal, and only once; the
        // stored token is replaced.
        assertEquals(Integer.valueOf(2), server.hits.get("GET /api/account/userInfo"));
    }

    @Test
    public void withoutARefreshTokenTheSecondRefusalReachesTheCaller() throws Exception {
        StubServer server = Backend.start();
        Utils.saveData(app, "token", server.issueToken("1001", -1)[0]);
        // With an empty refresh token there is no renewal, so the 401 reaches the caller.
        Utils.saveData(app, "refresh_token", "");
        assertEquals("failure 401", userInfo());
    }

    @Test
    public void aSignatureRefusedAgainReachesTheCallerAfterOneResend() throws Exception {
        StubServer server = Backend.start();
        Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
        // the server no longer knows the app's secret: every signature is refused (403)
        server.data.getJSONObject("apps").put("yangzhong", "another secret");
        assertEquals("failure 403", userInfo());
        // A 403 is resent once before the failure reaches the caller, giving two hits on the
        // route.
        assertEquals(Integer.valueOf(2), server.hits.get("GET /api/account/userInfo"));

        final String[] reply = new String[1];
        // The POST to the report route follows the same rule as the GET: one resend, then failure
        // 403.
        ApiRequest.getInstace().postJsonCall(app, Urls.REPORT, new org.json.JSONObject().put("globalId", "1"), true,
                new ApiRequest.OnResponeListener() {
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
        assertEquals("failure 403", reply[0]);
        assertEquals(Integer.valueOf(2), server.hits.get("POST /api/article/report"));
    }
}
