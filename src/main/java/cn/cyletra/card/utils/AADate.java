/*
 * Formats the current time as a digit string for file names and parses minute-precision date
 * strings.
 */
package cn.cyletra.card.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AADate {

    /**
     * 当前时间, 用作文件名, 如 20170512103045
     */
    public static String getDateStrName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm" (后面的秒忽略); 无法解析时返回 1970-01-01
     */
    public static Date getMinShotTimeFromStr(String str) {
        try {
            // parse reads from the start and stops after the minutes, so trailing seconds cause no
            // failure.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date(0);
        }
    }
}
