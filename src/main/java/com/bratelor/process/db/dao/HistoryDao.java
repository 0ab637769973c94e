/*
 * Keeps distinct strings in the history table, where the string itself is the primary key. The
 * class holds no connection: callers pass an open SQLiteDatabase to every method. BKDBHelper picks
 * up TABLE to create the table.
 */
package com.bratelor.process.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bratelor.process.db.SQLiteColumn;
import com.bratelor.process.db.SQLiteTable;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao  implements  DaoInterface<String>{
    private static final String TABLE_NAME = "history";

    private static final String KEY_CONTENT = "content";


    private static HistoryDao instance;

    private HistoryDao() {
    }

    /**
     * Lazy singleton. The first check runs without the lock, and the second check inside it keeps
     * two threads from both constructing an instance.
     */
    public static HistoryDao getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (HistoryDao.class) {
            if (instance == null) {
                instance = new HistoryDao();
            }
        }
        return instance;
    }

    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME,
            new SQLiteColumn[] {
                    new SQLiteColumn(KEY_CONTENT, "TEXT","primary key")
            }
    );

    @Override
    public String loadFromCursor(Cursor cursor) {
        // Reads the content column of the cursor's current row, so the cursor must already be
        // positioned on a row.
        return cursor.getString(cursor.getColumnIndex(KEY_CONTENT));
    }

    @Override
    public ContentValues getContentValues(String value) {
        ContentValues cv = new ContentValues();
        // An empty or null value gives an empty ContentValues. insert never reaches this case
        // because it returns early.
        if (!TextUtils.isEmpty(value)) {
            cv.put(KEY_CONTENT, value);
        }
        return cv;
    }

    /**
     * Null or empty values are ignored. An existing value is skipped silently instead of hitting
     * the primary-key constraint.
     */
    public void insert(SQLiteDatabase mDataBase,String value) {
        if (value == null || TextUtils.isEmpty(value)) {
            return;
        }
        if (getKey(mDataBase,value) != null) {
            return;
        }

        mDataBase.beginTransaction();
        mDataBase.insert(TABLE_NAME, null, getContentValues(value));
        mDataBase.setTransactionSuccessful();
        mDataBase.endTransaction();
    }

    /**
     * Returns the stored string equal to key, or null when no row matches.
     */
    public String getKey(SQLiteDatabase mDataBase,String key) {
        Cursor cursor = mDataBase.query(TABLE_NAME, null, KEY_CONTENT + "=?",
                new String[] {key}, null, null, null);
        String s = null;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                s = loadFromCursor(cursor);
            }
        }
        cursor.close();
        return s;
    }

    public List<String> getList(SQLiteDatabase mDataBase,String keyword){
        // The keyword is wrapped in % on both sides, so "ab" matches "cab" and "abc". Any % or _
        // inside the keyword still acts as a wildcard, and a null keyword becomes "%null%". With
        // no ORDER BY, rows come back in whatever order SQLite returns them.
        Cursor cursor = mDataBase.query(TABLE_NAME, null, "content like ? ", new String[]{"%"+keyword+"%"} , null, null, null);
        List<String> resList = new ArrayList<String>();
        for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            resList.add(loadFromCursor(cursor)); // 逐行读取匹配的记录
        }
        cursor.close();
        return resList;
    }

    /**
     * Because content is the key, id is the stored string itself.
     */
    public void deleteDataById(SQLiteDatabase mDataBase,String id) {
        mDataBase.delete(TABLE_NAME, KEY_CONTENT + "=?", new String[] { id });
    }

    /**
     * Removes every row but keeps the table.
     */
    public void deleteData(SQLiteDatabase mDataBase) {
        mDataBase.delete(TABLE_NAME, null, null);
    }
}
