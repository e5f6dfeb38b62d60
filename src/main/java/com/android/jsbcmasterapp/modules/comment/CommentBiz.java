/*
 * Sends the comment service's like, add-comment, list and delete requests through the ApiRequest
 * singleton and passes each outcome to the caller's listener. Each write method builds a JSON
 * body, posts it and reads only the reply's code and message fields. The list method builds a GET
 * query from its arguments and turns each array element into a CommentBean with the Gson instance
 * held by HomBiz. In every callback a parse error inside onSuccess is routed into the same
 * callback's onFailure, so malformed replies and network errors reach the listener the same way.
 */
package com.android.jsbcmasterapp.modules.comment;

import android.content.Context;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：评论biz处理
 */
public class CommentBiz {

    /**
     * Posts a like. commentId and postId are added only when positive, so passing 0 leaves that
     * key out of the body; fromListVideo and extraType are always sent.
     */
    public static void postLike(Context context, final int commentId, final int fromListVideo, final int postId, final int extraType, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (commentId > 0) {
                jsonObject.put("commentId", commentId);
            }
            jsonObject.put("fromListVideo", fromListVideo);
            jsonObject.put("extraType", extraType);
            if (postId > 0) {
                jsonObject.put("postId", postId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, CommentUrls.POST_LIKE, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Network failures and parse failures routed here both report -1 with the
                // localized no_net text, so the caller cannot tell them apart.
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The server's code is passed on unchanged as the status; the listener decides
                    // what it means.
                    int success = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (null != listener)
                        listener.onResult(success, msg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calling the sibling onFailure turns unparsable content into the same -1
                    // result as a network error.
                    onFailure(0, null);
                }
            }
        });
    }


    /**
     * Uses a page size of 10.
     */
    public static void getMomentComments(Context context, int requestType, String requestObjId, int extraType, int currentPage, OnHttpRequestListListener<CommentBean> listener) {
        getMomentComments(context, requestType, requestObjId, extraType, currentPage, 10, listener);
    }

    /**
     * With requestType 0, requestObjId is the commented object's id and results are paged. Any
     * other value treats requestObjId as a comment id and fetches its replies, ignoring extraType,
     * currentPage and pageSize.
     */
    public static void getMomentComments(Context context, final int requestType, final String requestObjId, final int extraType, final int currentPage, final int pageSize, final OnHttpRequestListListener<CommentBean> listener) {
        String url = "";
        /**
         * 请求类型
         */
        if (requestType == 0) {
            // Example: requestObjId "42", extraType 3, page 2 and the default size give the query
            // ?extraId=42&extraType=3&pageIndex=2&pageSize=10&orderType=1.
            url = CommentUrls.POST_COMMENT_LIST + "?extraId=" + requestObjId + "&extraType=" + extraType + "&pageIndex=" + currentPage + "&pageSize=" + pageSize + "&orderType=1";
        } else {
            //查询评论下详情
            url = CommentUrls.POST_COMMENT_REPLY_LIST + "?commentId=" + requestObjId;
        }
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int totalCount = JsonUtils.validIntIsNull(jsonObject, "totalCount");
                    ArrayList<CommentBean> arrayList = new ArrayList<>();
                    // The two endpoints shape data differently: the list reply's data is an array,
                    // the detail reply's data is an object whose replyList holds the replies.
                    // getJSONArray and getJSONObject throw when the expected key is missing, which
                    // lands in the catch below.
                    if (requestType == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int index = 0; index < jsonArray.length(); index++)
                            arrayList.add(HomBiz.gson.fromJson(jsonArray.getString(index), CommentBean.class));
                    } else {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataObject.getJSONArray("replyList");
                        for (int index = 0; index < jsonArray.length(); index++)
                            arrayList.add(HomBiz.gson.fromJson(jsonArray.getString(index), CommentBean.class));
                    }
                    // Status is always 0 here, whatever the server's code. The total goes back as
                    // a string in the message slot, and only when positive; a zero total gives a
                    // null message next to a possibly empty list.
                    listener.onResult(0, totalCount > 0 ? String.valueOf(totalCount) : null, arrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors reuse onFailure, so the listener sees -1 with a null message
                    // and a null list.
                    onFailure(statusCode, null);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // The listener is called without a null check, so callers must supply one.
                listener.onResult(-1, null, null);
            }
        });
    }


    /**
     * 发送评论
     *
     * @param context
     * @param commentType
     * @param commentId        给评论或者回复评论编码
     * @param listener
     */
    public static void postComment(final Context context, String content, int commentId, List<String> imgs, String userName, String userAvatar, int extraId,
                                   final int commentType, final OnHttpRequestListener<BaseBean> listener) {
        // commentId is added only when positive; the other fields are always put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentContent", content);
            if (commentId > 0)
                jsonObject.put("commentId", commentId);
            jsonObject.put("userName", userName);
            jsonObject.put("userAvatar", userAvatar);
            jsonObject.put("extraId", extraId);
            // isV comes from the user held in MyApplication, or 0 when none is loaded.
            jsonObject.put("isV", null != MyApplication.userInfoBean ? MyApplication.userInfoBean.isV : 0);
            jsonObject.put("extraType", commentType);
            // The imgs key is added only for a non-empty list, with the strings copied in order.
            if(null != imgs && !imgs.isEmpty()){
                JSONArray jsonArray=new JSONArray();
                for(int index=0;index<imgs.size();index++){
                    jsonArray.put(imgs.get(index));
                }
                jsonObject.put("imgs",jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, CommentUrls.POST_COMMENT_ADD, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = JsonUtils.validIntIsNull(jsonObject, "code");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (null != listener)
                        listener.onResult(success, msg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Failures report -1 with the no_net text, as in postLike.
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }
        });
    }


    /**
     * 删除评论
     *
     * @param context
     * @param commentId
     * @param listener
     */
    public static void deleteComment(Context context, int commentId, final OnHttpRequestListener listener) {

        // Here the request is started inside the try, so a put error stops the request from being
        // sent at all.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId);
            ApiRequest.getInstace().postJsonCall(context, CommentUrls.POST_COMMENT_DELETE, jsonObject, true, new ApiRequest.OnResponeListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int success = JsonUtils.validIntIsNull(jsonObject, "code");
                        String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                        if (null != listener)
                            listener.onResult(success, msg, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(0, null);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // Success checks the listener for null but this path does not, so a listener
                    // is required.
                    listener.onResult(-1, null, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
