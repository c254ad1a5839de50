/*
 * Reports a purchase outcome through one of two argument-free callbacks.
 */
package com.zaldenia.sdk.model.listener;

/**
 * 支付结果回调，由游戏实现
 */
public interface IPurchasingListener {

    void success();

    void fail();
}
