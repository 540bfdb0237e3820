package com.caldanor.lovehealthy.tianjin.util;

import java.util.Calendar;

/**
 * Checks a Chinese resident identity card number (GB 11643): 18 characters, 17 digits (6 area
 * digits, the birth date as yyyyMMdd, 3 sequence digits) and a check character computed with ISO
 * 7064 MOD 11-2, which is a digit or X. The old 15-digit numbers are no longer valid and are
 * refused.
 */
public class IdCardUtils {

    /** The result for a valid number; every other result is a message saying what is wrong. */
    private static final String VALID = "1";

    private static final int LENGTH = 18;

    /** Weight of each of the first 17 digits: 2^(17 - i) mod 11. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** The check character for each value of the weighted sum mod 11. */
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * "1" when idCard is a valid 18-character number (a lower-case x as check character counts as
     * X), otherwise a message naming the first problem found.
     */
    public static String checkIdCard(String idCard) {
        if (idCard == null || idCard.length() != LENGTH) {
            return "身份证号码应为18位";
        }
        for (int i = 0; i < LENGTH - 1; i++) {
            if (!isDigit(idCard.charAt(i))) {
                return "身份证号码前17位应为数字";
            }
        }
        char last = Character.toUpperCase(idCard.charAt(LENGTH - 1));
        if (!isDigit(last) && last != 'X') {
            return "身份证号码最后一位应为数字或X";
        }
        if (!isValidBirthDate(idCard.substring(6, 14))) {
            return "身份证号码中的出生日期无效";
        }
        if (last != checkChar(idCard)) {
            return "身份证号码校验位错误";
        }
        return VALID;
    }

    /**
     * The same check as checkIdCard, under the name RealAuthFragment uses.
     */
    public static String validate(String idCard) {
        return checkIdCard(idCard);
    }

    /**
     * ISO 7064 MOD 11-2 over the first 17 digits, e.g. "11010519491231002" gives 'X'.
     */
    private static char checkChar(String idCard) {
        int sum = 0;
        for (int i = 0; i < LENGTH - 1; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS[sum % 11];
    }

    /**
     * A real calendar date in yyyyMMdd from 1900 up to today, e.g. 20000229 passes and 19000229
     * does not.
     */
    private static boolean isValidBirthDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        if (day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        date.set(Calendar.DAY_OF_MONTH, day);
        return !date.after(Calendar.getInstance());
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
