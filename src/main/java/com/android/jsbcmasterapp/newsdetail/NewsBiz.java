/*
 * Fetches one article's detail into a NewsDetailBean and parses JSON arrays of list items into
 * typed NewsListBean objects. obtainNewsDetail copies fields from the reply's data object one by
 * one, maps the publisher with the Gson instance held by HomBiz and sends the recommendArticles
 * and ads arrays through getNews. getNews picks each item's concrete class from its articleType
 * and sets a layout code on items whose showType is -1. The single instance is reached through
 * getInstance and lives in a nested holder class.
 */
package com.android.jsbcmasterapp.newsdetail;

import android.content.Context;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ExtraJsonBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.newsdetail.model.NewsDetailBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsBiz {

    public static final String LOCAL_NAVS_FILE = "navs";

    /**
     * Holder idiom: the instance is created when HomBizIntence is first loaded, and JVM class
     * initialization makes that thread-safe without locks.
     */
    public static NewsBiz getInstance() {
        return NewsBiz.HomBizIntence.homBiz;
    }

    public static final class HomBizIntence {
        public static final NewsBiz homBiz = new NewsBiz();
    }

    /**
     * 获取新闻详情
     */
    public void obtainNewsDetail(Context context, String articleId, final OnHttpRequestListener<NewsDetailBean> listener) {
        // articleId must be numeric: Long.parseLong throws before any request is made if it is
        // not.
        ApiRequest.getInstace().getCall(context, Urls.NEWS_DETAIL + Long.parseLong(articleId), new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject allData = new JSONObject(content);
                    // getJSONObject throws when data is absent; the catch below turns that into a
                    // failure result.
                    JSONObject dataObject = allData.getJSONObject("data");
                    int success = JsonUtils.validIntIsNull(allData, "code");
                    String msg = JsonUtils.validStringIsNull(allData, "message");
                    NewsDetailBean newsDetailBean = new NewsDetailBean();
                    // Most text fields use the NoDecode helper; globalId, articleCover and tag use
                    // validStringIsNull instead.
                    newsDetailBean.htmlContent = JsonUtils.validStringIsNullNoDecode(dataObject, "htmlContent");
                    newsDetailBean.globalId = JsonUtils.validStringIsNull(dataObject, "globalId");
                    newsDetailBean.title = JsonUtils.validStringIsNullNoDecode(dataObject, "title");
                    newsDetailBean.articleFrom = JsonUtils.validStringIsNullNoDecode(dataObject, "articleFrom");
                    newsDetailBean.summary = JsonUtils.validStringIsNullNoDecode(dataObject, "summary");
                    newsDetailBean.href = JsonUtils.validStringIsNullNoDecode(dataObject, "href");
                    newsDetailBean.shareThumbnail = JsonUtils.validStringIsNullNoDecode(dataObject, "shareThumbnail");
                    newsDetailBean.publishTime = JsonUtils.validLongIsNull(dataObject, "publishTime");
                    newsDetailBean.articleType = JsonUtils.validIntIsNull(dataObject, "articleType");
                    newsDetailBean.allowLike = JsonUtils.validIntIsNull(dataObject, "allowLike");
                    newsDetailBean.allowComment = JsonUtils.validIntIsNull(dataObject, "allowComment");
                    newsDetailBean.viewCount = JsonUtils.validIntIsNull(dataObject, "viewCount");
                    newsDetailBean.commentCount = JsonUtils.validIntIsNull(dataObject, "commentCount");
                    newsDetailBean.isLiked = JsonUtils.validIntIsNull(dataObject, "isLiked");
                    newsDetailBean.isFavourite = JsonUtils.validIntIsNull(dataObject, "isFavourite");
                    newsDetailBean.likeCount = JsonUtils.validIntIsNull(dataObject, "likeCount");
                    newsDetailBean.articleCover = JsonUtils.validStringIsNull(dataObject, "articleCover");
                    new TypeToken<List<NewsListBean>>() {
                    }.getType();
                    newsDetailBean.tag = JsonUtils.validStringIsNull(dataObject, "tag");
                    // Both arrays are optional. When present, the array text is read back as a
                    // string and reparsed by getNews with isHomeList false, so no five-item cap
                    // applies.
                    JSONArray recommendArticlesArray = dataObject.optJSONArray("recommendArticles");
                    JSONObject publisherObject = dataObject.optJSONObject("publisher");
                    if (null != publisherObject)
                        newsDetailBean.publisher = HomBiz.gson.fromJson(publisherObject.toString(), PubLishBean.class);
                    if (null != recommendArticlesArray)
                        newsDetailBean.recommendArticles = getNews(JsonUtils.validStringIsNull(dataObject, "recommendArticles"), false);
                    if (null != dataObject.optJSONArray("ads")) {
                        newsDetailBean.ads = getNews(JsonUtils.validStringIsNull(dataObject, "ads"), false);
                    }
                    if (null != listener)
                        listener.onResult(success, msg, newsDetailBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception here, including one thrown by getNews, becomes a -1 result
                    // through onFailure.
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (null != listener)
                    listener.onResult(-1, null, null);
            }
        });
    }


    /**
     * Returns null when checkStringIsNull rejects content, otherwise a list that may be empty.
     * With isHomeList true, at most five items are parsed, and a marker item built with 90001 is
     * appended when there were more. Example: 8 items on a home list give 5 parsed items plus the
     * marker, 6 entries; exactly 5 give 5 and no marker.
     */
    public ArrayList<NewsListBean> getNews(String content, boolean isHomeList) throws Exception {
        if (JsonUtils.checkStringIsNull(content)) {
            JSONArray jsonArray = new JSONArray(content);
            int count = jsonArray.length();
            boolean isShowMore = isHomeList && (count > 5);
            if (isShowMore)
                count = 5;
            ArrayList<NewsListBean> newsListBeanList = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Elements rejected by checkStringIsNull are skipped, so the result can be shorter
                // than count.
                if (JsonUtils.checkStringIsNull(jsonArray.getString(index))) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    //根据articleType返回实体
                    Class clazz = TypeUtils.getBean(JsonUtils.validIntIsNull(jsonObject, "articleType"));
                    NewsListBean newsListBean = (NewsListBean) HomBiz.gson.getAdapter(clazz).fromJson(jsonObject.toString());
                    // extraJson holds JSON inside a string, so it is parsed separately into
                    // ExtraJsonBean.
                    String extraJson = JsonUtils.validStringIsNull(jsonObject, "extraJson");
                    if (JsonUtils.checkStringIsNull(extraJson))
                        newsListBean.extraJsonBean = HomBiz.gson.fromJson(extraJson, ExtraJsonBean.class);
                    // Only items with showType -1 get a layout here, from their thumbnails: a null
                    // or empty list gives 0, one thumbnail gives 11 when AppSettingConfig.imagePos
                    // is 1 and 12 otherwise, two or more give 80.
                    if (null != newsListBean && newsListBean.showType == -1) {
                        if (null != newsListBean.thumbnailsJson) {
                            if (newsListBean.thumbnailsJson.size() == 0) {
                                newsListBean.showType = 0;
                            } else if (newsListBean.thumbnailsJson.size() == 1) {
                                if (AppSettingConfig.imagePos == 1) {
                                    newsListBean.showType = 11;
                                } else {
                                    newsListBean.showType = 12;
                                }
                            } else if (newsListBean.thumbnailsJson.size() > 1) {
                                newsListBean.showType = 80;
                            }
                        } else {
                            newsListBean.showType = 0;
                        }
                    }
                    newsListBeanList.add(newsListBean);
                }
            }
            if (isHomeList && isShowMore) {
                newsListBeanList.add(new NewsListBean(90001));
            }
            return newsListBeanList;
        }

        return null;
    }


    /**
     * List callback that passes a second list of strings, errorParse, next to the parsed items.
     */
    public interface OnNavsListener<T> {
        void onResult(int statusCode, String error_msg, ArrayList<T> listData, List<String> errorParse);
    }
}
