/*
 * Holds the fields of a purchase order as a Serializable value object, with a getter and setter
 * per field and no other logic.
 */
package com.zaldenia.sdk.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PurchasingBean implements Serializable{

    /**
     * sdk_order_id
     * third_party_link
     * pay_type : google
     * key
     * goods_list : {"fbd_42_v2":{"flush_time":24,"flush_num":2}}
     * skuType
     */
    private String sdk_order_id;
    private String third_party_link;
    private String pay_type;
    private String key;
    /**
     * Kept as a raw Gson JsonObject, so per-item entries, such as the nested object under each
     * product id shown above, are read by key when used rather than mapped to a class.
     */
    private JsonObject goods_list;
    private String skuType;

    public JsonObject getGoods_list() {
        return goods_list;
    }

    public String getKey() {
        return key;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getSdk_order_id() {
        return sdk_order_id;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getThird_party_link() {
        return third_party_link;
    }

    /**
     * Stores the given tree itself, so later edits to it show through getGoods_list.
     */
    public void setGoods_list(JsonObject goods_list) {
        this.goods_list = goods_list;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setSdk_order_id(String sdk_order_id) {
        this.sdk_order_id = sdk_order_id;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setThird_party_link(String third_party_link) {
        this.third_party_link = third_party_link;
    }
}
