/*
 * Queries a map web API for points of interest around a coordinate and hands the parsed result to
 * a caller's listener. The key set by initMapKey and the host set by initMapHost are static, so
 * they apply to every later request. getAdressesForCoordinateKeyWords checks the key and fills in
 * default keywords when none are given. It then calls getAdressesForCoordinate, which builds the
 * request URL, sends it through ApiRequest and maps the body onto ResultAdress with Gson.
 * AddressTask is a second path: it fetches a given URL itself on an AsyncTask worker and builds
 * ResultAdress by hand from org.json objects.
 */
package com.android.jsbcmasterapp.utils.search;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationAddressUtil {
    /**
     * 高德地图web服务API的KEY
     */
    private static String KEY = "";
    /**
     * 关键字默认查找使用的类型
     */
    private static String[] DEFAULT_KEYWORDS = new String[] { "写字楼", "小区", "学校" };
    /**
     * 地图web服务API的地址; config.json 的 mapApiHost 可改指他处
     */
    private static String HOST = "https://restapi.amap.com/";
    //获取POI信息Url
    private static String CONNECTION_URL = "v3/place/around?key=%s&location=%f,%f&radius=10000&page=%d&offset=%d";

    //设置高德tool key
    public static void initMapKey(String key){
        // Until a non-empty key is set here, getAdressesForCoordinateKeyWords reports an error to
        // its listener instead of sending anything.
        KEY = key;
    }

    /** Points the map web API calls at another address; an empty one keeps the current. */
    public static void initMapHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            HOST = host;
        }
    }

    /**
     * Needs at least one keyword, because keywords[0] is read without a check; the public entry
     * point ensures this by substituting DEFAULT_KEYWORDS. Results and failures come back only
     * through addressListener, so a null listener drops the outcome.
     */
    private static void getAdressesForCoordinate(Context context, double latitude, double longitude, int page, int limit,
                                                 final OnResultAddressListener addressListener,
                                                 String... keywords) {
        // The arguments fill key, longitude, latitude (the map API's order), page and offset. %f
        // prints six decimals, so 32.0415 becomes 32.041500.
        String url = HOST + String.format(CONNECTION_URL, KEY, longitude, latitude, page, limit);
        // Keywords are joined with a pipe: {"写字楼","小区"} appends &keywords=写字楼|小区, and a single
        // keyword adds no separator.
        url += "&keywords=" + keywords[0];
        if (keywords.length > 1) {
            for (int i = 1; i < keywords.length; i++) {
                url += "|" + keywords[i];
            }
        }
        // The outcome is delivered through these OnResponeListener callbacks rather than returned
        // from this method.
        ApiRequest.getInstace().getCall(context, url, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (addressListener != null) {
                    addressListener.onGetError(strMsg);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Gson maps the whole body onto ResultAdress, and onGetSuccess is called for any
                // body that parses, without looking at its status or info fields.
                ResultAdress resultAdress = HomBiz.gson.fromJson(content, ResultAdress.class);
                if (addressListener != null) {
                    addressListener.onGetSuccess(resultAdress);
                }
            }
        });

    }

    /***
     * 按关键字批量查询周边的地址信息
     * @param latitude  纬度
     * @param longitude 经度
     * @param page 第几页
     * @param limit 返回数量
     */
    public static void getAdressesForCoordinateKeyWords(Context context, double latitude, double longitude, int page, int limit,
                                            final OnResultAddressListener addressListener,
                                            String... keywords) {
        // 如果KEY未去设置
        if (TextUtils.isEmpty(KEY)){
            // Nothing is sent in this case; with a null listener the call simply returns.
            if (addressListener != null) {
                addressListener.onGetError("请先初始化高德地图官网申请Web服务API类型KEY!");
            }
            return;
        }
        // 未传入关键字时使用默认关键字：写字楼|小区|学校
        if (keywords == null || keywords.length == 0) {
            // A caller passing an explicit null array lands here too, so both cases search the
            // three default types.
            getAdressesForCoordinate(context, latitude, longitude, page, limit, addressListener,
                    DEFAULT_KEYWORDS);
            return;
        }

        getAdressesForCoordinate(context, latitude, longitude, page, limit, addressListener, keywords);

    }

    /**
     * In AddressTask these callbacks run on the AsyncTask worker thread, so any UI work done in
     * them must be posted back to the main thread.
     */
    public static interface OnResultAddressListener {
        /**
         * 请求成功
         * @param res
         */
        public void onGetSuccess(ResultAdress res);

        /***
         * 请求失败
         * @param errorInfo
         */
        public void onGetError(String errorInfo);
    }

    //-----------------后台请求并解析周边POI数据--------------
    static class AddressTask extends AsyncTask<String, Void, Void> {
        private OnResultAddressListener addressListener;
        private String[] keywords;

        public AddressTask(OnResultAddressListener addressListener, String... keywords) {
            this.addressListener = addressListener;
            this.keywords = keywords;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Only params[0] is used, as the complete request URL; with no arguments the task
            // returns without calling the listener.
            if (params != null && params.length > 0) {
                try {
                    String url = params[0];
                    // 只记录不含查询参数（含KEY）的地址
                    Log.d("task url", url.split("\\?")[0]);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    // Ten seconds each for connecting and for reading; a timeout is thrown as an
                    // exception and reaches onGetError through the catch block.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.connect();
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream inStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                        StringBuilder result = new StringBuilder();
                        String line = null;
                        // Lines are appended without their line breaks, which the JSON parser does
                        // not need.
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        reader.close();
                        inStream.close();
                        JSONObject jsonObj = new JSONObject(result.toString());
                        String info = jsonObj.optString("info");
                        // Success requires the info field to equal OK exactly; any other value, or
                        // a missing info field, takes the error branch.
                        if (info.equals("OK")) {
                            ResultAdress adress = new ResultAdress();
                            adress.status = jsonObj.optString("status");
                            adress.count = jsonObj.optString("count");
                            adress.info = jsonObj.optString("info");
                            ArrayList<Pois> poisList = new ArrayList<>();
                            // pois is read only when it is present and not JSON null, and
                            // adress.pois is assigned only when the array has at least one entry.
                            if (jsonObj.has("pois") && !jsonObj.isNull("pois")) {
                                JSONArray jsonPoisArray = jsonObj.optJSONArray("pois");
                                if (jsonPoisArray.length() > 0) {
                                    for (int j = 0; j < jsonPoisArray.length(); j++) {
                                        JSONObject jsonPois = jsonPoisArray.getJSONObject(j);

                                        Pois pois = new Pois();
                                        // optString returns an empty string for a missing key
                                        // instead of throwing, so a sparse POI entry still parses.
                                        pois.id = jsonPois.optString("id");
                                        pois.parent = jsonPois.optString("parent");
                                        pois.childtype = jsonPois.optString("childtype");
                                        pois.name = jsonPois.optString("name");
                                        pois.type = jsonPois.optString("type");
                                        pois.typecode = jsonPois.optString("typecode");
                                        pois.address = jsonPois.optString("address");
                                        pois.location = jsonPois.optString("location");
                                        pois.tel = jsonPois.optString("tel");
                                        pois.distance = jsonPois.optString("distance");
                                        pois.pname = jsonPois.optString("pname");
                                        pois.cityname = jsonPois.optString("cityname");
                                        pois.adname = jsonPois.optString("adname");
                                        pois.shopinfo = jsonPois.optString("shopinfo");

                                        ArrayList<Pois.Photo> photoList = new ArrayList<>();
                                        // Photos use the same guard, so every POI gets a photo
                                        // list, which is empty when photos is absent, null or an
                                        // empty array.
                                        if (jsonPois.has("photos") && !jsonPois.isNull("photos")) {
                                            JSONArray jsonPhotoArray = jsonPois.optJSONArray("photos");
                                            if (jsonPhotoArray.length() > 0) {
                                                for (int k = 0; k < jsonPhotoArray.length(); k++) {
                                                    JSONObject jsonPhoto = jsonPhotoArray.getJSONObject(k);
                                                    Pois.Photo tempPhoto = pois.getNewPhoto();
                                                    tempPhoto.title = jsonPhoto.optString("title");
                                                    tempPhoto.url = jsonPhoto.optString("url");
                                                    photoList.add(tempPhoto);
                                                }
                                            }
                                        }
                                        pois.photos = photoList;
                                        poisList.add(pois);
                                    }
                                    adress.pois = poisList;
                                }
                            }
                            if (addressListener != null) {
                                addressListener.onGetSuccess(adress);
                            }
                        } else {
                            if (addressListener != null) {
                                addressListener.onGetError("未获取到数据");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in connecting, reading or parsing ends here; the message passed
                    // on may be null for exceptions that carry none.
                    Log.d("task error", String.valueOf(e));
                    if (addressListener != null) {
                        addressListener.onGetError(e.getMessage());
                    }
                }
            }
            return null;
        }
    }

}
