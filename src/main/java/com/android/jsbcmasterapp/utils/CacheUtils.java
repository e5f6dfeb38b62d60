package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.model.NavChildBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects (channel lists, pages, tabs) in files of the app's private folder.
 */
public class CacheUtils {
    private static final CacheUtils instance = new CacheUtils();

    public static CacheUtils getInstance() {
        return instance;
    }

    public void writeObjectToFile(Context context, String name, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object stored under the name, or null when there is none or it can't be read. */
    public Object readObjectFromFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The first page of a channel as its last refresh stored it ("newslist_" + id), or null. */
    public NavChildBean loadNewslistCache(Context context, String id) {
        Object page = readObjectFromFile(context, "newslist_" + id);
        return page instanceof NavChildBean ? (NavChildBean) page : null;
    }
}
