/*
 * Turns a comment timestamp string in seconds into a short label: relative text within the first
 * hour, a month-day clock format after that.
 */
package com.android.jsbcmasterapp.modules.comment;

import com.android.jsbcmasterapp.utils.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentTimeUtils {

    public static String getTimeValueForNews(String timestamp) {
        String inputString = timestamp;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date inputTime = null;
        try {
            inputTime = format.parse(inputString);
        } catch (ParseException e1) {
        }

        // The input must be whole seconds as digits; Long.parseLong throws NumberFormatException
        // on anything else.
        Long longTime = Long.parseLong(timestamp);
        Long currentTime = System.currentTimeMillis() / 1000;
        Long timeDifference = currentTime - longTime;
        Long hours = timeDifference / 3600 / 24;

        // Example: a 30 s difference gives the just-now text, 150 s gives 2 before the minutes
        // suffix (integer division), and 3600 s or more gives MM-dd HH:mm.
        if (timeDifference < 60)
            return "刚刚";
        else if (timeDifference < 60 * 60)
            return timeDifference / 60 + "分钟前";
        else
            return changeTimestamp2Date(timestamp, "MM-dd HH:mm");
    }

    /**
     * 获取格式化时间
     *
     * @param timestamp
     * @param format
     * @return
     */
    public static String changeTimestamp2Date(String timestamp, String format) {
        String strTime = "";
        if (JsonUtils.checkStringIsNull(timestamp)) {
            // Strings under 13 characters are taken as seconds and padded to milliseconds:
            // "1542549157" becomes 1542549157000. Input rejected by checkStringIsNull yields an
            // empty string.
            Long changeTime = Long.parseLong(timestamp.length() < 13 ? timestamp + "000" : timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            strTime = sdf.format(new Date(changeTime));
        }
        return strTime;
    }
}
