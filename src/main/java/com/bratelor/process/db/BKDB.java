/*
 * Shares one writable SQLiteDatabase across threads by counting opens. Each caller pairs
 * openDatabase with closeDatabase. The first open gets the database from BKDBHelper, and the close
 * that brings the count back to zero closes it.
 */
package com.bratelor.process.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于封装多线程下的BKDB数据库
 */
public class BKDB {
    private static volatile BKDB BKDB = null;
    private SQLiteDatabase database;
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private boolean isDebug = false;
    private BKDBHelper dbHelp = null;

    private BKDB(Context context) {
        dbHelp = new BKDBHelper(context.getApplicationContext());
    }

    /**
     * Double-checked locking. The volatile field makes the finished instance visible to other
     * threads. Only the first caller's context is used, reduced to its application context.
     */
    public static BKDB getInstance(Context context) {
            if (BKDB == null) {
                synchronized (BKDB.class) {
                    if (BKDB == null) {
                        BKDB = new BKDB(context);
                    }
                }
            }
            return BKDB;
    }

    /**
     * Only the 0→1 step asks the helper. If three threads open while overlapping, all three get
     * the same object.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            database = dbHelp.getWritableDatabase();
        }
        return database;
    }

    /**
     * Synchronized with openDatabase, so a close that reaches zero cannot interleave with a new
     * first open.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            database.close();
        }
    }
}
