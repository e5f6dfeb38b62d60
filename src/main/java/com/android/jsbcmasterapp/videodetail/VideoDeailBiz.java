/*
 * Fetches one video's detail from the server and turns the JSON into a VideoDetailBean for the
 * caller. obtainVideoDetail appends the id to Urls.VIDEO_DETAIL and sends the request through
 * ApiRequest. It reports through OnHttpRequestListener: code 0 with the bean on success, or -1
 * with nulls on network or parse failure. One shared instance is reached through getInstance.
 */
package com.android.jsbcmasterapp.videodetail;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDeailBiz {

    /***
     * 获取视频详情
     * @param id  视频ID
     * @param onHttpRequestListener 监听器
     */
    public void obtainVideoDetail(Context context,String id,final OnHttpRequestListener<VideoDetailBean> onHttpRequestListener){
        String url = Urls.VIDEO_DETAIL + id;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {

                if (onHttpRequestListener != null) {
                    // A failure carries only -1, with no message or data, so callers cannot tell a
                    // network error from a parse error.
                    onHttpRequestListener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getJSONObject throws when data is missing or not an object, and the catch
                    // block turns that into the -1 result.
                    JSONObject data = jsonObject.getJSONObject("data");
                    VideoDetailBean bean = new VideoDetailBean();
                    // Each field is read either with the NoDecode helper or with the plain one,
                    // chosen field by field; when adding fields, pick the helper deliberately,
                    // because the two are not interchangeable here.
                    bean.url = JsonUtils.validStringIsNullNoDecode(data, "url");
                    bean.imageUrl = JsonUtils.validStringIsNull(data, "imageUrl");
                    bean.articleCover = JsonUtils.validStringIsNullNoDecode(data, "articleCover");
                    bean.globalId = JsonUtils.validStringIsNull(data, "globalId");
                    bean.title = JsonUtils.validStringIsNullNoDecode(data, "title");
                    bean.articleFrom = JsonUtils.validStringIsNullNoDecode(data, "articleFrom");
                    bean.summary = JsonUtils.validStringIsNullNoDecode(data, "summary");
                    bean.href = JsonUtils.validStringIsNullNoDecode(data, "href");
                    bean.shareThumbnail = JsonUtils.validStringIsNullNoDecode(data, "shareThumbnail");
                    bean.publishTime = JsonUtils.validLongIsNull(data, "publishTime");
                    bean.articleType = JsonUtils.validIntIsNull(data, "articleType");
                    bean.allowLike = JsonUtils.validIntIsNull(data, "allowLike");
                    bean.allowComment = JsonUtils.validIntIsNull(data, "allowComment");
                    bean.viewCount = JsonUtils.validIntIsNull(data, "viewCount");
                    bean.likeCount = JsonUtils.validIntIsNull(data, "likeCount");
                    bean.commentCount = JsonUtils.validIntIsNull(data, "commentCount");
                    bean.isLiked = JsonUtils.validIntIsNull(data, "isLiked");
                    bean.channelId = JsonUtils.validStringIsNull(data, "channelId");
                    bean.isAlbum = JsonUtils.validIntIsNull(data, "isAlbum");
                    bean.isFavourite = JsonUtils.validIntIsNull(data, "isFavourite");
                    // The TypeToken keeps the generic element type, so Gson builds NewsListBean
                    // objects rather than generic maps.
                    Type type = new TypeToken<List<NewsListBean>>() {
                    }.getType();
                    JSONArray jsonArray = data.optJSONArray("recommendArticles");
                    // A missing recommendArticles value, or one that is not an array, leaves the
                    // list unset instead of failing the whole parse.
                    if (null != jsonArray) {
                        bean.recommendArticles = HomBiz.gson.fromJson(jsonArray.toString(), type);
                    }

                    if (null != onHttpRequestListener)
                    onHttpRequestListener.onResult(0, null, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sending parse errors through onFailure gives the listener the same -1 result
                    // as a network failure.
                    onFailure(0, null); //解析错误按失败算
                }
            }
        });

    }

    public static interface OnNavsListener<T> {

        /**
         * 数据加载完毕
         *
         * @param code
         * @param msg
         * @param data
         */
        public void onResult(int code, String msg, ArrayList<T> data, List<String> navs);
    }

    /**
     * The nested holder class is initialised on the first call, so the instance is created lazily
     * and only once, with class initialisation making that thread-safe.
     */
    public static VideoDeailBiz getInstance() {
        return HomBizIntence.homBiz;
    }

    public static final class HomBizIntence {
        public static final VideoDeailBiz homBiz = new VideoDeailBiz();
    }

    public final static String LOCAL_NAVS_FILE = "navs";
}
