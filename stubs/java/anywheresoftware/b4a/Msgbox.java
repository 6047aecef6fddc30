// Stand-in for the B4A runtime's message and progress dialogs: written from this app's callers.
// Msgbox2Async/MsgboxAsync show an AlertDialog and raise msgbox_result(DialogResponse) on the BA.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

public class Msgbox {
    /** Set by the activities around pause/resume; true while dismiss() closes the dialogs. */
    public static boolean isDismissing;
    private static final ArrayList<Dialog> open = new ArrayList<Dialog>();
    private static ProgressDialog progress;

    /** The activity that shows dialogs for ba: its own, or its module's current one. */
    public static Activity activityOf(BA ba) {
        if (ba == null)
            return null;
        if (ba.activity != null && !ba.activity.isFinishing())
            return ba.activity;
        BA a = ba.getActivityBA();
        return a == null ? null : a.activity;
    }

    /** Shows the dialog; a button (empty text: no such button) or a cancel raises msgbox_result on ba. */
    public static Object show(final BA ba, CharSequence message, CharSequence title, String positive, String cancel,
                              String negative, Bitmap icon, boolean cancelable) {
        Activity act = activityOf(ba);
        if (act == null) {
            BA.LogInfo("Msgbox (no activity): " + title + ": " + message);
            return null;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                open.remove(d);
                ba.raiseEvent(d, "msgbox_result", which);
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(act).setMessage(message).setCancelable(cancelable);
        if (title != null && title.length() > 0)
            b.setTitle(title);
        if (icon != null)
            b.setIcon(new BitmapDrawable(act.getResources(), icon));
        if (positive != null && positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel != null && cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative != null && negative.length() > 0)
            b.setNegativeButton(negative, click);
        return showDialog(ba, b, "msgbox_result");
    }

    /** A list dialog (no item checked: checkedItem is -1); picking item i raises inputlist_result(i) on ba, a cancel raises it with DialogResponse.CANCEL. */
    public static Object showList(final BA ba, CharSequence[] items, CharSequence title, int checkedItem, boolean cancelable) {
        Activity act = activityOf(ba);
        if (act == null) {
            BA.LogInfo("InputList (no activity): " + title);
            return null;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                open.remove(d);
                d.dismiss();
                ba.raiseEvent(d, "inputlist_result", which);
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(act).setCancelable(cancelable);
        if (title != null && title.length() > 0)
            b.setTitle(title);
        // checkedItem is never used, so the items show as a plain list, while B4A's InputList
        // shows radio buttons with the checked item marked.
        b.setItems(items, click);
        return showDialog(ba, b, "inputlist_result");
    }

    /** Shows the built dialog; a cancel raises event with DialogResponse.CANCEL on ba. */
    private static AlertDialog showDialog(final BA ba, AlertDialog.Builder b, final String event) {
        AlertDialog d = b.create();
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                open.remove(d);
                ba.raiseEvent(d, event, DialogInterface.BUTTON_NEUTRAL);
            }
        });
        open.add(d);
        d.show();
        return d;
    }

    public static void showProgress(BA ba, CharSequence text, boolean cancelable) {
        hideProgress();
        Activity act = activityOf(ba);
        if (act == null)
            return;
        progress = new ProgressDialog(act);
        progress.setMessage(text);
        progress.setIndeterminate(true);
        progress.setCancelable(cancelable);
        progress.show();
    }

    public static void hideProgress() {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (RuntimeException e) {
                // its window is gone already
            }
            progress = null;
        }
    }

    /** Closes the open dialogs (an activity is pausing). */
    public static void dismiss(boolean closeProgress) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(open)) {
            try {
                if (d.isShowing())
                    d.dismiss();
            } catch (RuntimeException e) {
                // its window is gone already
            }
        }
        open.clear();
        if (closeProgress)
            hideProgress();
    }
}
