// Stand-in for the B4A runtime's options-menu item: written from this app's callers.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

/** The fields the activities' menu code reads; nothing in this app adds an item. */
public class B4AMenuItem {
    public String title;
    public Drawable drawable;
    /** Event prefix; a click raises <eventName>_click on the activity's module. */
    public String eventName;
    public boolean addToBar;
}
