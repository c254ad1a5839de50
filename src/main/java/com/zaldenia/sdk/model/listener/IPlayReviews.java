/*
 * Two callbacks reporting whether an in-app review succeeded or failed.
 */
package com.zaldenia.sdk.model.listener;

/**
 * 应用内评价结果，由游戏实现
 */
public interface IPlayReviews {

    void reviewSuccess();

    void reviewFail();
}
