package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import com.android.jsbcmasterapp.Welcome;

/**
 * Desktop shortcuts to one item: a shortcut starts the app (Welcome) with isShortCut, the item's
 * id and its articleType, and the app then opens that item.
 */
public class ShortCutUtils {

    /** Asks the launcher to pin the shortcut (API 26 and above). */
    public static void addShortCutAboveN(Context context, String id, String title, Bitmap bitmap, int articleType, String moduleName) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager != null && manager.isRequestPinShortcutSupported()) {
            ShortcutInfo info = new ShortcutInfo.Builder(context, "shortcut_" + id)
                    .setShortLabel(title)
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setIntent(startIntent(context, id, articleType))
                    .build();
            manager.requestPinShortcut(info, null);
        }
    }

    /** The launcher's install-shortcut broadcast, for versions before API 26. */
    public static void addShortcut(Activity activity, String id, String title, Bitmap bitmap, int articleType, String moduleName) {
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra("duplicate", false);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent(activity, id, articleType));
        activity.sendBroadcast(install);
    }

    private static Intent startIntent(Context context, String id, int articleType) {
        return new Intent(context, Welcome.class).setAction(Intent.ACTION_VIEW)
                .putExtra("isShortCut", true)
                .putExtra("id", id)
                .putExtra("articleType", articleType);
    }
}
