// Stand-in for the B4A runtime's Intent wrapper: written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Wraps an android.content.Intent. */
public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;

    /** A new intent with the action and, when uri is not empty, that data uri. */
    public void Initialize(String action, String uri) {
        Intent i = new Intent(action);
        if (uri != null && uri.length() > 0)
            i.setData(Uri.parse(uri));
        setObject(i);
    }

    /** Sets the MIME type and keeps the data uri. */
    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    /** Adds an extra: a String, or a Parcelable such as a Uri. */
    public void PutExtra(String name, Object value) {
        if (value == null || value instanceof String)
            getObject().putExtra(name, (String) value);
        else
            getObject().putExtra(name, (Parcelable) value);
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }
}
