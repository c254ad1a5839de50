/*
 * Carries a game role's id and name and its server's id and name as plain strings, filled through
 * setters and read through getters.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;

/**
 * 游戏交入的角色信息
 */
public class RoleBean implements Serializable {

    /**
     * All four fields start null until set, and nothing here checks or converts them.
     */
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
