/*
 * Switches between login pages by string keys such as "openReset" or "closeLogin". An email is
 * passed on opening, or null where it is not needed.
 */
package com.zaldenia.sdk.model.listener;

/**
 * 登录页面切换，由承载登录页面的 Activity 实现
 */
public interface IFragmentListener {

    void openFragment(String typeData, String email);

    void closeFragment(String typeData);
}
