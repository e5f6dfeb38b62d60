/*
 * Sends HTTP calls through one Retrofit client that reads every response as a plain string. init
 * builds the OkHttp client with SSL settings, a header interceptor and 10-second timeouts, and it
 * must run first because service stays null until then. getCall and postJsonCall pass through
 * TokenUtils' expiry check, then send the request with a bearer token and, if asked, a signed URL.
 * A 401 is retried after fetching a token and a 403 is sent once more. MyCallBack turns each
 * Retrofit result into a listener callback, and when the server reports an expired signing
 * timestamp it stores the clock offset in timeStampExtra and re-sends the call once.
 */
package com.android.jsbcmasterapp.utils.retrofit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.config.SSLSocketClient;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRequest {
    public static String HTTPREQUEST_HEADER_TOKEN = "Bearer ";
    private Retrofit retrofit;
    private ApiService service;
    private Context context;

    /**
     * Offset in seconds between the server and device clocks, shared by all calls. MyCallBack
     * writes it and getUrl passes it into URL signing, and it stays 0 until a server reports an
     * expired signature.
     */
    public static int timeStampExtra;

    private static final class ApiRequestInstance {
        private static final ApiRequest instance = new ApiRequest();
    }

    public static ApiRequest getInstace() {
        return ApiRequestInstance.instance;
    }

    /**
     * The context is kept for upload and for the App-Version header. On API 21 and 22 the WebView
     * is built from a fresh configuration context instead. Its user agent plus Utils.getUA is
     * captured once here and sent with every request.
     */
    public void init(final Context context, String baseUrl) {
        this.context = context;
        Context currCtx = context;
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22) {
            currCtx = context.createConfigurationContext(new Configuration());
        }
        WebView webView = new WebView(currCtx);
        //原生webview用于获取ua值
        final String ua = webView.getSettings().getUserAgentString() + Utils.getUA(context);
        System.out.println("*********ua:" + ua);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Passes the builder by reflection to a module's initInterceptor action. Any exception,
        // for example when that module is absent, is printed, and init continues.
        try {
            String actionName = "initInterceptor";
            Class[] param = {OkHttpClient.Builder.class};
            Object[] object = {builder};
            AppReportUtils.modelInit(context, ModuleConfig.modulesMap.get("doraemonkit").modelName,
                    actionName, param, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(context))
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        builder.addInterceptor(new Interceptor() {//统一处理header添加应用版本
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // 请求定制：添加请求头
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("client", "android")
                        .addHeader("App-Version", ApiRequest.obtainCurrentVersion(context))
                        .addHeader("ua", ua);
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        builder.connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);
        // ScalarsConverterFactory delivers bodies as String, which matches the Call<String> that
        // every ApiService call here returns.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(builder.build())
                .build();
        service = retrofit.create(ApiService.class);

    }

    public interface OnResponeListener {
        void onFailure(int errorCode, String msg);

        void onSuccess(int errorCode, String result);
    }

    /**
     * Returns null when the context is null or the package lookup fails.
     */
    public static String obtainCurrentVersion(Context context) {
        String currentVersion = null;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                currentVersion = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return currentVersion;
    }

    /**
     * When secret is false the URL is returned unchanged. Signed requests go through
     * AntiTheftUtils.transform with the current timeStampExtra, and for POST the JSON body is
     * passed in too.
     */
    private String getUrl(String url, JSONObject params, boolean secret) {
        if (secret) {
            if (params == null) {
                url = AntiTheftUtils.transform(url, timeStampExtra);
            } else {
                url = AntiTheftUtils.transform(url, params, timeStampExtra);
            }
        }
        return url;
    }

    private String getToken(Context context) {
        return ApiRequest.HTTPREQUEST_HEADER_TOKEN + Utils.obtainData(context, "token", "");
    }

    public void getCall(Context context, String url, OnResponeListener listener) {
        getCall(context, url, true, listener);
    }

    public void getCall(Context context, String url, boolean needSecret, OnResponeListener listener) {
        getCall(context, url, needSecret, true, null, listener);
    }

    /**
     * An update from the token observable is handled like onResult, so either path sends the
     * request. A 401 or a 403 is retried only once, because the retry uses the caller's own
     * listener, and a second refusal therefore goes straight to the caller. The retry sends the
     * same token argument; when that is empty, getToken reads the stored value again at send time.
     */
    public void getCall(final Context context, final String url, final boolean needSecret,
                        final boolean needCheckIsExpire, final String token, final OnResponeListener listener) {
        TokenUtils.getInstance().checkExpireAndRequest(context, needCheckIsExpire, new TokenUtils.OnTokenListener() {
            @Override
            public void update(Observable observable, Object data) {
                onResult(0, null, null);
            }

            @Override
            public void onResult(int retCode, String retToken, Object type) {
                requestGetCall(context, url, needSecret, token, new OnResponeListener() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (401 == errorCode) {
                            TokenUtils.getInstance().reGetToken(context, new TokenUtils.OnTokenListener() {
                                @Override
                                public void onResult(int retCode, String newToken, Object type) {
                                    requestGetCall(context, url, needSecret, token, listener);
                                }

                                @Override
                                public void update(Observable observable, Object data) {
                                    onResult(0, null, null);
                                }
                            });
                        } else if (403 == errorCode) {//签名错误: sent once more; a second refusal reaches the caller
                            requestGetCall(context, url, needSecret, token, listener);
                        } else {
                            listener.onFailure(errorCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess(int errorCode, String result) {
                        listener.onSuccess(errorCode, result);
                    }
                });
            }
        });

    }

    private void requestGetCall(final Context context, final String url, final boolean needSecret,
                                final String token, final OnResponeListener listener) {
        if (service == null || TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http://") && !url.startsWith("https://")) return;
        Call<String> call = service.getCall(getUrl(url, null, needSecret),
                TextUtils.isEmpty(token) ? getToken(context) : token);
        call.enqueue(new MyCallBack(url, listener));
    }

    public void postJsonCall(Context context, final String url, final JSONObject json,
                             boolean needSecret, final OnResponeListener listener) {
        postJsonCall(context, url, json, needSecret, true, null, listener);
    }

    public void postJsonCall(final Context context, final String url, final JSONObject json,
                             final boolean needSecret, final boolean needCheckIsExpire, final String token,
                             final OnResponeListener listener) {
        TokenUtils.getInstance().checkExpireAndRequest(context, needCheckIsExpire, new TokenUtils.OnTokenListener() {
            @Override
            public void update(Observable observable, Object data) {
                // Unlike getCall, this observer removes itself from TokenUtils before sending, so
                // a later notification cannot send the same POST again.
                TokenUtils.getInstance().deleteObserver(this);
                onResult(0, null, null);
            }

            @Override
            public void onResult(int retCode, String retToken, Object type) {
                requestPostJsonCall(context, url, json, needSecret, token, new OnResponeListener() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (401 == errorCode) {
                            TokenUtils.getInstance().reGetToken(context, new TokenUtils.OnTokenListener() {
                                @Override
                                public void onResult(int retCode, String newToken, Object type) {
                                    requestPostJsonCall(context, url, json, needSecret, token, listener);
                                }

                                @Override
                                public void update(Observable observable, Object data) {
                                    onResult(0, null, null);
                                }
                            });
                        } else if (403 == errorCode) {//签名错误: sent once more; a second refusal reaches the caller
                            requestPostJsonCall(context, url, json, needSecret, token, listener);
                        } else {
                            listener.onFailure(errorCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess(int errorCode, String result) {
                        listener.onSuccess(errorCode, result);
                    }
                });
            }
        });

    }

    /**
     * Applies the same silent guards as requestGetCall. json must be non-null because its text
     * forms both the request body and the label passed to MyCallBack.
     */
    public void requestPostJsonCall(Context context, final String url, final JSONObject json,
                             boolean needSecret, String token, final OnResponeListener listener) {
        if (service == null || TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http://") && !url.startsWith("https://")) return;
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json.toString());
        Call<String> call = service.postJsonCall(
                getUrl(url, json, needSecret),
                body,
                JsonUtils.checkStringIsNull(token) ? token : getToken(context));
        call.enqueue(new MyCallBack(url + "****" + json.toString(), listener));
    }

    /**
     * Neither upload variant runs the token expiry check, URL signing or URL guards. Both use the
     * context saved by init, and if init has not run, service is null and the call throws.
     */
    public void upload(String url, String filePath, ApiRequest.OnResponeListener listener) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file is sent as a single multipart part named "file" that carries the file's own
        // name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<String> call = service.upload(url, body, getToken(context));
        call.enqueue(new MyCallBack(url, listener));
    }

    public void upload(String url, File file, final ApiRequest.OnResponeListener listener) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<String> call = service.upload(url, body, getToken(context));
        call.enqueue(new MyCallBack(url, listener));
    }

    /**
     * One instance is created per request. requestTime counts timestamp re-sends, so the header
     * check runs only on the first response.
     */
    private class MyCallBack implements Callback<String> {
        String url;
        ApiRequest.OnResponeListener listener;
        private int requestTime;

        public MyCallBack(String url, ApiRequest.OnResponeListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
            int httpCode = 0;
            // The re-sent call reuses this same callback with requestTime at 1, so it skips this
            // block and cannot loop.
            if (requestTime == 0) {
                Headers headers = response.raw().headers();
                if (headers != null && headers.size() > 0) {
                    String checkSignTimestampExpired = null;
                    int checkSignTimestamp = 0;
                    for (int i = 0; i < headers.size(); i++) {
                        String key = headers.name(i);
                        if (JsonUtils.checkStringIsNull(key)) {
                            // Header names are compared in lower case. A non-numeric
                            // x-checksigntimestamp value makes Integer.parseInt throw.
                            if (key.toLowerCase().equals("x-checksigntimestampexpired")) {
                                checkSignTimestampExpired = headers.get(key);
                            }
                            if (key.toLowerCase().equals("x-checksigntimestamp")) {
                                checkSignTimestamp = Integer.parseInt(headers.get(key));
                            }
                        }
                    }
                    if ("1".equals(checkSignTimestampExpired)) {
                        requestTime++;
                        // Example: a header value of 1000 with a device clock of 990 seconds gives
                        // timeStampExtra 10 and serverTimeDiff 10000 ms. clone() is needed because
                        // a Retrofit Call can be executed only once.
                        timeStampExtra = checkSignTimestamp - (int) (System.currentTimeMillis() / 1000);
                        BaseApplication.serverTimeDiff=timeStampExtra * 1000;//将服务器交验时间通过application分发
                        call.clone().enqueue(this);
                        return;
                    }
                    // A nonzero x-checksigntimestamp on a response that is not being re-sent marks
                    // a 403 below as a signing failure.
                    httpCode = checkSignTimestamp;
                }
            }

            int status = response.code();
            if (listener != null) {
                // Only a 401, or a 403 carrying that header, goes to onFailure, where the retry
                // logic lives. Every other status goes to onSuccess, with 200 mapped to 0 and
                // codes such as 500 passed unchanged. Retrofit's body() is null for non-2xx
                // responses, so those calls get a null result.
                if ((status == 401) || (status == 403 && httpCode != 0)) {
                    listener.onFailure(status, response.body());
                } else {
                    listener.onSuccess(200 == status ? 0 : status, response.body());
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Network errors and other call failures are reported through onSuccess with code -1
            // and a null body, so callers must check the code rather than rely on onFailure.
            if (listener != null) listener.onSuccess(-1, null);
        }
    }
}
