/*
 * Wraps SQLiteOpenHelper with small insert, update and raw-query helpers that fetch the helper's
 * database on every call, plus a column-existence check used for schema changes; subclasses still
 * supply onCreate and onUpgrade.
 */
package com.drarotro.gamesdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库助手类
 *
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

    Context context;

    public BaseDbHelper(final Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }


    public int update(final String tableName, final ContentValues values, final String whereClause, final String[] whereArgs) {

        final SQLiteDatabase db = getWritableDatabase();

        return db.update(tableName, values, whereClause, whereArgs);
    }


    public long insert(final String tableName, final ContentValues values) {

        final SQLiteDatabase db = getWritableDatabase();

        return db.insert(tableName, null, values);
    }

    /**
     * The returned cursor belongs to the caller, who must close it; UserDao closes each one after
     * reading.
     */
    public Cursor query(final String sql, final String[] selectionArgs) {

        final SQLiteDatabase db = getReadableDatabase();

        return db.rawQuery(sql, selectionArgs);
    }


    public boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {

        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {

                String name = cursor.getString(cursor.getColumnIndex("name"));
                if (columnName.equalsIgnoreCase(name)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }


        return false;
    }
}
