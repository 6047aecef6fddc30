// Stand-in for the B4A runtime's Application keyword: written from this app's callers.
package anywheresoftware.b4a.keywords;

import android.content.Context;

import anywheresoftware.b4a.BA;

public class B4AApplication {
    public static String getPackageName() {
        return BA.applicationContext.getPackageName();
    }

    /** The application's label from the manifest. */
    public static String getLabelName() {
        Context c = BA.applicationContext;
        return String.valueOf(c.getPackageManager().getApplicationLabel(c.getApplicationInfo()));
    }
}
