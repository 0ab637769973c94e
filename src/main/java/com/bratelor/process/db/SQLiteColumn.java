/*
 * Holds the name, type and options of one table column as final values; it only stores them and
 * builds no SQL itself.
 */
package com.bratelor.process.db;

/**
 * One column of a SQLiteTable; options (e.g. "primary key") may be null.
 */
public final class SQLiteColumn {

    private final String name;
    private final String type;
    private final String options;

    public SQLiteColumn(String name, String type, String options) {
        this.name = name;
        this.type = type;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getOptions() {
        return options;
    }
}
