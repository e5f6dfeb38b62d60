/*
 * Reports one user action on an article to two places: the JStatService behavior store, under the
 * saved uid, and the HomBiz user-behavior request. The short collectBehaviour overload fills the
 * user-share fields and delegates to the full one. The full one builds the parameter map through
 * getCollectBehaviourMap before sending.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.jstv.mystat.JStatService;

import java.util.HashMap;
import java.util.Map;

public class BehaviourUtil {
    public static void collectBehaviour(Context context, final String globalId, int articleType, long readDuration,
                                        final String articleTitle, int userBehavior, final int articleLength, final int readLength, final int sharePlatform){
        // Passes userSharePlatform 0 and an empty share link and title, for actions that involve
        // no share by the user.
        collectBehaviour(context,globalId,articleType,readDuration,articleTitle,userBehavior,articleLength,readLength,sharePlatform,0,"","");
    }

    public static void collectBehaviour(Context context, final String globalId, int articleType, long readDuration,
                                        final String articleTitle, int userBehavior, final int articleLength, final int readLength, final int sharePlatform,
                                        int userSharePlatform,String userShareLink, String userShareTitle){
        Map params = getCollectBehaviourMap(globalId,articleType,readDuration,articleTitle,userBehavior,articleLength,readLength,sharePlatform,userSharePlatform,userShareLink,userShareTitle);
        // Reads the stored uid with "" as the default argument, so the behavior is still saved
        // when no uid is found.
        String uid = Utils.obtainData(context, "uid", "");
        JStatService.saveBehaviors(context, uid, params);
        // HomBiz receives the individual arguments, not the map. The empty listener discards the
        // response, so this method ignores whether the upload succeeds.
        HomBiz.getInstance().collectUserBehaviour(context, globalId, articleType, readDuration, articleTitle, userBehavior, articleLength, readLength, sharePlatform, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int state, String message, String result) {
            }
        });
    }



    /**
     * 用户行为上报参数
     */
    public static Map getCollectBehaviourMap(String globalId, int articleType, long readDuration,
                                           String articleTitle, int userBehavior, int articleLength, int readLength, int sharePlatform,
                                           int userSharePlatform,String userShareLink, String userShareTitle){
        // A raw HashMap that autoboxes the numbers, so readDuration is stored as a Long and the
        // other counters as Integer values.
        Map params = new HashMap();
        params.put("globalId", globalId);
        params.put("userBehavior", userBehavior);
        params.put("articleType",articleType);
        params.put("readDuration",readDuration);
        params.put("articleLength",articleLength);
        params.put("readLength",readLength);
        params.put("sharePlatform",userSharePlatform);
        params.put("shareLink",userShareLink);
        params.put("shareTitle",userShareTitle);
        return params;
    }

}
