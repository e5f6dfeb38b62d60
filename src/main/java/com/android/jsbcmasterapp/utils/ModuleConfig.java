package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.model.ModuleBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The modules of config.json, filled by SystemBiz.parseConfig: the root bean, the modules by
 * name, and the detail fragment class and bean class by article type.
 */
public class ModuleConfig {
    public static ModuleBean moduleBean;
    public static Map<String, ModuleBean> modulesMap = new HashMap<>();
    public static Map<Integer, String> classNames = new HashMap<>();
    public static Map<Integer, String> modelNames = new HashMap<>();

    /** True when config.json names the community module (the user's community home page). */
    public static boolean checkCommunity() {
        return modulesMap.containsKey("community");
    }
}
