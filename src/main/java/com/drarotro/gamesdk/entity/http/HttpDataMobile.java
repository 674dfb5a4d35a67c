/*
 * Carries a mobile-login account record as strings: user id and name, phone, point balance, login
 * and session tokens, group, login type and the registration and password flags. Its only logic is
 * isReg; everything else is plain get and set.
 */
package com.drarotro.gamesdk.entity.http;

import android.text.TextUtils;

public class HttpDataMobile {
    public static final String USER_TYPE_FORMAL = "1"; //正式用户
    public static final String USER_TYPE_THIRD = "2"; //第三方用户
    public static final String USER_TYPE_TEMP = "3"; //试玩用户
    /**
     * user_id, the tokens, group, login_type and is_reg start null, while user_name and mobile
     * start empty and point starts at "0".
     */
    private String user_id;
    private String user_name = "";
    private String mobile = "";
    private String point = "0";
    private String login_token;
    private String session_token;
    private String group;
    private String login_type;
    private String is_reg;
    /**
     * The nine-argument constructor does not take this field, so it keeps "0" until
     * setIs_set_password is called.
     */
    private String is_set_password = "0";

    public HttpDataMobile() {
    }

    /**
     * Copies each argument as given, so a null argument replaces that field's default.
     */
    public HttpDataMobile(String user_id, String user_name, String mobile, String point, String login_token, String session_token, String group, String login_type, String is_reg) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.mobile = mobile;
        this.point = point;
        this.login_token = login_token;
        this.session_token = session_token;
        this.group = group;
        this.login_type = login_type;
        this.is_reg = is_reg;
    }

    public String getGroup() {
        return group;
    }

    public String getIs_reg() {
        return is_reg;
    }

    public String getIs_set_password() {
        return is_set_password;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPoint() {
        return point;
    }

    public String getSession_token() {
        return session_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * True only when is_reg is exactly "1"; TextUtils.equals accepts null, so an unset flag gives
     * false rather than an exception.
     */
    public boolean isReg() {
        return TextUtils.equals(is_reg, "1");
    }

    public void setGroup(String group) {
        this.group = group;
    }


    public void setIs_reg(String is_reg) {
        this.is_reg = is_reg;
    }

    public void setIs_set_password(String is_set_password) {
        this.is_set_password = is_set_password;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Lists all ten fields, including is_set_password, which the constructor does not take.
     */
    @Override
    public String toString() {
        return "HttpDataMobile{" +
                "user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", point='" + point + '\'' +
                ", login_token='" + login_token + '\'' +
                ", session_token='" + session_token + '\'' +
                ", group='" + group + '\'' +
                ", login_type='" + login_type + '\'' +
                ", is_reg='" + is_reg + '\'' +
                ", is_set_password='" + is_set_password + '\'' +
                '}';
    }
}
