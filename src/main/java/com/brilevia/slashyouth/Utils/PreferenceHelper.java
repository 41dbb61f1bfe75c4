/*
 * Static helpers that open a private SharedPreferences file by name on every call and read or
 * write one string or boolean key.
 */
package com.brilevia.slashyouth.Utils;

import android.content.Context;
import android.content.SharedPreferences;

//SharedPreferences读写，fileName即文件名
public class PreferenceHelper {

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String k, String v) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        sp(context, fileName).edit().putString(k, v).apply();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        sp(context, fileName).edit().putBoolean(k, v).apply();
    }

    //没有时返回""
    public static String readString(Context context, String fileName, String k) {
        return sp(context, fileName).getString(k, "");
    }

    public static boolean readBoolean(Context context, String fileName, String k) {
        return readBoolean(context, fileName, k, false);
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defValue) {
        // Returns defValue when the key is absent; the shorter overload passes false.
        return sp(context, fileName).getBoolean(k, defValue);
    }
}
