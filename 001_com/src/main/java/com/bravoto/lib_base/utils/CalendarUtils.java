package com.bravoto.lib_base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /**
     * 获取当前日期
     * Getting the current date
     * @return date
     */
    public static Date getCurrent(){
        SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return new Date(System.currentTimeMillis());
    }

    /**
     * 将毫秒时长转为“时分秒”
     * Convert a duration in milliseconds to hours, minutes and seconds
     * @param timeLong 毫秒时长
     * @return
     */
    public static String getTimeLong(long timeLong) {
        // Integer division drops leftover milliseconds; 3725999 ms becomes 3725 s, shown as
        // 1时2分5秒.
        long timeLong1 = timeLong / 1000;
        // Hours do not wrap at 24, so 90000 s shows 25时0分0秒.
        int hour = (int) (timeLong1 / 3600);
        int fen = (int) ((timeLong1 % 3600) / 60);
        int miao = (int) (timeLong1 % 60);
        return hour + "时" + fen + "分" + miao + "秒";
    }

    /**
     * 格式转换为毫秒，解析失败返回0
     * Format converted to milliseconds
     * @param time 时间，格式 yyyy-MM-dd
     * @return
     */
    public static Long convertTimeToLong(String time) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        long l = 0;
        try {
            // A parse failure returns 0, so callers can only detect failure by checking for 0. The
            // date is read in the default time zone.
            l = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 毫秒时间戳转为日期
     * 1562731070000
     * @param time 时间
     * @param formatStr  比如 yyyy-MM-dd HH:mm:ss 年 月 日 小时 分钟 秒
     * @return 2019-07-10 12:24:30
     */
    public static String longToString(String time, String formatStr) {
        Date date = new Date(Long.parseLong(time));
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr); //设置返回的页面格式
        return sdf.format(date);
    }

    /**
     * 秒时间戳转为日期
     * 1562731070
     * @param time 时间
     * @param formatStr  比如 yyyy-MM-dd HH:mm:ss 年 月 日 小时 分钟 秒
     * @return 2019-07-10 12:24:30
     */
    public static String secondLongToString(String time, String formatStr) {
        // Appending "000" turns seconds into milliseconds as text; "1562731070" becomes
        // 1562731070000.
        Date date = new Date(Long.parseLong(time+"000"));
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr); //设置返回的页面格式
        return sdf.format(date);
    }

    /**
     * 日期转为字符串
     * Date to string
     * @param date 时间
     * @param formatStr  比如 yyyy-MM-dd HH:mm:ss 年 月 日 小时 分钟 秒
     * @return
     */
    public static String longToString(Date date, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr); //设置返回的页面格式
        return sdf.format(date);
    }

    /**
     * 获取年月日
     * Acquisition of Year, Month and Day
     * @return
     */
    public static int getCurrentYear(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth(){
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay(){
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前日期+第几天
     * Getting the current date plus the given days
     * @param day 第几天，例：“1”，即第二天
     * @return
     */
    public static Calendar getCurrentDayAddDay(int day){
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, day);

        Calendar calendarMonth = Calendar.getInstance();
        // Only year, month and day are copied; the hour, minute and second remain those of the
        // moment this runs.
        calendarMonth.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
        return calendarMonth;
    }
    /**
     * 获取当前星期几
     * @return
     */
    public static String getCurrentWeek() {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Date date=new Date();//获取当前时间
        Calendar cal = Calendar.getInstance();//获取一个Calendar的实例
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so w is 0 to 6, matching weekDays, which starts
        // with 周日.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * 获取当前星期 返回Int类型
     * @return
     */
    public static int weekToInt() {
        Date date=new Date();//获取当前时间
        Calendar cal = Calendar.getInstance();//获取一个Calendar的实例
        cal.setTime(date);
        // Sunday gives 0 and Saturday gives 6.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return w;
    }
}
