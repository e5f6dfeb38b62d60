/*
 * Runs the account-side requests through one shared instance: image upload, file upload to Qiniu
 * storage, deleting reading history or favourites, the address tree, login and user info. Each
 * call goes through ApiRequest, parses a JSON reply carrying code, message and data, and reports
 * to an optional listener. Network failures and unparsable replies reach the listener with the
 * "no_net" text, as code -1 everywhere except a network failure in login, which passes
 * ApiRequest's code on. File upload has two stages: upLoadImageQiNiu uploads at once when given a
 * token, otherwise getUploadToken fetches one first, and upLoadQiNiu sends the file through
 * MyApplication.uploadManager. Login stores the token and then calls getUserInfo, which caches the
 * user in MyApplication, saves name and photo, and broadcasts.
 */
package com.android.jsbcmasterapp.model.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.model.AreaBean;
import com.android.jsbcmasterapp.model.me.model.CityBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.MD5;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeBiz {

    //默认都是使用七牛云
    public final static int UPLOADTYPE_SERVER_ALI = 1;
    /**
     * Sent as uploadType in the token query by every overload that takes no server argument.
     */
    public final static int UPLOADTYPE_SERVER_QINIU = 3;


    /**
     * Values for uploadFileType, which is sent as fileType in the token query and passed to
     * getQiNiuKey to name the stored file.
     */
    public final static int UPLOAD_FILE_TYPE_IMAGE = 1;
    public final static int UPLOAD_FILE_TYPE_VIDEO = 2;
    public final static int UPLOAD_FILE_TYPE_AUDIO = 3;


    /**
     * Returns the holder's instance; the JVM initializes MeBizInstance on first access, so the
     * instance is built once, lazily and without locking here.
     */
    public static MeBiz getInstance() {
        return MeBiz.MeBizInstance.meBiz;
    }

    public static final class MeBizInstance {
        public static final MeBiz meBiz = new MeBiz();
    }


    /**
     * 上传处理
     *
     * @param context
     * @param path
     * @param listener
     */
    public void upLoadImage(Context context, String path, OnHttpRequestListener<String> listener) {
        // Any reply that parses goes to the listener with the server's own code, message and raw
        // data string, so a server-side error code arrives through onResult, not onFailure.
        ApiRequest.getInstace().upload(Urls.UPlOAD_IMAGE, path, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String jsonData = JsonUtils.validStringIsNull(json, "data");
                    int resCode = JsonUtils.validIntIsNull(json, "code");
                    String message = JsonUtils.validStringIsNull(json, "message");
                    if (listener != null) {
                        listener.onResult(resCode, message, jsonData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not JSON is handled as a network failure, so the listener
                    // sees -1 and the no_net text.
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 删除阅读记录或取消收藏
     *
     * @param context
     * @param type
     * @param listener
     */
    public void deleteRecord(Context context, int type, ArrayList<String> globalIds, OnHttpRequestListener<BaseBean> listener) {
        // Type 2 deletes reading history; any other value, e.g. 0 or 1, cancels favourites.
        String url = type == 2 ? Urls.DELETE_HISTORY : Urls.CANCALCOLLECTION;
        JSONArray array = new JSONArray();
        // A null or empty list still sends a request, with an empty globalIds array.
        if (globalIds != null) {
            if (globalIds.size() > 0){
                for (int i = 0; i < globalIds.size(); i++) {
                    array.put(globalIds.get(i));
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        // If this put fails, the error is only logged and the request still goes out, without
        // globalIds.
        try {
            jsonObject.put("globalIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, url, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resCode = JsonUtils.validIntIsNull(json, "code");
                    String message = JsonUtils.validStringIsNull(json, "message");
                    if (listener != null) {
                        // Only code and message are reported; data is always null for this call.
                        listener.onResult(resCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    public void getUploadToken(Context context, final int uploadFileType, final String path, final String key, int uploadType, final OnHttpUpLoadQiNiuListener<String> listener) {

        // The query is built by plain concatenation, e.g. file type 1, key k and server 3 give
        // ?fileType=1&fileName=k&uploadType=3.
        ApiRequest.getInstace().
                getCall(context, Urls.UPLOAD_TOKEN + "?" + "fileType=" + uploadFileType + "&fileName=" + key + "&uploadType=" + uploadType, true, new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int code, String result) {
                        if (listener != null) {
                            listener.onResult(-1, context.getString(Res.getStringID("no_net")), null, null, null, null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject data = json.optJSONObject("data");
                            // token, url and imageUrl come from the nested data object; url and
                            // imageUrl are later handed back to the listener on success.
                            String token = JsonUtils.validStringIsNull(data, "token");
                            String url = JsonUtils.validStringIsNull(data, "url");//图片，视频播放链接地址
                            String videoShotUrl = JsonUtils.validStringIsNull(data, "imageUrl");//视频截图的地址
                            // The upload starts only when checkStringIsNull accepts the token;
                            // otherwise the listener gets the same -1 result as a network failure.
                            if (JsonUtils.checkStringIsNull(token)) {
                                upLoadQiNiu(path, key, token, url, videoShotUrl, listener);
                            } else {
                                onFailure(-1, null);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            onFailure(-1, null);
                        }
                    }
                });


    }

    /**
     * 上传处理
     *
     * @param context
     * @param path
     * @param listener
     */
    public void upLoadImageQiNiu(Context context, final int uploadFileType, String path, OnHttpUpLoadQiNiuListener<String> listener) {
        // The three short overloads fill token, url and shot url with empty strings and, where
        // missing, the server with UPLOADTYPE_SERVER_QINIU, then call the full overload.
        upLoadImageQiNiu(context, uploadFileType, path, "", "", "", UPLOADTYPE_SERVER_QINIU, listener);
    }

    public void upLoadImageQiNiu(Context context, final int uploadFileType, String path, int server, OnHttpUpLoadQiNiuListener<String> listener) {
        upLoadImageQiNiu(context, uploadFileType, path, "", "", "", server, listener);
    }

    public void upLoadImageQiNiu(Context context, final int uploadFileType, String path, String token, String imgurl, String videoShotUrl, final OnHttpUpLoadQiNiuListener<String> listener) {
        upLoadImageQiNiu(context, uploadFileType, path, token, imgurl, videoShotUrl, UPLOADTYPE_SERVER_QINIU, listener);
    }

    //上传成功后，OnHttpUpLoadQiNiuListener的参数，第一个是token，第二个是生成的文件访问url，第三个是视频截图地址
    public void upLoadImageQiNiu(Context context, final int uploadFileType, String path, String token, String imgurl, String videoShotUrl, int server, final OnHttpUpLoadQiNiuListener<String> listener) {
        // name is the storage key for the file, derived by getQiNiuKey from the path and file
        // type; it is also sent as fileName when a token must be fetched.
        String name = NewsHolderUtil.getQiNiuKey(path, uploadFileType);
        //没有token时向服务器获取
        if (JsonUtils.checkStringIsNull(token)) {
            upLoadQiNiu(path, name, token, imgurl, videoShotUrl, listener);
        } else {
            // When a token is fetched, the url and imageUrl from the token reply take the place of
            // the imgurl and videoShotUrl passed here.
            getUploadToken(context, uploadFileType, path, name, server, listener);
        }

    }

    /**
     * Sends the file at path under key name; on success the listener gets code 200 with token,
     * imgurl, videoShotUrl and the file's address, on failure -1 with four empty strings.
     */
    public void upLoadQiNiu(final String path, String name, final String token, final String imgurl, final String videoShotUrl, final OnHttpUpLoadQiNiuListener<String> listener) {

        // Only a progress handler is set; each percent the SDK reports is logged and forwarded to
        // listener.onProgress.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.i("QINIU", "a 七牛上传progress:" + percent + "\n" + key);
                        listener.onProgress(percent);
                    }
                }, null);
        // Uses the upload manager held by MyApplication, so that must be created before any
        // upload.
        MyApplication.uploadManager.put(new File(path), name, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //文件访问地址 = imgurl + key
                        if (info.isOK()) {
                            if (listener != null) {
                                // The address is imgurl joined directly to key, e.g. "base/" and
                                // "a.jpg" give "base/a.jpg", so imgurl must carry its own trailing
                                // separator.
                                listener.onResult(200, "上传成功", token, imgurl, videoShotUrl, imgurl + key);
                            }
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            if (listener != null) {
                                listener.onResult(-1, "上传失败", "", "", "", "");
                            }
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, uploadOptions);
    }


    public void getAddress(Context context, OnHttpRequestListener<List<ProvinceBean>> listener) {
        // Any reply that parses reaches the listener as code 200, whatever code the server sent;
        // data is null when checkStringIsNull rejects the list or it is empty.
        ApiRequest.getInstace().getCall(context, Urls.ADDRESS, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resCode = JsonUtils.validIntIsNull(json, "code");
                    String message = JsonUtils.validStringIsNull(json, "message");
                    String dataStr = JsonUtils.validStringIsNull(json, "data");
                    List<ProvinceBean> data = analysisAddressData(dataStr);
                    if (listener != null) {
                        listener.onResult(200, message, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Parses the province level: each element holds an address object and a subAddressList string
     * of cities, which is parsed one level down the same way. Returns null, not an empty list, for
     * rejected input or an empty array.
     */
    private List<ProvinceBean> analysisAddressData(String datas) throws JSONException {
        if (JsonUtils.checkStringIsNull(datas)) {
            JSONArray provices = new JSONArray(datas);
            int provciesSize = provices.length();
            List<ProvinceBean> provinceBeans = new ArrayList<>();
            if (provciesSize > 0) {
                for (int i = 0; i < provciesSize; i++) {
                    ProvinceBean provinceBean = new ProvinceBean();
                    // An element that is not an object makes province null and the next call
                    // throw; getAddress's catch turns that into a failure result.
                    JSONObject province = provices.optJSONObject(i);
                    JSONObject addressProvice = province.optJSONObject("address");
                    provinceBean.id = JsonUtils.validIntIsNull(addressProvice, "id");
                    provinceBean.geo_Level = JsonUtils.validIntIsNull(addressProvice, "geo_Level");
                    provinceBean.name = JsonUtils.validStringIsNull(addressProvice, "name");
                    provinceBean.parentID = JsonUtils.validIntIsNull(addressProvice, "parentID");
                    String cityList = JsonUtils.validStringIsNull(province, "subAddressList");
                    provinceBean.cityList = analysisSubListAddress(cityList);
                    provinceBeans.add(provinceBean);
                }
                return provinceBeans;
            }
        }
        return null;
    }

    /**
     * Same shape one level down: each city's subAddressList becomes its areaList, and null is
     * returned for rejected input or an empty array.
     */
    private List<CityBean> analysisSubListAddress(String datas) throws JSONException {
        if (JsonUtils.checkStringIsNull(datas)) {
            JSONArray citys = new JSONArray(datas);
            int citysSize = citys.length();
            List<CityBean> cityBeans = new ArrayList<>();
            if (citysSize > 0) {
                for (int i = 0; i < citysSize; i++) {
                    CityBean cityBean = new CityBean();
                    JSONObject city = citys.optJSONObject(i);
                    JSONObject addressCity = city.optJSONObject("address");
                    cityBean.id = JsonUtils.validIntIsNull(addressCity, "id");
                    cityBean.geo_Level = JsonUtils.validIntIsNull(addressCity, "geo_Level");
                    cityBean.name = JsonUtils.validStringIsNull(addressCity, "name");
                    cityBean.parentID = JsonUtils.validIntIsNull(addressCity, "parentID");
                    String areaList = JsonUtils.validStringIsNull(city, "subAddressList");
                    cityBean.areaList = analysisSubAddress(areaList);
                    cityBeans.add(cityBean);
                }
                return cityBeans;
            }
        }
        return null;
    }

    private List<AreaBean> analysisSubAddress(String datas) throws JSONException {
        if (JsonUtils.checkStringIsNull(datas)) {
            JSONArray areass = new JSONArray(datas);
            int areassSize = areass.length();
            List<AreaBean> areaBeans = new ArrayList<>();
            if (areassSize > 0) {
                for (int i = 0; i < areassSize; i++) {
                    // Areas are the leaves: each element is mapped as a whole by Gson, with no
                    // address wrapper read, so AreaBean's fields take their values from the
                    // element's top-level keys.
                    areaBeans.add(HomBiz.gson.fromJson(areass.optJSONObject(i).toString(), AreaBean.class));
                }
                return areaBeans;
            }
        }
        return null;
    }


    /**
     * Builds the login body from the arguments and hands it to the JSON overload; type is sent as
     * platform and later read back for token parsing.
     */
    public void login(Context context, int type, String userName, String pwd, String vercode, String nickName, String headUrl, String headThumUrl, OnHttpRequestListener<String> listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", type);
            jsonObject.put("credentials", userName);
            // The password is sent as the upper-cased result of MD5.Md5; for a null or empty pwd
            // the value is null, and org.json's put then leaves the key out.
            jsonObject.put("password", TextUtils.isEmpty(pwd) ? null : MD5.Md5(pwd).toUpperCase());
            jsonObject.put("uuid", vercode);
            jsonObject.put("userName", nickName);
            jsonObject.put("userPhoto", headUrl);
            jsonObject.put("userThumbnail", headThumUrl);
            login(context, jsonObject, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void login(Context context, JSONObject jsonObject, OnHttpRequestListener<String> listener) {
        ApiRequest.getInstace().postJsonCall(context, Urls.LOGIN, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                if (listener != null) {
                    listener.onResult(code, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    // parseToken reads the reply using the request's platform and returns the
                    // result code; 0 counts as success and sets the user alias from the stored
                    // uid.
                    int resCode = TokenUtils.getInstance().parseToken(context, result, jsonObject.getInt("platform"));
                    if (resCode == 0) {
                        MyApplication.setUserAlias(Utils.obtainData(context, "uid", null));
                    }
                    JSONObject json = new JSONObject(result);
                    // The userId is read whatever resCode is, so a failed login can still pass
                    // data on.
                    String data = JsonUtils.validStringIsNull(json.optJSONObject("data"), "userId");
                    String message = JsonUtils.validStringIsNull(json, "message");
                    // Called with a null listener before the caller hears back, so it only
                    // refreshes the cached user, the saved name and photo and the broadcast, and
                    // its logout branch cannot run.
                    getUserInfo(context, null);
                    if (listener != null) {
                        listener.onResult(resCode, message, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }


    public void getUserInfo(Context context, OnHttpRequestListener<UserInfoBean> listener) {
        // Without a login, the listener gets -1 with the no_net text and no request is made.
        if (!Configs.isLogin(context)) {
            if (listener != null) {
                listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }
            return;
        }
        ApiRequest.getInstace().getCall(context, Urls.USERINFO, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resCode = JsonUtils.validIntIsNull(json, "code");
                    String message = JsonUtils.validStringIsNull(json, "message");
                    String data = JsonUtils.validStringIsNullNoDecode(json, "data");
                    // Gson returns null for a null or empty data string, which is how userInfoBean
                    // ends up null.
                    UserInfoBean userInfoBean = HomBiz.gson.fromJson(data, UserInfoBean.class);
                    // A refused session comes with no data.
                    if (userInfoBean != null) {
                        // Tokens are copied from local storage into the bean, not taken from the
                        // reply.
                        userInfoBean.token = Utils.obtainData(context, "token", null);
                        userInfoBean.refreshToken = Utils.obtainData(context, "refresh_token", null);
                    }
                    // These writes and the broadcast happen for every reply that parses, so a
                    // reply without a user clears the cached bean and saves an empty name and
                    // photo.
                    MyApplication.userInfoBean = userInfoBean;
                    Utils.saveData(context, "username", userInfoBean == null ? "" : userInfoBean.userName);
                    Utils.saveData(context, "user_photo", userInfoBean == null ? "" : userInfoBean.userPortrait);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_getuserdata_action"));

                    if (listener != null) {
                        // With a listener, a non-200 code logs out and the listener is not called;
                        // without one, a non-200 code leaves the session as it is.
                        if (resCode == 200) {
                            listener.onResult(resCode, message, userInfoBean);
                        } else {
                            logout(context);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /** Ends the login on this device: the session the server refused, or the user's own logging out. */
    public void logout(Context context) {
        // Clears the stored tokens first; LocalBroadcastManager.sendBroadcast only queues delivery
        // to the main thread, so when logout runs there, receivers also see the alias and cached
        // user already cleared.
        TokenUtils.getInstance().clearToken(context);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.userlogin.action"));
        MyApplication.setUserAlias(null);
        MyApplication.userInfoBean = null;
        //剔除登录
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
    }
}
