/*
 * Represents one saved account for a local user_history table: user id, name, phone, category and
 * ticket, with static names for the table, its columns and two keys.
 */
package com.drarotro.gamesdk.entity.local;

public class UserHistoryEntity {

    public static String TABLE_USER_HISTORY = "user_history";
    public static String COLUMN_USER_ID = "user_id";
    public static String COLUMN_USER_NAME = "user_name";
    public static String COLUMN_MOBILE = "mobile";
    public static String COLUMN_CATEGORY = "category";
    public static String COLUMN_TEMP = "temp";
    /**
     * The two KEY constants hold the same strings as COLUMN_MOBILE and COLUMN_USER_NAME;
     * COLUMN_TEMP has no matching field here.
     */
    public static String KEY_MOBILE = "mobile";
    public static String KEY_USER_NAME = "user_name";
    public static String COLUMN_TICKET = "ticket";
    public static String COLUMN_LAST_LOGIN_TIME = "last_login_time";

    private int id;
    /**
     * Fields start empty, so getters return "" until the five-argument constructor or a setter
     * stores another value, null included.
     */
    private String userId = "";
    private String userName = "";
    private String mobile = "";
    private String category = "";
    private String ticket = "";

    public UserHistoryEntity() {

    }

    public UserHistoryEntity(String userId, String userName, String mobile, String category, String ticket) {
        this.userId = userId;
        this.userName = userName;
        this.mobile = mobile;
        this.category = category;
        this.ticket = ticket;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCategory() {
        return category;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * Gives the clock's current time in milliseconds; the object stores no last-login time.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Leaves out userName.
     */
    @Override
    public String toString() {
        return "UserHistoryEntity{" +
                "id=" + id +
                ", user_id='" + userId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", category='" + category + '\'' +
                ", ticket='" + ticket + '\'' +
                '}';
    }
}
