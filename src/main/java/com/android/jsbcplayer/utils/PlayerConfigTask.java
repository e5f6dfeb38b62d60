/*
 * Builds the player's controller layout from JSON on a background thread. doInBackground picks a
 * source (the bundled default asset, a remote URL, a named asset or inline JSON text),
 * getConfigValue parses its "data" object into a ControllerValueBean, and getControllerBean turns
 * each half, landscape and portrait block into regions of unit beans. Each constructor sets one of
 * two receivers. The callback is invoked during parsing on the worker thread, while a skin view
 * gets the bean in onPostExecute on the main thread.
 */
package com.android.jsbcplayer.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcplayer.beans.ControllerValueBean;
import com.android.jsbcplayer.beans.DefaultControllerBean;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.JSBCPlayerSkinView;
import com.android.jsbcplayer.interfaces.OnJSONConfigCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerConfigTask extends AsyncTask<String,String, ControllerValueBean> {
    /**
     * Set only by the skin-view constructor; when it is null, onPostExecute does nothing with the
     * result.
     */
    private JSBCPlayerSkinView playerSkinView ;
    /**
     * Set only by the callback constructor; its methods run on the background thread from inside
     * getConfigValue.
     */
    private OnJSONConfigCallBack configCallBack ;
    public PlayerConfigTask(OnJSONConfigCallBack configCallBack){
        this.configCallBack = configCallBack ;
    }

    public PlayerConfigTask(JSBCPlayerSkinView jsbcPlayerSkinView){
        playerSkinView = jsbcPlayerSkinView ;
    }


    @Override
    protected ControllerValueBean doInBackground(String... strings) {
        // No argument or an empty path falls back to the bundled default configuration asset.
        if(strings == null || strings.length == 0){
            return getConfigValue(getValueBeanByJson(MyApplication.instance.getApplicationContext(),SmallestViewKeys.PLAYER_DEFAULT_CONFIGURATION));
        }
        // Only the first argument is read.
        String path = strings[0];
        if(TextUtils.isEmpty(path)){
            return getConfigValue(getValueBeanByJson(MyApplication.instance.getApplicationContext(),SmallestViewKeys.PLAYER_DEFAULT_CONFIGURATION));
        }
        // Any path starting with "http", https included, is fetched over the network; "##" is this
        // class's failure prefix, so a failed fetch also falls back to the default asset.
        if(path.startsWith("http")){
            String netJson = getNetJsonValue(path);
            if(netJson.startsWith("##")){
                return getConfigValue(getValueBeanByJson(MyApplication.instance.getApplicationContext(),SmallestViewKeys.PLAYER_DEFAULT_CONFIGURATION));
            }
            return getConfigValue(netJson);
        }else {
            // A non-URL ending in ".json" is read as an asset path; any other text is parsed as
            // the JSON itself.
            if(path.endsWith(".json")){
                return getConfigValue(getValueBeanByJson(MyApplication.instance.getApplicationContext(),path));
            }else {
                return getConfigValue(path);
            }
        }
    }

    @Override
    protected void onPostExecute(ControllerValueBean controllerValueBean) {
        super.onPostExecute(controllerValueBean);
        if(playerSkinView != null){
            playerSkinView.initSkinViewData(controllerValueBean);
        }
    }

    /**
     * 获取转换后的bean
     */
    private ControllerValueBean getConfigValue(String json) {
        try {
            ControllerValueBean bean = new ControllerValueBean();
            // The layout sits under a top-level "data" object; getJSONObject throws when "data",
            // "half" or "fullScreen" is missing, so the whole parse then ends in onError with a
            // null result.
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            // optInt gives 0 when the key is missing or not numeric.
            bean.setAudioType(jsonObject.optInt("audioType"));
            bean.setAutoRotation(jsonObject.optInt("autoRotation"));
            bean.setHalf(getControllerBean(jsonObject.getJSONObject("half")));
            if(jsonObject.getJSONObject("fullScreen") != null){
                JSONObject fullScreenObject = jsonObject.getJSONObject("fullScreen");
                bean.setFullLandscape(getControllerBean(fullScreenObject.getJSONObject("landscape")));
                bean.setFullPortrait(getControllerBean(fullScreenObject.getJSONObject("portrait")));
            }
            if(configCallBack != null){
                configCallBack.onConfigResult(bean);
            }
            return bean ;
        }catch (Exception e){
            if(configCallBack != null){
                configCallBack.onError(e.getMessage());
            }
            return null ;
        }
    }

    /**
     * 获取实际的控制器bean
     * @param object JSONObject
     * @return DefaultControllerBean
     */
    private DefaultControllerBean getControllerBean(JSONObject object){
        // Every region and children lookup uses getJSONObject or getJSONArray, which throw when
        // the key is absent, so a block missing any of "top", "left", "right", "bottom" or
        // "center" ends in the catch below. getConfigValue then stores the null without failing.
        try {
            DefaultControllerBean controllerBean = new DefaultControllerBean();
            JSONArray topArray = object.getJSONObject("top").getJSONArray("children");
            // Each child is parsed into a SmallestUnitBean and passed to the region setter in
            // array order; an empty array leaves the region unset.
            if(topArray != null && topArray.length() != 0){
                LocationChildBean topBean = new LocationChildBean();
                for (int i = 0; i < topArray.length(); i++) {
                    topBean.setTopUnitBean(getSmallestUnitBean(topArray.getJSONObject(i).toString()));
                }
                controllerBean.setTop(topBean);
            }
            if(object.getJSONObject("left") != null){
                JSONArray leftArray = object.getJSONObject("left").getJSONArray("children");
                if(leftArray != null && leftArray.length() != 0){
                    LocationChildBean leftBean = new LocationChildBean();
                    for (int i = 0; i < leftArray.length(); i++) {
                        leftBean.setLeftUnitBean(getSmallestUnitBean(leftArray.getJSONObject(i).toString()));
                    }
                    controllerBean.setLeft(leftBean);
                }
            }
            if(object.getJSONObject("right") != null){
                JSONArray rightArray = object.getJSONObject("right").getJSONArray("children");
                if(rightArray != null && rightArray.length() != 0){
                    LocationChildBean rightBean = new LocationChildBean();
                    for (int i = 0; i < rightArray.length(); i++) {
                        rightBean.setRightUnitBean(getSmallestUnitBean(rightArray.getJSONObject(i).toString()));
                    }
                    controllerBean.setRight(rightBean);
                }
            }
            if(object.getJSONObject("bottom") != null){
                JSONArray bottomArray = object.getJSONObject("bottom").getJSONArray("children");
                if(bottomArray != null && bottomArray.length() != 0){
                    LocationChildBean bottomBean = new LocationChildBean();
                    for (int i = 0; i < bottomArray.length(); i++) {
                        bottomBean.setBottomUnitBean(getSmallestUnitBean(bottomArray.getJSONObject(i).toString()));
                    }
                    controllerBean.setBottom(bottomBean);
                }
            }
            if(object.getJSONObject("center") != null){
                JSONArray centerArray = object.getJSONObject("center").getJSONArray("children");
                // Unlike the other regions, center gets a bean even with no children, because it
                // may still carry the optional "progress" unit.
                LocationChildBean centerBean = new LocationChildBean();
                if(centerArray != null && centerArray.length() != 0){
                    for (int i = 0; i < centerArray.length(); i++) {
                        centerBean.setCenterUnitBean(getSmallestUnitBean(centerArray.getJSONObject(i).toString()));
                    }
                }
                // has() guards the optional key, since getJSONObject would throw without it.
                if(object.getJSONObject("center").has("progress") && object.getJSONObject("center").getJSONObject("progress") != null){
                    JSONObject progressObject =  object.getJSONObject("center").getJSONObject("progress");
                    centerBean.setProgress(getSmallestUnitBean(progressObject.toString()));
                }
                controllerBean.setCenter(centerBean);
            }
            return controllerBean ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null ;
    }

    /**
     * Each unit rebuilds itself from its own JSON text.
     */
    private SmallestUnitBean getSmallestUnitBean(String json){
        SmallestUnitBean bean = new SmallestUnitBean();
        bean.initThisByJson(json);
        return bean ;
    }

    /**
     * 根据地址获取所对应的json
     */
    public String getNetJsonValue(String address) {
        // Makes a synchronous OkHttp call, which blocks the thread; here it runs inside
        // doInBackground. Errors come back as text starting with "##" rather than being thrown,
        // and doInBackground checks for that prefix.
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(address).build();
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                InputStream inputStream = response.body().byteStream();
                // The bytes are decoded once at the end, so a character split between two reads
                // stays whole.
                ByteArrayOutputStream jsonValue = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len;
                while ((len = inputStream.read(b)) != -1) {
                    jsonValue.write(b, 0, len);
                }
                inputStream.close();
                response.close();
                // toString() decodes the bytes with the platform's default charset.
                return jsonValue.toString() ;
            } else {
                return "##获取播放器配置数据失败";
            }
        } catch (Exception e) {
            return "##"+e.getMessage();
        }
    }

    /**
     * 获取asset下json
     */
    public String getValueBeanByJson(Context context,String path){
        // Reads the whole asset into memory and returns it as text, or null when it cannot be
        // opened or read.
        try {
            InputStream inputStream = context.getAssets().open(path);
            ByteArrayOutputStream jsonValue = new ByteArrayOutputStream();
            byte b[] = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(b)) != -1) {
                jsonValue.write(b,0,len);
            }
            return jsonValue.toString();
        }catch (Exception e){
            Log.d("error",e.getMessage());
        }
        return null ;
    }
}
