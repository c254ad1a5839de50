/*
 * Lists the gifts of the points shop, each with an id, a name, a score, a count and a display
 * flag.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商城的礼包列表
 */
public class ShopInfoBean implements Serializable {

    /**
     * Stays null, not empty, when never set.
     */
    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /**
     * 礼包；show_num 为 1 时显示剩余数量
     */
    public static class GoodsListBean implements Serializable {
        private String gift_id;
        private String gift_name;
        private int score;
        /**
         * gift_num is the only field with a setter, so the count can be changed on the held object
         * without a new request.
         */
        private int gift_num;
        private int show_num;

        public String getGift_id() {
            return gift_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public int getScore() {
            return score;
        }

        public int getGift_num() {
            return gift_num;
        }

        /**
         * Changes only this in-memory object; no request is sent.
         */
        public void setGift_num(int gift_num) {
            this.gift_num = gift_num;
        }

        public int getShow_num() {
            return show_num;
        }
    }
}
