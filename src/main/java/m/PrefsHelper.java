/*
 * Reads and writes private SharedPreferences, where each file name selects its own store. put
 * picks the typed setter from the value's runtime class and commits with apply. The change is
 * visible in memory at once and written to disk later. Getters return fixed defaults for missing
 * keys: null, empty text, 0, 0L or false.
 */
package m;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 读写，按文件名分开存放
 */
public class PrefsHelper {

    /**
     * Shared singleton that holds no state of its own.
     */
    public static PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }

    public SharedPreferences preferences(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * 支持 String、int、long、boolean，其余按字符串存
     */
    public void put(String file, String key, Object value, Context context) {
        SharedPreferences.Editor editor = preferences(file, context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types go in as toString text, e.g. 1.5f is stored as "1.5", and a null value
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public String getString(String file, String key, Context context) {
        return preferences(file, context).getString(key, null);
    }

    /**
     * 没有值时返回空字符串
     */
    public String getSecureString(String file, String key, Context context) {
        return preferences(file, context).getString(key, "");
    }

    /**
     * 没有值时返回空字符串
     */
    public String getDefaultString(String file, String key, Context context) {
        return preferences(file, context).getString(key, "");
    }

    /**
     * Reading a key with a getter of a different type than it was stored with throws
     * ClassCastException.
     */
    public int getInt(String file, String key, Context context) {
        return preferences(file, context).getInt(key, 0);
    }

    public long getLong(String file, String key, Context context) {
        return preferences(file, context).getLong(key, 0L);
    }

    public boolean getBoolean(String file, String key, Context context) {
        return preferences(file, context).getBoolean(key, false);
    }

    public Map<String, Object> getMap(String file, Context context) {
        // Returns a copy, so callers may edit the map without touching the preferences.
        return new HashMap<>(preferences(file, context).getAll());
    }

    public void clear(String file, Context context) {
        preferences(file, context).edit().clear().apply();
    }
}
