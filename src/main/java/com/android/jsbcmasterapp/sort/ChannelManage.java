package com.android.jsbcmasterapp.sort;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * The channels the user keeps, stored in tables of the app's database.
 */
public class ChannelManage {
    private final SQLiteOpenHelper helper;

    private ChannelManage(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static ChannelManage getManage(SQLiteOpenHelper helper) {
        return new ChannelManage(helper);
    }

    /** Removes the channel with the id from the table. */
    public void deleteChannel(String id, String table) {
        helper.getWritableDatabase().delete(table, "id = ?", new String[]{id});
    }
}
