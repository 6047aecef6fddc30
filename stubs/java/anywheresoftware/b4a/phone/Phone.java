// Stand-in for the B4A runtime's Phone object and its ContentChooser: written from this app's callers.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;

/** Device facts from android.os.Build and the TelephonyManager. */
public class Phone {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    /** The SIM operator code (MCC+MNC), "" when there is none. */
    public static String GetSimOperator() {
        TelephonyManager tm = (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        String s = tm == null ? null : tm.getSimOperator();
        return s == null ? "" : s;
    }

    /**
     * Lets the user pick a document of a MIME type through the system chooser. The pick comes back
     * as the event <eventName>_Result(Success, Dir, FileName): Dir is "ContentDir" and FileName the
     * content uri, which File.OpenInput opens.
     */
    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(java.util.Locale.ROOT);
        }

        public boolean IsInitialized() {
            return eventName != null;
        }

        public void Show(final BA ba, String mimeType, String title) {
            Intent get = new Intent(Intent.ACTION_GET_CONTENT);
            get.setType(mimeType);
            get.addCategory(Intent.CATEGORY_OPENABLE);
            ba.startActivityForResult(new IOnActivityResult() {
                @Override
                public void ResultArrived(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
                        ba.raiseEventFromUI(ContentChooser.this, eventName + "_result", true, "ContentDir",
                                data.getData().toString());
                    else
                        ba.raiseEventFromUI(ContentChooser.this, eventName + "_result", false, "", "");
                }
            }, Intent.createChooser(get, title));
        }
    }
}
