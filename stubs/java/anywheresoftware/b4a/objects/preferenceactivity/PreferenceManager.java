// Stand-in for the B4A runtime's PreferenceManager: written from this app's callers.
package anywheresoftware.b4a.objects.preferenceactivity;

import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;

/** Reads and writes the application's default SharedPreferences. */
public class PreferenceManager {

    private static SharedPreferences prefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
    }

    /** The stored string, or "" when the key is missing. */
    public String GetString(String key) {
        return prefs().getString(key, "");
    }

    public void SetString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /** The stored flag, or false when the key is missing. */
    public boolean GetBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void SetBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
