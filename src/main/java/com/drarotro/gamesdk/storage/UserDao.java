/*
 * Stores login history in the SQLite database opened by UserDbHelper: user_history rows for saved
 * accounts and game_list rows keyed by the same user_id. A lazily created singleton opens the
 * database once, adds the user_name column if missing, and keeps the handle for the two
 * transactional methods, while plain reads and writes go through the helper's insert, update and
 * query. Lookups return defaults rather than throwing when nothing matches, and each cursor is
 * closed before returning. deleteUser removes a user's rows from both tables together.
 */
package com.drarotro.gamesdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameApplication;
import com.drarotro.gamesdk.entity.local.GameListEntity;
import com.drarotro.gamesdk.entity.local.LoginInfoEntity;
import com.drarotro.gamesdk.entity.local.UserHistoryEntity;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.io.File;
import java.util.ArrayList;

public class UserDao {

    private UserDbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    private static volatile UserDao instance;

    /**
     * The DAO is built from UGameApplication.getInstance(), not from the context passed here.
     */
    public static UserDao getInstance(Context context) {

        if (instance == null) {

            synchronized (UserDao.class) {

                if (instance == null) {
                    instance = new UserDao();

                }
            }
        }

        return instance;
    }

    private UserDao() {
        // Creates the SDK directory first, since the database file lives inside it.
        new File(ApiConstantsKeys.SDK_DIR).mkdirs();
        dbHelper = new UserDbHelper(UGameApplication.getInstance());

        // If opening or altering fails, the exception is only printed and database stays null,
        // while calls that go through dbHelper try to open the file again on use.
        try {
            database = dbHelper.getWritableDatabase();
            addUserNameColumn();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps an entity to game_list columns; getCurrentTime fills last_login_time.
     */
    private ContentValues toGameValues(GameListEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put(GameListEntity.COLUMN_USER_ID, entity.getUserId());
        cv.put(GameListEntity.COLUMN_GAME_ID, entity.getGameId());
        cv.put(GameListEntity.COLUMN_GAME_NAME, entity.getGameName());
        cv.put(GameListEntity.COLUMN_LAST_LOGIN_TIME, entity.getCurrentTime());
        return cv;
    }

    private ContentValues toUserValues(UserHistoryEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put(UserHistoryEntity.COLUMN_USER_ID, entity.getUserId());
        cv.put(UserHistoryEntity.COLUMN_USER_NAME, entity.getUserName());
        cv.put(UserHistoryEntity.COLUMN_MOBILE, entity.getMobile());
        cv.put(UserHistoryEntity.COLUMN_CATEGORY, entity.getCategory());
        cv.put(UserHistoryEntity.COLUMN_TICKET, entity.getTicket());
        cv.put(UserHistoryEntity.COLUMN_LAST_LOGIN_TIME, entity.getCurrentTime());
        return cv;
    }


    /**
     * 根据手机号码查询用户信息
     */
    public UserHistoryEntity findUserByMobile(final String mobile) {
        // Never returns null: with no matching mobile the result has user id "0" and an empty
        // ticket, so a missing user shows as id "0".
        UserHistoryEntity result = new UserHistoryEntity();

        // limit 1 keeps one row when several share a mobile; with no order by, which one is up to
        // SQLite.
        String sql = "select user_id,ticket from user_history where  mobile= ? limit 1;";
        Cursor cursor = dbHelper.query(sql, new String[]{mobile});

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            result.setUserId(cursor.getString(0));

            result.setTicket(cursor.getString(1));

        } else {
            result.setUserId("0");
            result.setTicket("");
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * 增加user_name字段
     */
    public void addUserNameColumn() {

        if (!dbHelper.hasColumn(database, UserHistoryEntity.TABLE_USER_HISTORY, UserHistoryEntity.COLUMN_USER_NAME)) {

            String sql = "ALTER TABLE user_history ADD user_name VARCHAR(20) NULL;";
            database.execSQL(sql);
        }
    }


    /**
     * 插入游戏列表数据到数据库
     */
    public void insertGame(GameListEntity gameList) {
        dbHelper.insert(GameListEntity.TABLE_GAME_LIST, toGameValues(gameList));
    }


    /**
     * 插入用户数据到数据库
     */
    public void insertUser(UserHistoryEntity userHistory) {
        // user_history has no unique constraint on user_id, so each call adds a new row even for a
        // user already stored.
        dbHelper.insert(UserHistoryEntity.TABLE_USER_HISTORY, toUserValues(userHistory));
    }


    /**
     * 更新手机号码
     */
    public void updateMobile(final String userId, final String mobile) {
        // Sets mobile and category only. The ticket column is left unchanged. update gets the
        // helper's cached database, the same object as database, so the update runs inside this
        // transaction.
        database.beginTransactionNonExclusive();

        try {
            ContentValues values = new ContentValues();
            values.put(UserHistoryEntity.COLUMN_MOBILE, mobile);
            values.put(UserHistoryEntity.COLUMN_CATEGORY, UserHistoryEntity.KEY_MOBILE);

            String whereClause = UserHistoryEntity.COLUMN_USER_ID + "= ?";
            String[] whereArgs = {userId};
            dbHelper.update(UserHistoryEntity.TABLE_USER_HISTORY, values, whereClause, whereArgs);

            // 设置事务的标志为成功，当事务被结束的时候便会提交事务体，不设置将会回滚事务体
            database.setTransactionSuccessful();
        } finally {
            // 当事务体结束
            database.endTransaction();
        }
    }

    public void updateGame(String userId, String gameId, String gameName, long time) {
        ContentValues values = new ContentValues();

        // Empty strings and a zero time mean leave that column unchanged. If all three are
        // skipped, values is empty and Android's SQLiteDatabase.update rejects it with
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(gameId)) {
            values.put(GameListEntity.COLUMN_GAME_ID, gameId);
        }

        if (!TextUtils.isEmpty(gameName)) {
            values.put(GameListEntity.COLUMN_GAME_NAME, gameName);
        }

        if (time != 0) {
            values.put(GameListEntity.COLUMN_LAST_LOGIN_TIME, time);
        }

        // Matches every game_list row of the user, so a user with two games gets both rows set to
        // the same game id and name.
        String whereClause = GameListEntity.COLUMN_USER_ID + "= ?";

        String[] whereArgs = {userId};

        dbHelper.update(GameListEntity.TABLE_GAME_LIST, values, whereClause, whereArgs);

    }



    /**
     * 总行数
     */
    public int countUsers() {
        // count(1) always returns one row, so on an empty table the 0 comes from the query itself.
        int count = 0;

        String sql = "select count(1) from user_history ";
        Cursor cursor = dbHelper.query(sql, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return count;
    }

    /**
     * 获取当前用户获取的ticket
     *
     * @param userId 用户id
     * @return ticket
     */
    public String getTicketByUserId(String userId) {
        // Returns an empty string when the user id is absent; if several rows share the id, the
        // first one returned is used.
        String ticket = "";

        String sql = "select ticket from user_history where user_id= ? ;";
        Cursor cursor = dbHelper.query(sql, new String[]{userId});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticket = cursor.getString(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return ticket;
    }



    /**
     * 更新用户信息
     */
    public void updateUser(UserHistoryEntity entity) {

        ContentValues values = new ContentValues();


        // User name, mobile and category are written only when non-empty, but ticket and
        // last_login_time are always written, so a null ticket on the entity stores NULL over the
        // saved ticket.
        if (!TextUtils.isEmpty(entity.getUserName())) {
            values.put(UserHistoryEntity.COLUMN_USER_NAME, entity.getUserName());
        }

        if (!TextUtils.isEmpty(entity.getMobile())) {
            values.put(UserHistoryEntity.COLUMN_MOBILE, entity.getMobile());
        }

        if (!TextUtils.isEmpty(entity.getCategory())) {
            values.put(UserHistoryEntity.COLUMN_CATEGORY, entity.getCategory());
        }

        values.put(UserHistoryEntity.COLUMN_TICKET, entity.getTicket());

        values.put(UserHistoryEntity.COLUMN_LAST_LOGIN_TIME, entity.getCurrentTime());

        String whereClause = UserHistoryEntity.COLUMN_USER_ID + "= ?";

        String[] whereArgs = {entity.getUserId()};

        dbHelper.update(UserHistoryEntity.TABLE_USER_HISTORY, values, whereClause, whereArgs);

    }



    /**
     * 修改用户名
     *
     * @param userId   待修改的用户
     * @param userName 待修改的用户名
     * @return true 修改成功， false 修改失败
     */
    public boolean updateUserName(String userId, String userName) {
        boolean result = false;

        ContentValues cv = new ContentValues();

        cv.put(UserHistoryEntity.COLUMN_USER_NAME, userName);

        String whereClause = UserHistoryEntity.COLUMN_USER_ID + " = ?";

        String[] whereArgs = {userId};

        // update returns the number of rows matched, so false means no row has this user id.
        int updatedRows = dbHelper.update(UserHistoryEntity.TABLE_USER_HISTORY, cv, whereClause, whereArgs);

        if (updatedRows > 0) {
            result = true;
        }


        return result;
    }


    /**
     * 查找最后登陆的用户
     *
     * @return 最后登陆的用户信息，没有则为null
     */
    public LoginInfoEntity findLastLoginUser() {

        LoginInfoEntity entity = null;
        // The newest last_login_time wins; returns null instead of an entity when the table is
        // empty.
        String sql = "select user_id,ticket,mobile,category,user_name from  user_history order by last_login_time desc limit 1;";
        Cursor cursor = dbHelper.query(sql, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            entity = new LoginInfoEntity();
            entity.userId = cursor.getString(0);
            entity.ticket = cursor.getString(1);
            entity.mobile = cursor.getString(2);
            entity.category = cursor.getString(3);
            entity.userName = cursor.getString(4);
        }

        if (cursor != null) {
            cursor.close();
        }

        return entity;
    }


    /**
     * 清除当前对象的ticket
     *
     * @param userId 待清除对象
     * @return true 清除成功， false 清除失败
     */
    public boolean clearTicket(String userId) {
        boolean result = false;

        ContentValues cv = new ContentValues();

        // Sets an empty string rather than NULL, so getTicketByUserId then returns "" for this
        // user.
        cv.put(UserHistoryEntity.COLUMN_TICKET, "");

        String whereClause = UserHistoryEntity.COLUMN_USER_ID + " = ?";

        String[] whereArgs = {userId};

        int updatedRows = dbHelper.update(UserHistoryEntity.TABLE_USER_HISTORY, cv, whereClause, whereArgs);

        if (updatedRows > 0) {
            result = true;
        }


        return result;

    }

    /**
     * 拿到所有用户和游戏信息
     *
     * @return 所有用户和游戏信息
     */
    public ArrayList<LoginInfoEntity> listAllUsers() {

        ArrayList<LoginInfoEntity> list = new ArrayList<>();

        // The left join keeps users with no game rows, giving them null game id and name, and
        // repeats a user once per matching game row; for example a user with two games yields two
        // entries.
        String sql = " select u.user_id,user_name,mobile,category,ticket,game_id,game_name " +
                " from user_history u left join game_list g " +
                "  on u.user_id = g.user_id order by u.last_login_time desc";
        Cursor cursor = dbHelper.query(sql, null);

        if (cursor != null && cursor.getCount() > 0) {


            while (cursor.moveToNext()) {

                LoginInfoEntity entity = new LoginInfoEntity();

                entity.userId = cursor.getString(0);
                entity.userName = cursor.getString(1);
                entity.mobile = cursor.getString(2);
                entity.category = cursor.getString(3);
                entity.ticket = cursor.getString(4);
                entity.gameId = cursor.getString(5);
                entity.gameName = cursor.getString(6);

                ShowMessageUtils.showInLogCat(entity.toString());

                list.add(entity);

            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }


    /**
     * 查找数据库中有没有这个用户
     *
     * @param userId 用户id
     * @return 如果存在，true,否则false
     */
    public boolean hasUser(String userId) {

        boolean result = false;
        String sql = "select count(1) from user_history where user_id= ? ";
        Cursor cursor = dbHelper.query(sql, new String[]{userId});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Any count above zero means present, so duplicate rows for the id still give true.
            if (cursor.getInt(0) > 0) {
                result = true;
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * 根据用户id 删除对应信息
     *
     * @param userId 用户id
     */
    public void deleteUser(String userId) {

        // Both deletes run in one transaction so the user's rows leave both tables together.
        database.beginTransactionNonExclusive();

        try {
            // 删除用户表中信息
            int deletedRows = database.delete(UserHistoryEntity.TABLE_USER_HISTORY, UserHistoryEntity.COLUMN_USER_ID + "= ?",
                    new String[]{userId});

            // 删除游戏表中信息
            database.delete(GameListEntity.TABLE_GAME_LIST, GameListEntity.COLUMN_USER_ID + "= ?", new String[]{userId});

            // 设置事务的标志为成功，当事务被结束的时候便会提交事务体，不设置将会回滚事务体
            if (deletedRows > 0) {
                // Commits only when a user_history row was removed; if none matched, the game_list
                // delete is rolled back too, and an exception also ends in rollback since the flag
                // is never set.
                database.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 当事务体结束
            database.endTransaction();
        }

    }
}
