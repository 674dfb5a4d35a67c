/*
 * Creates the SDK's SQLite file at DB_PATH with version 1 and defines its two tables, user_history
 * and game_list, inside one transaction on first creation.
 */
package com.drarotro.gamesdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarotro.gamesdk.ApiConstantsKeys;

public class UserDbHelper extends BaseDbHelper {

    public static final String DB_PATH = ApiConstantsKeys.SDK_DIR + "/ugame_sdk.db";

    /**
     * Has no user_name column; UserDao adds it after opening, which also covers databases made by
     * this script.
     */
    private final String userHistoryTableSql =
            "CREATE TABLE IF NOT EXISTS user_history (" + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "user_id  TEXT," + "mobile  TEXT," + "category  TEXT," + "ticket  TEXT,"
                    + "last_login_time  INTEGER);";

    private final String gameListTableSql = "CREATE TABLE IF NOT EXISTS game_list ("
            + "id INTEGER PRIMARY KEY, " + "user_id TEXT, " + "game_id INTEGER, "
            + "game_name TEXT, " + "last_login_time INTEGER " + ");";

    public UserDbHelper(Context context) {

        super(context, DB_PATH, null, 1);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d("debug", "SdCardSQLiteOpenHelper > init by sql.");

        db.beginTransaction();
        db.execSQL(userHistoryTableSql);
        db.execSQL(gameListTableSql);
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    /**
     * Only logs and leaves the schema as is; it runs only when the version passed to the
     * constructor exceeds the stored one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("debug", "SdCardSQLiteOpenHelper > onUpgrade by sql.");
    }

}
