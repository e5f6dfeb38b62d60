/*
 * Reports download speed as text by sampling a received-byte counter in KB and dividing its growth
 * since the previous call by the milliseconds elapsed. Each call moves the baseline forward, so
 * the result is the average over the interval between two calls.
 */
package com.android.jsbcplayer.utils;

import android.net.TrafficStats;
import android.util.Log;

public class ActualTimeNetSpeed {
    private long lastTotalRxBytes = 0;
    private long lastMathTime = 0;
    private String speedMessage = "0kb/s" ;
    private int uid ;

    public ActualTimeNetSpeed(int uid) {
        // The baseline is taken at construction, so the first reading covers the time since the
        // object was made.
        lastMathTime = System.currentTimeMillis();
        lastTotalRxBytes = getTotalRxBytes(uid);
        this.uid = uid ;
    }

    /**
     * 获取当前网络速度
     */
    public String getNetSpeedByUid() {
        try {
            // Zero elapsed milliseconds would divide by zero below.
            if(System.currentTimeMillis() - lastMathTime == 0 ){
                return "0kb/s" ;
            }
            long nowTotalRxBytes = getTotalRxBytes(uid);
            long nowTimeStamp = System.currentTimeMillis();
            // KB times 1000 over milliseconds gives KB per second: 512 KB gained over 2000 ms
            // yields 256, shown as "256kb/s".
            long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastMathTime));//毫秒转换
            lastTotalRxBytes = nowTotalRxBytes;
            lastMathTime = nowTimeStamp ;
            // A zero reading returns the last nonzero text rather than "0kb/s", so a brief stall
            // does not drop the display to zero.
            if(speed == 0){
                return speedMessage ;
            }
            speedMessage = speed + "kb/s" ;
            return speedMessage;
        }catch (Exception e){
            Log.d("ActualTimeNetSpeed",e.getMessage());
            return "0kb/s" ;
        }
    }

    /**
     * 获取设备接收的总流量，uid不支持统计时返回0
     */
    private long getTotalRxBytes(int uid) {
        // Integer division truncates, so fewer than 1024 new bytes add nothing to the KB count.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }
}
