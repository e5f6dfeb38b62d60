/*
 * Maps a numeric content type code to the model class for that type, returning the class without
 * creating an instance. getBean looks first at codes registered at runtime through addTypeModel.
 * It then tries a fixed table of built-in codes, then ModuleConfig.modelNames, and last of all
 * NewsListBean. Registration and lookup share the static TYPEMODELMAP, so a code registered before
 * getBean runs overrides the built-in entry for that code.
 */
package com.android.jsbcmasterapp.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TypeUtils {
    /**
     * Keys are type codes as decimal strings and values are fully qualified class names. It is a
     * plain HashMap with no synchronization, and a later put for the same key replaces the earlier
     * name.
     */
    private static final Map<String, String> TYPEMODELMAP = new HashMap<>();

    /**
     * Stores the code as its decimal string, so addTypeModel(20, ...) and addTypeModel("20", ...)
     * write the same entry.
     */
    public static void addTypeModel(int typeId, String modelClassName) {
        addTypeModel(String.valueOf(typeId), modelClassName);
    }

    /**
     * getBean only looks up String.valueOf of an int, so a key such as "020" or a non-numeric
     * string is never found.
     */
    public static void addTypeModel(String typeId, String modelClassName) {
        TYPEMODELMAP.put(typeId, modelClassName);
    }

    /**
     * Example: with nothing registered for 61, the switch loads ColumnTopicDetailBean. For an
     * unlisted code such as 5 with no ModuleConfig entry, it returns NewsListBean.
     */
    public static Class getBean(int type) {
        Class clazz = null;
        try {
            String className = TYPEMODELMAP.get(String.valueOf(type));
            // A missing or empty registered name falls through to the built-in table rather than
            // failing.
            if (!TextUtils.isEmpty(className)) {
                clazz = Class.forName(className);
            } else {
                switch (type) {
                    case 20:
                        clazz = Class.forName("com.android.jsbcmasterapp.model.type.WebBean");
                        break;
                    case 100:
                        clazz = Class.forName("com.android.jsbcmasterapp.navitems.NodeBean");
                        break;
                    case 110:
                        //message
                        clazz = Class.forName("com.android.jsbcmasterapp.user.MessageBean");
                        break;
                    case 180:
                        //youzan
                        clazz = Class.forName("com.android.jsbcmasterapp.youzan.model.YouZanBean");
                        break;
                    case 61:
                        //column_topic
                        clazz = Class.forName("com.android.jsbcmasterapp.model.home.ColumnTopicDetailBean");
                        break;
                    case 63:
                    case 2110:
                        //vojs_detail
                        clazz = Class.forName("com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsColumnTopicDetailBean");
                        break;
                    case 2003:
                        //专辑类型
                        clazz = Class.forName("com.vojs.enjoy.listen.album.bean.AlbumDetailBean");
                        break;
                    case 1851:
                        //圈子
                        clazz = Class.forName("com.example.community.model.CirclesBean");
                        break;
                    case 1852:
                        //话题
                        clazz = Class.forName("com.example.community.model.TopicsBean");
                        break;
                    case 2102:
                        clazz = Class.forName("com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.ChildListBean");
                        break;
                    case 2103:
                        clazz = Class.forName("com.android.jsbcmasterapp.jsbccore.vojsbase.bean.VojsBaseMediaBean");
                        break;
                    case 2104:
                        clazz = Class.forName("com.android.jsbcmasterapp.jsbccore.vojsbase.bean.VojsBaseMediaBean");
                        break;
                    case 2120:
                        //BroadCastLive
                        clazz = Class.forName("com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.BroadCastLive");
                        break;
                    case 2105:
                        //CategoryItemBean类型分类数据
                        clazz = Class.forName("com.vojs.enjoy.listen.classify.bean.CategoryItemBean");
                        break;
                    default:
                        clazz = !TextUtils.isEmpty(ModuleConfig.modelNames.get(type)) ? Class.forName(ModuleConfig.modelNames.get(type)) :
                                Class.forName("com.android.jsbcmasterapp.model.NewsListBean");
                        break;
                }
            }
        } catch (ClassNotFoundException e) {
            // If any class name cannot be loaded, whether it was registered, built in or taken
            // from ModuleConfig, NewsListBean is used instead. Null is returned only if that load
            // also fails, so callers must handle null.
            e.printStackTrace();
            try {
                clazz = Class.forName("com.android.jsbcmasterapp.model.NewsListBean");
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return clazz;
    }
}
