/*
 * Carries a flat set of configuration values as a plain Serializable value object: each field has
 * a matching getter and setter, and the only logic is the field defaults. Every int reads 0 and
 * every reference reads null until set, except fb_open, which starts at 1. Login switches sit in
 * the nested LoginWayBean, reached through getLogin_way. Nothing here validates or normalises
 * values, so callers read whatever a setter or deserializer placed in each field.
 */
package com.zaldenia.sdk.bean;

import java.io.Serializable;

/**
 * Because the class implements Serializable, Java serialization writes every non-transient field,
 * including login_way, so each field type must itself be serializable.
 */
public class InitBean implements Serializable {

    /**
     * The fixed value keeps older serialized streams readable after fields are added. A field
     * missing from older data is left at its Java default (0 or null) on reading, and renaming a
     * field has the same effect because Java serialization matches fields by name.
     */
    private static final long serialVersionUID = -323124163162950972L;
    /**
     * state and status are separate values with no link in this class, so setting one never
     * changes the other.
     */
    private int state;
    private String notice;
    private int status;
    private String uid;
    private String access_token;
    private String defray_key;
    private String google_key;
    private String services_account;
    private String appsflyer_key;
    private int force_update;
    private String game_version;
    private String download_link;
    private String firebase_id;
    private String log_on;
    private int version_pay;
    private String facebook_app_id;
    private int score_app_status;
    private int user_level_status;
    /**
     * Null until set, so callers must check getLogin_way for null before reading its switches.
     */
    private LoginWayBean login_way;
    private int event_status;
    private String notice_url;
    private String notice_sub_url;
    /**
     * This is the only field with a non-zero default, so a new InitBean reports 1 even if
     * setFb_open is never called. When Java deserialization reads a stream that lacks this field,
     * the initializer does not run and the value is 0 instead.
     */
    private int fb_open = 1;
    /**
     * Stored as given with no range check, so 0 or negative values pass through unchanged.
     */
    private int flush_time;
    private int flush_num;
    private String vip_link;
    private String score_app_url;
    private String notice_tab;
    private String notice_content;
    private int active_notice_status;
    private String active_notice_url;

    public String getAccess_token() {
        return access_token;
    }

    public int getActive_notice_status() {
        return active_notice_status;
    }

    public String getActive_notice_url() {
        return active_notice_url;
    }

    public String getAppsflyer_key() {
        return appsflyer_key;
    }

    public String getDefray_key() {
        return defray_key;
    }

    public String getDownload_link() {
        return download_link;
    }

    public int getEvent_status() {
        return event_status;
    }

    public String getFacebook_app_id() {
        return facebook_app_id;
    }

    public int getFb_open() {
        return fb_open;
    }

    public String getFirebase_id() {
        return firebase_id;
    }

    public int getFlush_num() {
        return flush_num;
    }

    public int getFlush_time() {
        return flush_time;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getGame_version() {
        return game_version;
    }

    public String getGoogle_key() {
        return google_key;
    }

    public String getLog_on() {
        return log_on;
    }

    /**
     * Returns the stored reference itself, so changes made to the returned LoginWayBean show in
     * this InitBean.
     */
    public LoginWayBean getLogin_way() {
        return login_way;
    }

    public String getNotice() {
        return notice;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public String getNotice_sub_url() {
        return notice_sub_url;
    }

    public String getNotice_tab() {
        return notice_tab;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public int getScore_app_status() {
        return score_app_status;
    }

    public String getScore_app_url() {
        return score_app_url;
    }

    public String getServices_account() {
        return services_account;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public int getUser_level_status() {
        return user_level_status;
    }

    public int getVersion_pay() {
        return version_pay;
    }

    public String getVip_link() {
        return vip_link;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setActive_notice_status(int active_notice_status) {
        this.active_notice_status = active_notice_status;
    }

    public void setActive_notice_url(String active_notice_url) {
        this.active_notice_url = active_notice_url;
    }

    public void setAppsflyer_key(String appsflyer_key) {
        this.appsflyer_key = appsflyer_key;
    }

    public void setDefray_key(String defray_key) {
        this.defray_key = defray_key;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public void setEvent_status(int event_status) {
        this.event_status = event_status;
    }

    public void setFacebook_app_id(String facebook_app_id) {
        this.facebook_app_id = facebook_app_id;
    }

    public void setFb_open(int fb_open) {
        this.fb_open = fb_open;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }

    public void setFlush_num(int flush_num) {
        this.flush_num = flush_num;
    }

    public void setFlush_time(int flush_time) {
        this.flush_time = flush_time;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public void setGoogle_key(String google_key) {
        this.google_key = google_key;
    }

    public void setLog_on(String log_on) {
        this.log_on = log_on;
    }

    /**
     * Keeps the passed object rather than a copy; passing null clears the login switches.
     */
    public void setLogin_way(LoginWayBean login_way) {
        this.login_way = login_way;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public void setNotice_sub_url(String notice_sub_url) {
        this.notice_sub_url = notice_sub_url;
    }

    public void setNotice_tab(String notice_tab) {
        this.notice_tab = notice_tab;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public void setScore_app_status(int score_app_status) {
        this.score_app_status = score_app_status;
    }

    public void setScore_app_url(String score_app_url) {
        this.score_app_url = score_app_url;
    }

    public void setServices_account(String services_account) {
        this.services_account = services_account;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_level_status(int user_level_status) {
        this.user_level_status = user_level_status;
    }

    public void setVersion_pay(int version_pay) {
        this.version_pay = version_pay;
    }

    public void setVip_link(String vip_link) {
        this.vip_link = vip_link;
    }

    /**
     * Being static, it can be created and serialized without an enclosing InitBean. It must stay
     * Serializable, or writing an InitBean with a non-null login_way throws
     * NotSerializableException. With no declared serialVersionUID, its computed one changes
     * whenever its fields change, which makes older serialized data unreadable.
     */
    public static class LoginWayBean implements Serializable {
        /**
         * 谷歌登录开关 1开0关
         */
        private int google;
        /**
         * facebook登录开关 1开0关
         */
        private int facebook;
        /**
         * 游客登录开关 1开0关
         */
        private int tourist;

        /**
         * Each switch is a plain int that defaults to 0, and nothing limits it to 0 or 1.
         */
        public int getFacebook() {
            return facebook;
        }

        public int getGoogle() {
            return google;
        }

        public int getTourist() {
            return tourist;
        }

        public void setFacebook(int facebook) {
            this.facebook = facebook;
        }

        public void setGoogle(int google) {
            this.google = google;
        }

        public void setTourist(int tourist) {
            this.tourist = tourist;
        }
    }
}
