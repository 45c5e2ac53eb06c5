package cn.melsaza.guttv.edu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * All values live in one SharedPreferences file; lists are stored as a JSON array string.
 */
public class YkSPUtil {
    private static final String FILE_NAME = "guttv_edu_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent, never null.
     */
    public static String getString(Context context, String key) {
        String value = getSp(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    /**
     * Stores a String, Boolean, Integer or Long; any other type as its string form. Null removes
     * the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Returns an empty list when the key is absent or unreadable, never null.
     */
    public static List<String> getList(Context context, String key) {
        String json = getSp(context).getString(key, "");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            return list == null ? new ArrayList<String>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Null removes the key.
     */
    public static void putList(Context context, String key, List<String> list) {
        if (list == null) {
            getSp(context).edit().remove(key).apply();
        } else {
            getSp(context).edit().putString(key, new Gson().toJson(list)).apply();
        }
    }
}
