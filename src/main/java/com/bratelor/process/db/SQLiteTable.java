/*
 * Holds a table's name, columns and optional index columns, and turns them into SQLite DDL
 * strings. Names and types are joined into the SQL as given, without quoting.
 */
package com.bratelor.process.db;

public final class SQLiteTable {

    private String name;
    private SQLiteColumn[] columns;
    private String[] indexCols;

    public SQLiteTable(String name, SQLiteColumn[] columns) {
        this(name, columns, null);
    }

    public SQLiteTable(String name, SQLiteColumn[] columns, String[] indexCols) {
        super();
        this.name = name;
        this.columns = columns;
        this.indexCols = indexCols;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SQLiteColumn[] getColumns() {
        return columns;
    }

    /**
     * For the history table this yields "CREATE TABLE if not exists history (content TEXT primary
     * key)".
     */
    public String getSQLToCreateTable() {
        return "CREATE TABLE if not exists " + name + " (" + this.getColumnDefine() + ")";
    }

    /**
     * Builds one statement per index column. For name "history" and column "content" it gives
     * "CREATE INDEX if not exists idx_history_content on history (content)". It returns null, not
     * an empty array, when there are no index columns.
     */
    public String[] getSQLToCreateIndex() {
        String[] ret = null;
        if (indexCols != null && indexCols.length != 0) {
            ret = new String[indexCols.length];
            for (int i = 0; i < indexCols.length; i++) {
                String column = indexCols[i];
                StringBuilder sql = new StringBuilder();
                sql.append("CREATE INDEX if not exists idx_").append(name).append("_")
                        .append(column).append(" on ").append(name).append(" (").append(column)
                        .append(")");
                ret[i] = sql.toString();
            }
        }
        return ret;
    }

    /**
     * Joins the entries as "name type[ options]" with commas and no trailing comma. The options
     * part is left out when getOptions is null.
     */
    public String getColumnDefine() {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            value.append(columns[i].getName()).append(" ").append(columns[i].getType());
            if (columns[i].getOptions() != null) {
                value.append(" ").append(columns[i].getOptions());
            }
            if (i < (columns.length - 1)) {
                value.append(",");
            }
        }
        return value.toString();
    }
}
