package com.android.jsbcmasterapp.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * Opens the page of a user-centre menu type (1-based, as UserFragment.titles). Feedback has its
 * own screen; the points mall, the invite code and about us open the address the app settings give
 * them in the web page screen; a type with no page in the app, or no address, opens the app's
 * fallback page.
 */
public class MeRedirectUtil {

    public static void redirectByPosition(Context context, int type) {
        switch (type) {
            case 5:
                openUrl(context, AppSettingConfig.duibaUrl);
                break;
            case 7:
                openUrl(context, AppSettingConfig.inviteCodeUrl);
                break;
            case 9:
                ActivityRedirectUtils.startActivity(context, new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.FeedBackActivity"));
                break;
            case 10:
                openUrl(context, AppSettingConfig.aboutUsUrl);
                break;
            default:
                notFound(context);
                break;
        }
    }

    private static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            notFound(context);
        } else {
            ActivityRedirectUtils.startActivity(context, new Intent(context, WebJSActivity.class).putExtra("url", url));
        }
    }

    private static void notFound(Context context) {
        ActivityRedirectUtils.startActivity(context, new Intent(context, CommonActivity.class)
                .putExtra(CommonActivity.FRAGMENT_PATH, NotFoundFragment.class.getName()));
    }
}
