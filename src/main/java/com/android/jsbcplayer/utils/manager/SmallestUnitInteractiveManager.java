/*
 * Process-wide static store of the state of the small player controls. cacheVisible holds
 * visibility flags by unit id. cacheValue holds mixed values by id or key: Booleans from
 * setSmallestViewChange, Strings from setTextValue, and an Integer under the TIMER key. Readers
 * must know which type each key holds. setSmallestTimer also starts PlayerTimerService with the
 * chosen number.
 */
package com.android.jsbcplayer.utils.manager;

import android.content.Intent;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcplayer.PlayerTimerService;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * 小件交互管理者
 */
public class SmallestUnitInteractiveManager {

    public static Map<String, Boolean> cacheVisible = new HashMap<>();
    /**
     * A later put for the same key replaces the earlier value even if its type differs.
     */
    public static Map<String, Object> cacheValue = new HashMap<>();

    /**
     * 设置一个小件改变后的值
     */
    public static void setSmallestViewChange(String unitId, boolean change) {
        cacheValue.put(unitId, change);
    }

    public static void setSmallestTimer(int number) {
        cacheValue.put(SmallestViewKeys.TIMER, number);
        // Needs MyApplication.instance to be set. Each call sends a new start command to the
        // service, carrying the number under TIMER_KEY.
        Intent intent = new Intent(MyApplication.instance, PlayerTimerService.class);
        intent.putExtra(PlayerTimerService.TIMER_KEY, number);
        MyApplication.instance.startService(intent);
    }

    public static void setSmallestVisible(String unitId, boolean visible) {
        cacheVisible.put(unitId, visible);
    }

    public static void setTextValue(String key, String value) {
        cacheValue.put(key, value);
    }

    /**
     * An instance method that clears the two static maps, so the cached state is lost for every
     * user of this class.
     */
    public void destroy() {
        cacheValue.clear();
        cacheVisible.clear();
    }
}
