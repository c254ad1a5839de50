package com.zaldenia.sdk.model.listener;

/**
 * 游戏监听，由游戏实现
 */
public interface ISPGameListener {
}
