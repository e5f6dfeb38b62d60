/*
 * Fetches a live room's details and hands the parsed result to a callback. getRoomInfo sends a GET
 * request with the id and globalId as query parameters. It takes the "data" field of the JSON
 * reply and maps it to a VideoLiveBean with the shared HomBiz Gson instance. The listener receives
 * code 0 and the bean on success, or code -1 and null on failure. The single instance is reached
 * through getInstance.
 */
package com.android.jsbcmasterapp.livehddetail;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.model.VideoLiveBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveHddetailBiz {
	public static final String LOCAL_NAVS_FILE = "navs";
	/**
	 * Holder class: the instance is created by the JVM when this nested class is first touched, so
	 * getInstance needs no locking.
	 */
	public static final class HomBizIntence {
		public static final LiveHddetailBiz homBiz = new LiveHddetailBiz();
	}

	public static LiveHddetailBiz getInstance(){
		return HomBizIntence.homBiz;
	}

	public interface OnNavsListener<T> {
		void onResult(int index, String message, ArrayList<T> datas, List<String> columns);
	}

	public void getRoomInfo(Context context, String id, String globalId, final OnHttpRequestListener<VideoLiveBean> listener) {
		String url = Urls.ROOM_INFO + "?id=" + id + "&globalId=" + globalId;
		ApiRequest.getInstace().getCall(context, url ,new ApiRequest.OnResponeListener() {

			@Override
			public void onSuccess(int index, String respone) {
				// Any exception thrown in this block is passed on to onFailure, so bad JSON or a
				// failed mapping reaches the listener as -1.
				try {
					JSONObject json = new JSONObject(respone);
					String data = JsonUtils.validStringIsNull(json, "data");
					VideoLiveBean res = HomBiz.gson.fromJson(data, VideoLiveBean.class);
					// The listener may be null; the request still runs and the result is dropped.
					if (listener != null) {
						listener.onResult(0, null, res);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(0, null);
				}
			}
			@Override
			public void onFailure(int index, String message) {
				if (listener != null) {
					listener.onResult(-1, null, null);
				}
			}
		});
	}
}
