/*
 * Maps backend return codes to player-facing messages, with a generic message for unknown codes.
 */
package com.zaldenia.sdk;

/**
 * 接口返回码对应的提示
 */
public enum CodeType {

    ACCESS_TOKEN_ERROR(10008, "Your login has expired, please log in again."),
    GIFT_SOLD_OUT(70012, "This gift is sold out.");

    public int code;
    public String message;

    CodeType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 按返回码取提示，未知的返回码给出通用提示
     */
    public String getCodeType(int code) {
        // Any constant can serve as receiver since all values are scanned: 70012 gives the
        // sold-out text, 500 gives "Request failed (500).".
        for (CodeType type : values()) {
            if (type.code == code) {
                return type.message;
            }
        }
        return "Request failed (" + code + ").";
    }
}
