/*
 * Plain record of a logged-in account and its game, with public fields and no defaults, so unset
 * fields stay null and toString prints them as "null".
 */
package com.drarotro.gamesdk.entity.local;

public class LoginInfoEntity {

    public String userId; //用户id
    public String userName; //用户名
    public String mobile; //手机号
    public String category;
    public String ticket; //通行证
    public String gameId;
    public String gameName;

    @Override
    public String toString() {
        return "LoginInfoEntity{" +
                "user_id='" + userId + '\'' +
                ", user_name='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", category='" + category + '\'' +
                ", ticket='" + ticket + '\'' +
                ", game_id='" + gameId + '\'' +
                ", game_name='" + gameName + '\'' +
                '}';
    }
}
