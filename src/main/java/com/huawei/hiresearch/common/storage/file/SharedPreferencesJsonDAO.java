package com.huawei.hiresearch.common.storage.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.common.utli.gson.GsonUtils;

import java.io.StringReader;

import l5.Converter;

/**
 * 封装SharedPreferencesJsonDAO，以Json形式存储至SharedPreferences中
 */
@AnyThread
public class SharedPreferencesJsonDAO {

    private static final String TAG = SharedPreferencesJsonDAO.class.getSimpleName();

    /**
     * Stays null when the constructor gets a null context or file name; every accessor then throws
     * NullPointerException.
     */
    protected SharedPreferences sharedPreferences = null;

    /**
     * SharedPreferencesJsonDAO构造方法
     *
     * @param context  上下文
     * @param fileName 文件名称
     */
    public SharedPreferencesJsonDAO(Context context, String fileName) {
        // The store is opened in private mode only when both arguments are non-null.
        if (context != null && fileName != null) {
            sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    /**
     * setValue
     *
     * @param key   key
     * @param value value
     * @param type  类型
     * @param <T>   泛型
     */
    public <T> void setValue(@NonNull String key, T value, Class<? super T> type) {
        // The value is serialized against the given type and kept as a JSON string under the key.
        // apply() writes to disk asynchronously.
        String json = GsonUtils.GSON.toJson(value, type);
        // Only the key goes to the log; the stored value is masked.
        Logger.d(TAG, "setValue", key + ", value: xxxx ");
        sharedPreferences.edit().putString(key, json).apply();
    }

    /**
     * getValue
     *
     * @param key       key
     * @param valueType 类型
     * @param <T>       泛型
     * @return T
     */
    public <T> T getValue(@NonNull String key, Class<? extends T> valueType) {
        // A missing key yields null, and Gson turns a null string into a null result.
        String json = sharedPreferences.getString(key, null);
        Logger.d(TAG, "getValue", key + ", value: xxxxx ");
        return GsonUtils.GSON.fromJson(json, valueType);
    }

    /**
     * 移除SharedPreferences中存储的值
     *
     * @param key key
     */
    public void removeValue(String key) {
        Logger.d(TAG, "removeValue", key);
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * setValue
     *
     * @param key   key
     * @param value value
     * @param token 泛型参数
     * @param <T>   泛型
     */
    public <T> void setValue(@NonNull String key, T value, TypeToken<? super T> token) {
        String json = GsonUtils.GSON.toJson(value, token.getType());
        Logger.d(TAG, "setValue", key + ", value: xxxxx");
        sharedPreferences.edit().putString(key, json).apply();
    }

    /**
     * getValue
     *
     * @param key   key
     * @param token 泛型参数
     * @param <T>   泛型
     * @return T
     */
    public <T> T getValue(@NonNull String key, TypeToken<? extends T> token) {
        String json = sharedPreferences.getString(key, null);
        Logger.d(TAG, "getValue", key + ", value: xxxxx");

        // The token is rebuilt from its Type so the reader overload can be used. The result is
        // cast to T without a check.
        TypeToken<?> truthToken = TypeToken.get(token.getType());
        // A missing key must return here, because a StringReader cannot wrap null.
        if (json == null) {
            return null;
        }
        return (T) GsonUtils.GSON.fromJson(new StringReader(json), truthToken);
    }

    /**
     * setValue
     *
     * @param key   key
     * @param value value
     * @param token 泛型参数
     * @param <T>   泛型
     */
    public <T> void setValue(@NonNull String key, T value, TypeToken<? super T> token, Converter converter) {
        String json = GsonUtils.GSON.toJson(value, token.getType());
        Logger.d(TAG, "setValue", key + ", value: xxxxx ");
        // The converter runs on the finished JSON, and its output must be a String. The stored
        // text is the converted form, so it can only be read back through a getValue overload that
        // takes a converter.
        String converted = (String)converter.convert(json);
        sharedPreferences.edit().putString(key, converted).apply();
    }

    /**
     * getValue
     *
     * @param key       键值
     * @param valueType 类型
     * @param converter 类型转换器
     * @param <T>       泛型声明
     * @return T
     */
    public <T> T getValue(@NonNull String key, TypeToken<? extends T> valueType, Converter converter) {
        String fromDisk = sharedPreferences.getString(key, null);
        // The converter gets the raw stored string, including null for a missing key, before the
        // null check. If it returns null, the method returns null.
        String json = (String)converter.convert(fromDisk);
        Logger.d(TAG, "getValue", key + ", value: xxxxx");

        TypeToken<?> truthToken = TypeToken.get(valueType.getType());
        if (json == null) {
            return null;
        }
        return (T) GsonUtils.GSON.fromJson(new StringReader(json), truthToken);
    }

    /**
     * setValue
     *
     * @param key       key
     * @param value     value
     * @param type      type
     * @param converter converter
     * @param <T>       泛型
     */
    public <T> void setValue(@NonNull String key, T value, Class<? super T> type, Converter converter) {
        String json = GsonUtils.GSON.toJson(value, type);
        Logger.d(TAG, "setValue", key + ", value: xxxxx");
        String converted = (String)converter.convert(json);
        sharedPreferences.edit().putString(key, converted).apply();
    }

    /**
     * getValue
     *
     * @param key       key
     * @param valueType 类型
     * @param converter 类型转换器
     * @param <T>       泛型声明
     * @return T
     */
    public <T> T getValue(@NonNull String key, Class<? extends T> valueType, Converter converter) {
        String fromDisk = sharedPreferences.getString(key, null);
        // As above, conversion comes before parsing; a null result from the converter gives a null
        // value.
        String json = (String)converter.convert(fromDisk);
        Logger.d(TAG, "getValue", key + ", value: xxxxx");
        return GsonUtils.GSON.fromJson(json, valueType);
    }

    /**
     * The primitive setters store native values, not JSON. Reading such a key with a different
     * typed getter throws ClassCastException.
     */
    public void setValue(@NonNull String key, int intValue) {
        sharedPreferences.edit().putInt(key, intValue).apply();
    }

    public void setValue(@NonNull String key, float floatValue) {
        sharedPreferences.edit().putFloat(key, floatValue).apply();
    }

    public void setValue(@NonNull String key, long longValue) {
        sharedPreferences.edit().putLong(key, longValue).apply();
    }

    public void setValue(@NonNull String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(@NonNull String key, String stringValue) {
        sharedPreferences.edit().putString(key, stringValue).apply();
    }

    /**
     * Returns defaultValue only when the key is absent.
     */
    public int getValue(@NonNull String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public float getValue(@NonNull String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public long getValue(@NonNull String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public boolean getValue(@NonNull String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * For keys written by the JSON setters, this returns the JSON text, or its converted form, not
     * a parsed object.
     */
    public String getValue(@NonNull String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

}
