/*
 * Pairs a game with a user for a local game_list table, with static name constants for the table
 * and its columns.
 */
package com.drarotro.gamesdk.entity.local;

public class GameListEntity {

    /**
     * These are public static but not final, so any code can reassign them.
     */
    public static String TABLE_GAME_LIST = "game_list";
    public static String COLUMN_USER_ID = "user_id";
    public static String COLUMN_GAME_ID = "game_id";
    public static String COLUMN_GAME_NAME = "game_name";
    public static String COLUMN_LAST_LOGIN_TIME = "last_login_time";

    /**
     * Neither constructor sets id or lastLoginTime, and they have no setters, so toString prints 0
     * for each on objects built here.
     */
    private int id;
    private long lastLoginTime;
    private String userId;
    private String gameId;
    private String gameName;

    public GameListEntity() {

    }

    public GameListEntity(String userId, String gameId, String gameName) {
        this.userId = userId;
        this.gameId = gameId;
        this.gameName = gameName;
    }

    public String getUserId() {
        return userId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * Returns the clock's current time in milliseconds, not the stored lastLoginTime.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "GameListEntity{" +
                "id=" + id +
                ", user_id='" + userId + '\'' +
                ", game_id='" + gameId + '\'' +
                ", game_name='" + gameName + '\'' +
                ", last_login_time=" + lastLoginTime +
                '}';
    }
}
