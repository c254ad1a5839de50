package com.zaldenia.sdk.common.mvp.presenter;

/**
 * Mvp的presenter基础类
 */

public interface Presenter<T> {

    /**
     * 视图附加到这个presenter
     *
     * @param view View
     */
    void attachView(T view);

    /**
     * 解除View
     */
    void detachView();

}
