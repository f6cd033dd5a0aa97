/*
 * Wraps one named SharedPreferences file together with a single Editor created at construction.
 * Getters read the file directly, put calls only stage changes on the editor, and nothing is
 * stored until commit. Each factory call returns a new instance with its own editor, so values put
 * on one instance are never committed by another.
 */
package com.quavafen.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file with one pending editor: put* collect, commit() writes them.
 */
public class PreferencesManager {

    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEditor;

    private PreferencesManager(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static PreferencesManager getDefaultSharedPreference(Context context) {
        // The file name is the package name followed by "_preferences"; for package
        // "com.example.app" that gives "com.example.app_preferences".
        return new PreferencesManager(context, context.getPackageName() + "_preferences");
    }

    // 弹窗相关的记录（引导弹窗次数、时间）
    public static PreferencesManager getDialogPreference(Context context) {
        return new PreferencesManager(context, "dialog_preference");
    }

    /**
     * Reads return only values already stored; values staged with put are seen only after commit.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
    }

    public boolean commit() {
        // Writes the staged changes synchronously and returns true when they were stored.
        return mEditor.commit();
    }
}
