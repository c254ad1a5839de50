/*
 * Namespace for a one-method listener that is told when a points exchange has finished.
 */
package com.zaldenia.sdk.model.pointsmall;

/**
 * 积分兑换
 */
public class PointsExchange {

    /**
     * 兑换完成
     */
    public interface ExchangeListener {
        void onExchangeComplete();
    }
}
