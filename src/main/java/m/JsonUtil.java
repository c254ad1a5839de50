/*
 * Wraps an object's Gson form with its class name so fromJson can rebuild the same type, e.g.
 * toJson("a") gives {"type":"java.lang.String","data":"a"}.
 */
package m;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.common.http.HttpConfig;

/**
 * 对象与 JSON 互转；JSON 中带上类名，读回时还原成原来的类型
 */
public class JsonUtil {

    public static String toJson(Object object) {
        JsonObject json = new JsonObject();
        json.addProperty("type", object.getClass().getName());
        json.add("data", HttpConfig.HttpConfig.getGson().toJsonTree(object));
        return json.toString();
    }

    /**
     * 解析失败返回 null
     */
    public static Object fromJson(String text) {
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            // The named class must be loadable here, and any parse, lookup or mapping failure is
            // caught into null.
            return HttpConfig.HttpConfig.getGson().fromJson(json.get("data"), Class.forName(json.get("type").getAsString()));
        } catch (Exception e) {
            return null;
        }
    }
}
