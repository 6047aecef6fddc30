// Stand-in for the B4A runtime's ContentResolver wrapper: written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.sql.SQL;

/** Wraps the application's ContentResolver: query, insert, delete. */
public class ContentResolverWrapper extends AbsObjectWrapper<ContentResolver> {

    /** The event name is kept for the asynchronous calls, which this app does not make. */
    public void Initialize(String eventName) {
        setObject(BA.applicationContext.getContentResolver());
    }

    /** Runs the query; empty selection or sort order means none. The cursor comes back wrapped. */
    public SQL.ResultSetWrapper Query(UriWrapper uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
        rs.setObject(getObject().query(uri.getObject(), projection, emptyToNull(selection), selectionArgs,
                emptyToNull(sortOrder)));
        return rs;
    }

    public UriWrapper Insert(UriWrapper uri, ContentValues values) {
        UriWrapper u = new UriWrapper();
        u.setObject(getObject().insert(uri.getObject(), values));
        return u;
    }

    /** Deletes the matching rows; returns how many. */
    public int Delete(Uri uri, String selection, String[] selectionArgs) {
        return getObject().delete(uri, emptyToNull(selection), selectionArgs);
    }

    private static String emptyToNull(String s) {
        return s == null || s.length() == 0 ? null : s;
    }

    /** Wraps an android.net.Uri. */
    public static class UriWrapper extends AbsObjectWrapper<Uri> {
        public void Parse(String uri) {
            setObject(Uri.parse(uri));
        }
    }

    /** Wraps android.content.ContentValues. */
    public static class ContentValuesWrapper extends AbsObjectWrapper<ContentValues> {
        public void Initialize() {
            setObject(new ContentValues());
        }

        public void PutString(String key, String value) {
            getObject().put(key, value);
        }

        public void PutBoolean(String key, boolean value) {
            getObject().put(key, value);
        }
    }
}
