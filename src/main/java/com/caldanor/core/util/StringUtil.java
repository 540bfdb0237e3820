/*
 * Masks part of a string with asterisks, and treats null, empty or "null" text as empty.
 */
package com.caldanor.core.util;

public class StringUtil {
    /**
     * start is 1-based and end is inclusive: "13812345678" with 4 and 7 gives "138****5678". When
     * end is not below the length, or an exception occurs, s is returned unchanged.
     */
    public static String maskString(String s, int start, int end) {
        if (isEmpty(s)) {
            return "";
        }
        try {
            if (end < s.length()) {
                StringBuilder sb = new StringBuilder();
                sb.append(s.substring(0, start - 1));
                for (int i = 0; i < end - start+1; i++) {
                    sb.append("*");
                }
                sb.append(s.substring(end));
                return sb.toString();
            }
            return s;
        }catch (Exception e){
            return  s;
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0  || s.equalsIgnoreCase("null");
    }
}
