package com.android.jsbcmasterapp.user;

import android.content.Context;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user centre's own server calls. Replies are {code, message, data}; the listener gets the
 * reply's code and message, or -1 when the request failed.
 */
public class UserBiz {

    public static UserBiz getInstance() {
        return UserBizInstance.userBiz;
    }

    private static final class UserBizInstance {
        private static final UserBiz userBiz = new UserBiz();
    }

    /** Has the server text a login code to the phone. */
    public void sendValidateCode(final Context context, String phone, final OnHttpRequestListener<String> listener) {
        try {
            ApiRequest.getInstace().postJsonCall(context, Urls.SEND_CODE, new JSONObject().put("phone", phone), true, new ApiRequest.OnResponeListener() {
                @Override
                public void onFailure(int code, String result) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }

                @Override
                public void onSuccess(int code, String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        listener.onResult(JsonUtils.validIntIsNull(json, "code"), JsonUtils.validStringIsNull(json, "message"), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(-1, null);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
