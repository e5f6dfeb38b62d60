package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Stand-in for the JVerification one-tap sign-in SDK (cn.jiguang.verifysdk.api), served by no
 * registry. The carriers' verification service cannot be reached here: init records that it was
 * called and answers the callback at once, on the calling thread, with a code that is not a
 * success and a message saying the service is not available.
 */
public class JVerificationInterface {
    /** Not a success code; the SDK's success code is 8000. */
    private static final int CODE_NOT_AVAILABLE = -1;

    private static boolean initialized;

    public static void init(Context context, RequestCallback<String> callback) {
        initialized = true;
        if (callback != null) {
            callback.onResult(CODE_NOT_AVAILABLE, "verification service not available");
        }
    }
}
