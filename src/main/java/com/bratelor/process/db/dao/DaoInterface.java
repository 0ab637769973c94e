/*
 * Converts one value type T to a database row and back.
 */
package com.bratelor.process.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

public interface DaoInterface<T> {

    public ContentValues getContentValues(T t);

    public T loadFromCursor(Cursor cursor);

}
