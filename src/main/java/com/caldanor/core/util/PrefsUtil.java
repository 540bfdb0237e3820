/*
 * Reads and writes typed values in two private SharedPreferences files, a default file and a
 * config file. The value's runtime class chooses the typed getter or setter. init must run first,
 * because every call goes through the stored application context.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static Context appContext;

    public static void clearDefaultPrefs() {
        clearPrefs("android_pref_file");
    }

    public static void clearPrefs(String name) {
        SharedPreferences sp = appContext.getSharedPreferences(name,Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    public static Object getConfig(String key, Object defaultValue) {
        return getValue("ihealthy_config",key, defaultValue);
    }

    public static Object getDefault(String key, Object defaultValue) {
        return getValue("android_pref_file",key, defaultValue);
    }

    /**
     * Same as getDefault.
     */
    public static Object get(String key, Object defaultValue) {
        return getDefault(key, defaultValue);
    }

    /**
     * Looks up key using the type of defaultValue. A null default returns null, and so does a
     * default that is not a String, Integer, Boolean, Float or Long. If the stored value has a
     * different type, SharedPreferences throws ClassCastException, which is not caught here; only
     * NullPointerException is caught, and that returns null.
     */
    public static Object getValue(String prefsName, String key, Object defaultValue) {
        //要根据 defaultValue 的类型来做判断
        if(defaultValue == null){
            return null;
        }
        try {
            String type = defaultValue.getClass().getSimpleName();
            SharedPreferences sp = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if ("String".equals(type)) {
                return sp.getString(key, (String) defaultValue);
            } else if ("Integer".equals(type)) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if ("Boolean".equals(type)) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if ("Float".equals(type)) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if ("Long".equals(type)) {
                return sp.getLong(key, (Long) defaultValue);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return null;
    }

    public static void init(Context cxt) {
        appContext = cxt.getApplicationContext();
    }

    public static void putConfig(String key, Object value) {
        putValue("ihealthy_config",key, value);
    }

    public static void putDefault(String key, Object value) {
        putValue("android_pref_file",key, value);
    }

    /**
     * Same as putDefault.
     */
    public static void put(String key, Object value) {
        putDefault(key, value);
    }

    /**
     * value must be non-null. Types outside the five handled ones are stored as their toString, so
     * a Double 2.5 is saved as "2.5" and must be read back with a String default.
     */
    public static void putValue(String prefsName, String key, Object value) {
        String type = value.getClass().getSimpleName();
        SharedPreferences sp = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if ("String".equals(type)) {
            edit.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) value);
        }else{
            edit.putString(key,value.toString());
        }

        // apply updates memory at once and writes to disk in the background, so a get that follows
        // sees the new value.
        edit.apply();
    }

}
