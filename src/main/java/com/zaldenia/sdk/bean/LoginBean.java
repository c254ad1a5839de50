/*
 * Holds the fields of a login response. The fields are only read through getters, since the class
 * has no setters.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;

/**
 * 登录接口返回
 */
public class LoginBean implements Serializable {

    private String uuid;
    private String username;
    private String email;
    /**
     * The int fields read as 0 when never set.
     */
    private int account_type;
    private int init_status;
    private int new_user;
    private String test_devices;
    private String login_code;
    private String business_token;
    /**
     * After a successful login, LoginFragment saves this token together with the whole bean.
     */
    private String login_token;

    public int getAccount_type() {
        return account_type;
    }

    public String getBusiness_token() {
        return business_token;
    }

    public String getEmail() {
        return email;
    }

    public int getInit_status() {
        return init_status;
    }

    public String getLogin_code() {
        return login_code;
    }

    public String getLogin_token() {
        return login_token;
    }

    public int getNew_user() {
        return new_user;
    }

    public String getTest_devices() {
        return test_devices;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }
}
