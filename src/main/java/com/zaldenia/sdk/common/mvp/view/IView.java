package com.zaldenia.sdk.common.mvp.view;

/**
 * Mvp的view基础类
 */
public interface IView {

    /**
     * 成功
     */
    void onSuccueesData(int responseCode, String msg, Object data, String type);

    /**
     * 网络异常
     */
    void failData(int responseCode, String msg, String type);

    /**
     * 完成
     */
    void onCompleted(String type);

    /**
     * 无网络
     */
    void noNetwork(String type);


    /**
     * 关闭提示
     */
    void dismissDialog();
}
