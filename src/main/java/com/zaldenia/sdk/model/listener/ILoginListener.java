/*
 * Single callback told when the login page closes.
 */
package com.zaldenia.sdk.model.listener;

/**
 * 登录页面回调，由游戏实现
 */
public interface ILoginListener {

    void loginClose();
}
