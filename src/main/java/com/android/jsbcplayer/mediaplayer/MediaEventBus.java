package com.android.jsbcplayer.mediaplayer;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Static registry keyed by hashCode. Subscribers with equal hashCodes share one slot, and the
 * later registration replaces the earlier one.
 */
public class MediaEventBus {

    private MediaEventBus() {
    }

    private static String TAG = "MediaEventBus";

    private static String sub_method_event = "onJSBCPlayerEvent";

    //  扫描到的订阅者
    private static Map<Integer, Object> subscribes = new HashMap<>();

    //  扫描到的订阅者对应的回调方法
    private static Map<Integer, Method> subscribeMethods = new HashMap<>();

    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        int key = subscriber.hashCode();
        Class<?> subClass = subscriber.getClass();
        // This runs before the put. A callback without @JSBCSubscribe throws here, so the
        // subscriber is never stored. A class with no onJSBCPlayerEvent is stored but never
        // called.
        checkMethod(key , subClass); //检查回调方法是否符合规范
        subscribes.put(subscriber.hashCode(), subscriber);

    }

    public static void unRegister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        int key = subscriber.hashCode();
        subscribes.remove(key);
        subscribeMethods.remove(key);
    }

    public static void sendMessage( Object event) {
        if (subscribeMethods.isEmpty()) {
            return;
        }
        // Only subscribers with a checked callback are invoked. A copy is walked, so a subscriber
        // may register or unregister while it handles the event, and one subscriber's exception
        // does not keep the event from the others.
        for (Map.Entry<Integer, Method> entry : new HashMap<>(subscribeMethods).entrySet()) {
            try {
                Object subscriber = subscribes.get(entry.getKey());
                entry.getValue().invoke(subscriber , event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查订阅者中是否存在有效的注册的方法
     * @param hashKey
     * @param subClass
     */
    private static void checkMethod(int hashKey , Class subClass) {
        //  订阅者回调方法 以  onJSBCPlayerEvent  命名
        Method[] methods = subClass.getMethods();
        // getMethods lists only public methods, inherited ones included, so the callback must be
        // public to be found.
        if (methods.length == 0) {
            Log.d(TAG,subClass.getName() + ":未注册任何方法");
        }
        for (Method method : methods) {
            String methodName = method.getName(); //订阅方法名字
            // Only the first method with this name is checked. Further overloads are ignored.
            if(methodName.equals(sub_method_event)) {
                checkSubscribe(hashKey , method , subscribeMethods);
                break;
            }
        }
    }

    /**
     * 检查订阅者是否满足规范
     * 必须使用 @JSBCSubscribe 进行注解
     */
    private static void checkSubscribe(int hashKey , Method method, Map<Integer, Method> subMethods) {
        if (method != null) {
            JSBCSubscribe annotation = method.getAnnotation(JSBCSubscribe.class);
            if (annotation == null) {
                throw new RuntimeException(method.getName() + ":未注册 @Subscribe 注解");
            } else {
                subMethods.put(hashKey , method);
            }
        }
    }

}
