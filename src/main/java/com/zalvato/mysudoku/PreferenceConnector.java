/*
 * Static helpers around a single private SharedPreferences file named by PREF_NAME, plus key names
 * that callers pass in. Each write helper gets a new editor, puts one value and commits it, so
 * several writes mean several separate commits. Each read helper returns the caller's default when
 * the key is absent. SharedPreferences getters throw ClassCastException when the key holds a value
 * of another type, so each key must always be written and read with the same type.
 */
package com.zalvato.mysudoku;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceConnector
{
    public static final String PREF_NAME = "SUDOKU_PREFERENCE";
    public static final int MODE = Context.MODE_PRIVATE;

    public static final String EFFECT = "EFFECT";
    public static final String MUSIC = "MUSIC";
    public static final String COLLISION = "COLLISION";
    public static final String FIRSTLOADING = "FIRSTLOADING";
    public static final String MAXSCORE = "MAXSCORE";
    public static final String RATEUS = "RATEUS";
    public static final String TUTORIALALREADYSHOWN = "TUTORIALALREADYSHOWN";
    public static final String CNT_ADS = "CNT_ADS";
    public static final String CNT_RATE = "CNT_RATE";

    public static void writeBoolean(Context context, String key, boolean value)
    {
        // commit() writes synchronously and returns whether it succeeded; that result is dropped
        // here, as in every write helper.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key,boolean defValue)
    {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value)
    {
        getEditor(context).putInt(key, value).commit();

    }

    public static int readInteger(Context context, String key, int defValue)
    {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeString(Context context, String key, String value)
    {
        getEditor(context).putString(key, value).commit();

    }

    public static String readString(Context context, String key, String defValue)
    {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeFloat(Context context, String key, float value)
    {
        getEditor(context).putFloat(key, value).commit();

    }

    public static float readFloat(Context context, String key, float defValue)
    {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static void writeLong(Context context, String key, long value)
    {
        getEditor(context).putLong(key, value).commit();

    }

    public static long readLong(Context context, String key, long defValue)
    {
        return getPreferences(context).getLong(key, defValue);
    }

    public static SharedPreferences getPreferences(Context context)
    {
        // Android returns the same SharedPreferences instance for the same name within a process,
        // so every helper works on one shared store.
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    public static SharedPreferences.Editor getEditor(Context context)
    {
        return getPreferences(context).edit();
    }

}
