/*
 * Defines the BK.db schema for SQLiteOpenHelper. It builds each table listed in getTables from
 * that table's SQLiteTable definition, so the DAOs own their schema while this class only runs the
 * statements.
 */
package com.bratelor.process.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratelor.process.db.dao.HistoryDao;

public class BKDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "BK.db";
    /**
     * When this number differs from the version stored in the file, SQLiteOpenHelper calls
     * onUpgrade or onDowngrade on the next open.
     */
    private static final int DB_VERSION = 1;

    public BKDBHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public BKDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Both create and drop iterate this array, so a new table must be added here to exist.
     */
    private SQLiteTable[] getTables() {
        SQLiteTable[] tables = {
                HistoryDao.TABLE,
        };
        return tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAll(db);
    }

    /**
     * Runs only each table's CREATE TABLE statement; "if not exists" makes repeated runs harmless.
     */
    private void createAll(SQLiteDatabase db) {
        SQLiteTable[] tables = getTables();
        for (SQLiteTable table : tables) {
            String tableSql = table.getSQLToCreateTable();
            db.execSQL(tableSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Drops and recreates every listed table, so all stored rows are lost when the file's version
     * is newer than DB_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAll(db);
        createAll(db);
    }

    private void dropAll(SQLiteDatabase db) {
        SQLiteTable[] tables = getTables();
        for (SQLiteTable table : tables) {
            String tableSql = "drop table if exists " + table.getName();
            db.execSQL(tableSql);
        }
    }
}
