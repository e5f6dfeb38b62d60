/*
 * Checks and requests runtime permissions, which are only enforced from API 23 (M) onward; below
 * that, the checks report every permission as held. getPermission asks for only the missing
 * permissions and, when showTip is set, keeps the callback in a static field. The host Activity's
 * permission result has to be passed to the static onRequestPermissionsResult, which splits the
 * results into granted or denied, calls the stored callback once and clears it.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限验证类
 */
public class PermessionUtils {

    /**
     * Holds one callback at a time. A later getPermission call replaces it, or clears it when
     * showTip is false.
     */
    private static VerifyPermissionsCallback callbackMultiple;
    /**
     * 获取权限标识
     */
    public static final int GET_PERMISSION = 4097;


    /**
     * 判断权限是否有
     *
     * @param permission 指定权限
     * @return true：有权限，false：无权限
     */
    public static boolean checkPermession(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查权限，没有权限就去申请权限
     */
    public static boolean checkRequestPermession(Context context, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) context).requestPermissions(permissions, requestCode);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取多个权限
     *
     * @param permissions           需要的权限
     * @param activity              当前activity
     * @param showTip               是否申请权限并保存回调
     * @param callback              授权结果回调
     * @return true: 有未授予的权限。 false：权限都已授予
     */
    public static boolean getPermission(String[] permissions, Activity activity, boolean showTip, VerifyPermissionsCallback callback) {

        boolean rs = false;
        if (permissions == null || permissions.length == 0) return rs;
        if (showTip) {
            callbackMultiple = callback;
        } else {
            callbackMultiple = null;
        }
        // Outside a binder transaction these return this app's own pid and uid, so checkPermission
        // tests the app itself.
        int pid = Binder.getCallingPid();
        int uid = Binder.getCallingUid();

        List<String> deniedList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkPermission(permission, pid, uid) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            if (deniedList.size() > 0) {
                rs = true;
                // Only the denied permissions are requested, under GET_PERMISSION. Without showTip
                // the method just reports that something is missing.
                if (showTip) activity.requestPermissions(deniedList.toArray(new String[deniedList.size()]), GET_PERMISSION);
            }
        }
        return rs;
    }



    public interface VerifyPermissionsCallback {
        void onPermissionAllGranted();

        void onPermissionDeny(String permissions[]);
    }


    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults leaves the stored callback in place for a later result. Results
        // are matched to names by index, and the callback is cleared after a single delivery.
        if (grantResults.length > 0 && callbackMultiple != null) {
            ArrayList<String> deniedList = new ArrayList<>();
            int i = 0;
            for (String p : permissions) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedList.add(p);
                }
                i++;
            }
            if (deniedList.size() == 0)
                callbackMultiple.onPermissionAllGranted();
            else
                callbackMultiple.onPermissionDeny(deniedList.toArray(new String[0]));
            callbackMultiple = null;
        }
    }
}
