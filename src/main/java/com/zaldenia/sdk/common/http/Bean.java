/*
 * Generic response wrapper whose three values are read-only through getters.
 */
package com.zaldenia.sdk.common.http;

/**
 * 接口统一返回：code、msg、data
 */
public class Bean<T> {

    private int code;
    private String msg;
    /**
     * Stays null when the response carries no data.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
