package com.android.jsbcmasterapp.user;

import android.content.Context;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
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
            post(context, Urls.SEND_CODE, new JSONObject().put("phone", phone), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Sends the user's feedback: its text, the address of the uploaded picture ("" for none), the phone ("" for none). */
    public void submitSuggestion(Context context, String content, String imageUrl, String mobile, OnHttpRequestListener<BaseBean> listener) {
        try {
            post(context, Urls.SUGGESTION, new JSONObject().put("content", content).put("imageUrl", imageUrl).put("mobile", mobile), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Changes one field of the logged-in user's profile (userPortrait, gender, address). */
    public void updateUserInfo(Context context, String field, Object value, OnHttpRequestListener<String> listener) {
        try {
            post(context, Urls.UPDATE_USERINFO, new JSONObject().put(field, value), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private <T> void post(final Context context, String url, JSONObject json, final OnHttpRequestListener<T> listener) {
        ApiRequest.getInstace().postJsonCall(context, url, json, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject reply = new JSONObject(result);
                    listener.onResult(JsonUtils.validIntIsNull(reply, "code"), JsonUtils.validStringIsNull(reply, "message"), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }
}
