// Stand-in for the B4A runtime's PackageManager wrapper: written from this app's callers.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

/** Questions to the application's PackageManager. */
public class PackageManagerWrapper {

    /**
     * The launch intent of an installed package; the wrapper stays uninitialized when the package
     * is not installed. An installed package without a launcher entry gets a plain MAIN intent
     * aimed at it.
     */
    public IntentWrapper GetApplicationIntent(String packageName) {
        IntentWrapper w = new IntentWrapper();
        PackageManager pm = BA.applicationContext.getPackageManager();
        Intent i = pm.getLaunchIntentForPackage(packageName);
        if (i == null) {
            try {
                pm.getPackageInfo(packageName, 0);
                i = new Intent(Intent.ACTION_MAIN).setPackage(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return w;
            }
        }
        w.setObject(i);
        return w;
    }
}
