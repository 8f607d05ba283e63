/*
 * Stand-in for afinal's (net.tsz.afinal, not served) DbModel: one row of a free SQL query,
 * column name to value. Filled by the replacement FinalDb.findDbModelBySQL.
 */
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public Object get(String column) {
        return values.get(column);
    }

    public int getInt(String column) {
        Object value = values.get(column);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void set(String column, Object value) {
        values.put(column, value);
    }
}
