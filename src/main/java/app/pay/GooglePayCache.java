/*
 * Persists pending purchase records and Google registration data in shared preferences through
 * PrefsHelper. Orders are kept as one JSON string under detailKey, shaped as {"jsonOrder":[...]}.
 * saveOrder appends a record stamped with orderTime and uid unless an existing entry shares its
 * sdk_order_id or flow_order_id, getOrderList reads the array back, and removeOrder rewrites it
 * without the entries whose flow_order_id matches. Register data is a separate flat JSON object in
 * its own preference file. Apart from the three methods that take a Context, every method reads
 * the application context from SPGameSdk.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.http.HttpConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import m.PrefsHelper;

public class GooglePayCache {

    /**
     * These names are public and mutable; changing one redirects every later read and write that
     * uses it to another file or key.
     */
    public String preferenceFile = "gp_file";
    public String receiptKey = "gp_key";
    public String orderIdKey = "sdk_orderId";
    public String detailKey = "sdk_detail";

    /**
     * Stored under receiptKey, so getReceiptKey returns this value.
     */
    public void saveKey(Context context, String key) {
        PrefsHelper.getInstance().put(preferenceFile, receiptKey, key, context);
    }

    public String getReceiptKey(Context context) {
        return PrefsHelper.getInstance().getString(preferenceFile, receiptKey, context);
    }

    /**
     * Returns whatever string PrefsHelper holds under orderIdKey in preferenceFile.
     */
    public String getOrderId(Context context) {
        return PrefsHelper.getInstance().getString(preferenceFile, orderIdKey, context);
    }

    /**
     * Copies params into a new map so that adding the receipt JSON and signature leaves the
     * caller's map unchanged.
     */
    public void saveOrderWithSignature(Map<String, Object> params, String mOriginalJson, String mSignature) {
        Map<String, Object> p = new HashMap<>();
        for (String key : params.keySet()) {
            Object v = params.get(key);
            p.put(key, v);
        }
        p.put("mOriginalJson", mOriginalJson);
        p.put("mSignature", mSignature);
        saveOrder(p);
    }

    /**
     * Returns the cached "jsonOrder" array, or null if nothing is stored.
     */
    public JsonArray getOrderList() {
        String orderjson = PrefsHelper.getInstance().getString(preferenceFile, detailKey, SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
        if (!TextUtils.isEmpty(orderjson)) {
            JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(orderjson, JsonObject.class);
            if (jsonObject != null) {
                JsonArray jsonOrder = jsonObject.getAsJsonArray("jsonOrder");
                if (jsonOrder != null) {
                    return jsonOrder;
                }
            }
        }
        return null;
    }

    public  void saveOrder(Map<String, Object> params) {
        // Serialising the map and parsing it back turns it into a JsonObject, so that properties
        // can be added and the record can be nested in the stored array.
        String jsonString = HttpConfig.HttpConfig.getGson().toJson(params);
        final JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(jsonString, JsonObject.class);
        // addProperty replaces any existing member of the same name, so orderTime and uid from
        // params are overwritten.
        jsonObject.addProperty("orderTime", System.currentTimeMillis());
        jsonObject.addProperty("uid",  SPGameSdk.GAME_SDK.getTokenLogic().getUuid(SPGameSdk.GAME_SDK.getApplication().getApplicationContext()));
        String orderjson = PrefsHelper.getInstance().getString(preferenceFile, detailKey, SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
        // With nothing stored yet, the first order starts a new root object whose array holds only
        // this record.
        if (TextUtils.isEmpty(orderjson)) {
            final JsonObject rootJsonObject = new JsonObject();
            final JsonArray jsonArray = new JsonArray();
            jsonArray.add(jsonObject);
            rootJsonObject.add("jsonOrder", jsonArray);
            PrefsHelper.getInstance().put(preferenceFile, detailKey, rootJsonObject.toString(), SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
        } else {
            final JsonObject rootJsonObject = HttpConfig.HttpConfig.getGson().fromJson(orderjson, JsonObject.class);
            final JsonArray jsonArray = rootJsonObject.getAsJsonArray("jsonOrder");
            boolean isFind = false;
            // Every stored record and the new one must each carry string values for both
            // sdk_order_id and flow_order_id; if either is missing, get returns null and the call
            // throws. For example, stored {sdk_order_id:"A", flow_order_id:"X"} and new
            // {sdk_order_id:"B", flow_order_id:"X"} match on flow_order_id, so the new record is
            // not saved.
            for (int i = 0; i < jsonArray.size(); i++) {
                final JsonObject js = jsonArray.get(i).getAsJsonObject();
                if(TextUtils.equals(js.get("sdk_order_id").getAsString(),
                        jsonObject.get("sdk_order_id").getAsString())){
                    isFind=true;
                }
                if (TextUtils.equals(js.get("flow_order_id").getAsString(),
                        jsonObject.get("flow_order_id").getAsString())) {//找到
                    isFind=true;
                }
            }
            // On a match the stored data stays untouched, so the earlier record and its orderTime
            // are kept.
            if(isFind){//找到
              return;
            }
            jsonArray.add(jsonObject);
            rootJsonObject.add("jsonOrder", jsonArray);
            PrefsHelper.getInstance().put(preferenceFile, detailKey, rootJsonObject.toString(), SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
        }
    }


    /**
     * Matches on flow_order_id only and drops every entry with that id; if nothing matches, the
     * same content is written back.
     */
    public void removeOrder(final String gp_order) {
        final String orderjson = PrefsHelper.getInstance().getString(preferenceFile, detailKey, SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
        if (TextUtils.isEmpty(orderjson)) {
            return;
        } else {
            final JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(orderjson, JsonObject.class);
            if (jsonObject == null) {
                return;
            } else {
                final JsonArray jsonOrder = jsonObject.getAsJsonArray("jsonOrder");
                if (jsonOrder == null) {
                    return;
                }
                // The kept entries go into a fresh array, which then replaces jsonOrder, so no
                // element is removed during the iteration.
                final JsonArray newjsonOrder = new JsonArray();
                for (JsonElement e : jsonOrder) {
                    JsonObject element = e.getAsJsonObject();
                    String id = element.get("flow_order_id").getAsString();
                    boolean isFind = TextUtils.equals(id, gp_order);
                    if (isFind) {
                        //跳过
                        continue;
                    }
                    newjsonOrder.add(element);
                }
                jsonObject.add("jsonOrder", newjsonOrder);
                PrefsHelper.getInstance().put(preferenceFile, detailKey, jsonObject.toString(), SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
            }
        }
    }

    /**
     * Returns the stored register data as a string map, or null if nothing is stored.
     */
    public Map<String, Object> getGoogleRegisterData() {
        // Register data lives in its own file, "googleregister_data", separate from
        // preferenceFile.
        String orderjson = PrefsHelper.getInstance().getString("googleregister_data", "googleregister_key", SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
        if (!TextUtils.isEmpty(orderjson)) {
            JsonObject jsonObject = HttpConfig.HttpConfig.getGson().fromJson(orderjson, JsonObject.class);
            if (jsonObject != null) {
                Map<String, Object> p = new HashMap<>();
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    // Each value must be a JSON primitive, and it comes back as a string: a stored
                    // number 5 is returned as "5". A nested object or array value makes
                    // getAsString throw.
                    p.put(key, jsonObject.get(key).getAsString());
                }
                return p;
            }
        }

        return null;
    }

    public void saveGoogleRegisterData(Map<String, Object> params) {
        // Overwrites any earlier register data as a whole; fields are not merged.
        String jsonString = HttpConfig.HttpConfig.getGson().toJson(params);
        PrefsHelper.getInstance().put("googleregister_data", "googleregister_key", jsonString, SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
    }

    public void clearGoogleRegisterData() {
        // Passes only the file name to PrefsHelper.clear, with no key.
        PrefsHelper.getInstance().clear("googleregister_data", SPGameSdk.GAME_SDK.getApplication().getApplicationContext());
    }


}
