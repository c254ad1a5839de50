/*
 * Turns a parameter map into a Gson JsonObject using the shared Gson instance, and params must not
 * be null.
 */
package json;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.common.http.HttpConfig;

import java.util.Map;

/**
 * 请求参数转 JSON
 */
public class JsonTools {

    public static JsonObject toJsonObject(Map<String, Object> params) {
        return HttpConfig.HttpConfig.getGson().toJsonTree(params).getAsJsonObject();
    }
}
