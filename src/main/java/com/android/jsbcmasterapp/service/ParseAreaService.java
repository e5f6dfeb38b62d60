package com.android.jsbcmasterapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Started with the app: fetches the provinces with their cities and areas, parsed by MeBiz, and
 * keeps them as AREA_FILE for the address picker; then stops.
 */
public class ParseAreaService extends Service {
    public static final String AREA_FILE = "area_list";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        MeBiz.getInstance().getAddress(this, new OnHttpRequestListener<List<ProvinceBean>>() {
            @Override
            public void onResult(int code, String msg, List<ProvinceBean> result) {
                if (result != null) {
                    CacheUtils.getInstance().writeObjectToFile(ParseAreaService.this, AREA_FILE, new ArrayList<>(result));
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
