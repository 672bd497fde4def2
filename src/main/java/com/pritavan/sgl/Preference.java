/*
 * Wraps one private SharedPreferences file with typed string and int getters and setters. Writes
 * use apply(), so a value is readable at once while the disk write runs in the background. Every
 * Preference opened on this file name sees the same values.
 */
package com.pritavan.sgl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and hand-over values, kept in one SharedPreferences file. Unset strings read
 * as "" and unset numbers as 0.
 */
public class Preference {

    SharedPreferences sharedPreferences;

    public Preference(Context context) {
        sharedPreferences = context.getSharedPreferences("com.pritavan.sgl", Context.MODE_PRIVATE);
    }

    public String getStr(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setStr(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
