// Stand-in for the B4A runtime's SQL library (its cursor wrapper): written from this app's callers.
package anywheresoftware.b4a.sql;

import android.database.Cursor;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Only the cursor wrapper is used by this app (over ContentResolver queries). */
public class SQL {

    /** Wraps an android.database.Cursor, read row by row; columns are found by name. */
    public static class ResultSetWrapper extends AbsObjectWrapper<Cursor> {

        /** Moves to the next row; false after the last one. */
        public boolean NextRow() {
            return getObject().moveToNext();
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public String GetColumnName(int index) {
            return getObject().getColumnName(index);
        }

        public String GetString(String column) {
            Cursor c = getObject();
            return c.getString(c.getColumnIndexOrThrow(column));
        }

        public long GetLong(String column) {
            Cursor c = getObject();
            return c.getLong(c.getColumnIndexOrThrow(column));
        }

        public void Close() {
            getObject().close();
        }
    }
}
