// Stand-in for the B4A runtime's RuntimePermissions: written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

/** Answers permission checks from the context's own grant state. */
public class RuntimePermissions {

    /**
     * Raises activity_permissionresult(permission, granted) on ba, posted to the main looper so
     * that a Wait For placed right after this call receives it. No dialog is shown: the answer is
     * whether the context already holds the permission.
     */
    public void CheckAndRequest(BA ba, String permission) {
        boolean granted = BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        ba.raiseEventFromUI(null, "activity_permissionresult", permission, granted);
    }
}
