/*
 * Stateless static helpers for checking user input and reading device values. The only state kept
 * between calls is the last-click timestamp used by the interval check.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    public static boolean isEmpty(String str){
        return str==null || str.equals("");
    }
    /**
     * True for the app's own pages (https on portal.example). Only they are handed the login token.
     */
    public static boolean isOwnPage(String url){
        Uri uri = Uri.parse(url == null ? "" : url);
        return "https".equals(uri.getScheme()) && "portal.example".equals(uri.getHost());
    }
    /**
     * 获得屏幕高度
     */
    public static final int getScreenHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Reads the second-to-last digit for an 18-character number (index 16) or the last digit for a
     * 15-character one (index 14); odd means "MALE", even means "FEMALE", so a digit of 7 gives
     * "MALE". Null, short or non-digit input is caught and returns "".
     */
    public static String getGenderFromIdCard(String id){
        String gender = "";
        try {
            String c = id.length()==15 ? id.substring(14, 15) : id.substring(16, 17);
            gender = Integer.parseInt(c)%2==1 ? "MALE" : "FEMALE";
        }catch (Exception e){
            e.printStackTrace();
        }
        return gender;
    }

    private static long lastClickTime = 0;
    /**
     * 判断点击时间间隔, 防止重复点击.
     * @param minInterval
     *            事件时间间隔，为0时按1000毫秒处理
     * @return true已超过minInterval间隔，false未超过minInterval间隔
     */
    public static boolean isIntervalElapsed(int minInterval) {
        // lastClickTime is shared by every caller and is overwritten even when the check fails, so
        // rapid repeated taps keep pushing the window forward. The first call after start compares
        // against 0 and returns true.
        long time = System.currentTimeMillis();
        if (minInterval == 0) {
            minInterval = 1000;
        }
        boolean isElapsed = (time - lastClickTime) >= minInterval; //已过设置的时间间隔
        lastClickTime = time;
        return isElapsed;
    }
    //正则表达式验证手机号码格式
    public static boolean isPhoneNumber(String phone){
        String rs="^1\\d{10}$";
        Pattern p=Pattern.compile(rs);
        Matcher m=p.matcher(phone);
        return m.matches();
    }
    //验证简单密码（重复或连续数字组成的六位密码非法）
    public static boolean isSimplePassword(String pwd){
        String[] blackList={"000000","111111","222222","333333","444444","555555","666666","777777","888888","999999","012345","123456","234567","345678","456789","987654","876543","765432","654321","543210"};
        List<String> list=Arrays.asList(blackList);
        return !list.contains(pwd);
    }
}
