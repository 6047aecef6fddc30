/*
 * Runs the screen that backs up sticker packs to Google Drive and restores them, either from the
 * Drive app-data files or from a zip the user picks in device storage. The Android lifecycle
 * methods raise events such as activity_create, activity_resume, key presses and menu clicks
 * through processBA to the static underscore methods, and keep the live instance in mostCurrent.
 * Each long task is a resumable sub: a state machine whose resume returns at every WaitFor or
 * Sleep and is entered again with the result. A cloud restore runs as confirm, download of each
 * listed file into backupDir, unzip, pack replacement, then RestoreOK or RestoreError. The static
 * fields driveToken, backupDir, restoreErrorMessage and googleDrive carry state between the steps.
 */
package stickers.memetflix;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.flm.archiverplus.ArchiverPlusZip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class backup extends Activity implements B4AActivity {
    /**
     * Instance that owns the screen now. onCreate and onResume set it, and onPause clears it
     * unless dontPause is set. Every static handler below reads its views through this field, so
     * the handlers depend on it being non-null while they run.
     */
    public static backup mostCurrent;
    /**
     * Set once the layout has a nonzero width. WaitForLayout then stops reposting itself, so
     * afterFirstLayout runs only once for each creation.
     */
    static boolean afterFirstLayout;
    /**
     * Stays true until the first activity_create of the process has been raised. It is passed as
     * the first-time argument and then cleared, so later instances get false.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Built by the first onCreate of the process and reused by later instances. Lifecycle events,
     * hooks and key events are all raised through it.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * when it is still alive and is not the new instance, so two copies of this screen do not stay
     * open.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Both client values are filled by _process_globals and passed to googleDrive._initialize in
     * StartGDrive.
     */
    public static String driveClientId = "";
    public static String driveClientSecret = "";
    public static googledrive googleDrive;
    /**
     * Access token from the last gd_connected result, also stored in the DriveToken preference.
     * _globals resets it to empty on each creation, and an empty value makes BackupStickers ask
     * the user to link Drive before it starts backupservice.
     */
    public static String driveToken = "";
    /**
     * Working folder under the internal cache, set by _globals to cache/backup/temp. Downloads and
     * the copied restore zip are written here, _cleanoldbackups empties it and _cleanrestorefiles
     * removes it.
     */
    public static String backupDir = "";
    /**
     * Error text from the last failed unzip, written by DecompressBackupFiles. The restore flows
     * read it to pick the error dialog and to fill error reports and RestoreError.
     */
    public static String restoreErrorMessage = "";
    /**
     * Null until the first key press, so each subExists lookup runs only once per instance and its
     * result is reused after that.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Calls the static initializeProcessGlobals of the package's main class by reflection. Any
     * failure, such as a missing class or method, is rethrown as an unchecked exception.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates processBA only for the first instance and sets the device scale from the display
     * density; a later instance instead finishes a previous one that is still alive. It then
     * removes the title bar, makes an empty BALayout the content view, and posts WaitForLayout
     * with a 5 ms delay only when the starter helper returns true. The rest of creation waits
     * until the layout has a real size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "stickers.memetflix", "stickers.memetflix.backup");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (backup).");
                p.finish();
            }
        }
        // The paused flag stays set until afterFirstLayout or ResumeMessage clears it, once
        // activity_create has built the views.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // includeTitle is a false constant, so the title bar is always removed. Android requires
        // requestFeature to be called before setContentView, which is why this step comes first.
        if (!includeTitle) {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Stays null until afterFirstLayout stores a weak reference to the new activityBA.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the layout has a nonzero width, then fixes the layout params to the
     * measured size and runs afterFirstLayout. It stops without work when layout already happened
     * or when no instance is current.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Copying the measured height and width into the params pins the layout to that pixel
            // size for the views loaded next.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the per-activity activityBA and ActivityWrapper, resets view ids, and runs process
     * globals and then this class's globals. It then raises activity_create followed by
     * activity_resume and rebuilds the options menu. The check after activity_create returns early
     * if mostCurrent changed while that event ran, so a replaced instance does not resume.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "stickers.memetflix", "stickers.memetflix.backup");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL event is raised on the first run only. CREATE carries processBA,
        // activityBA, the wrapper, the density and this instance.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.backup", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: globals create the empty view wrappers, and activity_create then binds
        // them through LoadLayout and uses them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (backup) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (backup) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // From API 11 the options menu is rebuilt through reflection, so items added during
        // activity_create appear in it.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Items are collected lazily in a list created on first use. onCreateOptionsMenu turns them
     * into real menu entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * When an activity_actionbarhomeclick handler exists, the action bar home button is enabled by
     * reflection. An oncreateoptionsmenu hook can take over entirely. Otherwise each collected
     * item is added with its icon, with value 1 passed to setShowAsAction on API 11 and above when
     * addToBar is set, and with a listener for the lowercased event name. Returns false when no
     * item was collected, so no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    /**
     * Only the one fixed item id compared here raises activity_actionbarhomeclick and consumes the
     * click. Every other item goes to the default handling, because collected items already carry
     * their own click listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    /**
     * The hook may change the menu before each display; returning true keeps the menu shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    /**
     * Forwards focus changes only when an activity_windowfocuschanged handler exists, and passes
     * the new focus state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Keeps the lowercased event name and raises name_click from the UI with the item title as the
     * sender. It always consumes the click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Class token passed to StartActivity, CallSubDelayed, WaitFor prefixes and the notification
     * builder, so they can target this screen.
     */
    public static Class<?> getObject() {
        return backup.class;
    }

    /**
     * A hook can consume the key first. With an activity_keypress handler, Back on API 18 and
     * above is posted to run after this callback returns and is reported as consumed at once,
     * while other keys are handled straight away. Without a handler, or when the handler lets the
     * key pass, the key falls to the default behaviour.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return false;
    }

    /**
     * runDirectly raises activity_keypress. A null or true result consumes the key. A false result
     * on Back finishes the activity, and a false result on any other key returns false so the
     * system handles it.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownHandler(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works like key-down without the delayed Back case: a hook, then activity_keyup, where a null
     * or true result consumes the key.
     */
    private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpHandler(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Storing the new intent means GetStartingIntent in _activity_resume returns it, which hands
     * its data to the Drive OAuth client.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Does nothing until afterFirstLayout has built _activity, and only for the current instance.
     * It dismisses open message boxes and raises activity_pause with whether the activity is
     * finishing. Unless dontPause is set, it then marks processBA paused and clears mostCurrent.
     * An instance that is not finishing is kept in previousOne so the next onCreate can finish it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (backup) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (backup) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    /**
     * Clearing previousOne stops the next onCreate from trying to finish an instance that is
     * already destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Claims mostCurrent for this instance. When creation has already finished, it posts
     * ResumeMessage so activity_resume runs after the framework's own resume has completed.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Raises activity_resume only if the activity it was made for is still mostCurrent. The check
     * runs both before and after the paused flag is cleared, so a message left from a replaced
     * instance is dropped.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            backup current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (backup) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * The result goes to processBA first and then to the hook, which receives only the request and
     * result codes and not the intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which creates this class's empty view wrappers and resets its
     * per-creation fields.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult for each permission, pairing its name with whether its
     * result equals 0, the platform's granted value.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public Common __c = null;
    /**
     * The view wrappers below start empty in _globals and are bound to the views of the backup
     * layout by LoadLayout in _activity_create.
     */
    public LabelWrapper _backbtn = null;
    public PanelWrapper _panelbck0 = null;
    public PanelWrapper _panelbck1 = null;
    public PanelWrapper _actionbar = null;
    public LabelWrapper _backupinfo = null;
    public ScrollViewWrapper _scrollview1 = null;
    /**
     * Event object created in _openfilechooser and kept here while startActivityForResult waits
     * for an answer.
     */
    public Object pendingActivityResult = null;
    public ButtonWrapper _connectdrivebtn = null;
    public ButtonWrapper _restorebackupbtn = null;
    public ButtonWrapper _dobackup = null;
    public ProgressBarWrapper _bckprogressbar1 = null;
    public LabelWrapper _driveaccountlbl = null;
    public LabelWrapper _cancelbackuplbl = null;
    public LabelWrapper _policybtn = null;
    /**
     * Entries from the last GDriveCheckBackup. The restore and save loops split each entry at its
     * first semicolon, reading the name before it and the Drive id after it.
     */
    public List _backupfiles = null;
    public LabelWrapper _backupstatuslbl = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public pack _pack = null;
    public userpack _userpack = null;
    public fx _fx = null;
    public setup _setup = null;
    public backupservice _backupservice = null;
    public search _search = null;
    public starter _starter = null;
    public utils _utils = null;
    public firebasemessaging _firebasemessaging = null;
    public navi _navi = null;
    public utilservices _utilservices = null;
    public httputils2service _httputils2service = null;
    public b4xcollections _b4xcollections = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Loads the backup layout, then moves its two panels into the scroll view, fills the info
     * labels, and picks the busy or idle state from whether backupservice is running. Only the
     * idle case starts the Drive connection, so no sign-in prompt interrupts a backup that is
     * still running.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("backup", mostCurrent.activityBA);
        // A view can have only one parent, so each panel is detached from the layout before it is
        // added to the scroll view's inner panel.
        mostCurrent._panelbck0.RemoveView();
        mostCurrent._panelbck1.RemoveView();
        // The scroll view fills the space below the action bar. Panel 0 sits at the top and panel
        // 1 directly under it, so the scroll area is the two heights added together; for example,
        // 400 and 600 give 1000 pixels.
        mostCurrent._scrollview1.SetLayout(0, mostCurrent._actionbar.getHeight() + 0, mostCurrent._activity.getWidth(),
                mostCurrent._activity.getHeight() - mostCurrent._actionbar.getHeight());
        mostCurrent._scrollview1.getPanel().AddView((android.view.View) (mostCurrent._panelbck0.getObject()), 0, 0,
                mostCurrent._scrollview1.getWidth(), mostCurrent._panelbck0.getHeight());
        mostCurrent._scrollview1.getPanel().AddView((android.view.View) (mostCurrent._panelbck1.getObject()), 0,
                mostCurrent._panelbck0.getHeight() + 0, mostCurrent._scrollview1.getWidth(), mostCurrent._panelbck1.getHeight());
        mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._panelbck0.getHeight() + mostCurrent._panelbck1.getHeight());
        _refreshinfo();
        // IsPaused returning false means backupservice is running, so the screen opens with the
        // cancel label and the progress bar.
        if (!Common.IsPaused(processBA, backupservice.getObject())) {
            _showbackupprogressbar();
        } else {
            mostCurrent._bckprogressbar1.setVisible(false);
            _enablebackupbtns();
            _startgdrive();
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Runs only once googleDrive has been initialized, and gives the starting intent to its
        // OAuth client through _handleintent. When backupservice is not running, the backup button
        // comes back and the bar hides, which also covers a backup that ended while the screen was
        // away.
        if (googleDrive.IsInitialized()) {
            googleDrive._oauth2client._handleintent(mostCurrent._activity.GetStartingIntent());
        }
        Common.LogImpl("", "BackupService isPaused: " + BA.ObjectToString(Common.IsPaused(processBA, backupservice.getObject())), 0);
        if (Common.IsPaused(processBA, backupservice.getObject())) {
            _enablebackupbtns();
            mostCurrent._bckprogressbar1.setVisible(false);
        }
        return "";
    }

    /**
     * Progress event from the unzip started in DecompressBackupFiles. The percent is rounded for
     * both the bar and the text, so 42.6 gives 43 on the bar and text ending in 43%.
     */
    public static String _archiver_zipprogression(int _filenum, String _zippedfile, float _percent) throws Exception {
        String _rounded = BA.NumberToString(Common.Round(_percent));
        _backupprogressupdate((int) Common.Round(_percent), "Descomprimiendo packs de stickers " + _rounded + "%");
        return "";
    }

    public static String _backbtn_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _backupinfo_click() throws Exception {
        _refreshinfo();
        return "";
    }

    /**
     * Used by every flow to move the bar to a percentage and to show the matching status text. It
     * also enables the bar, because the idle state leaves it hidden.
     */
    public static String _backupprogressupdate(int _p, String _txt) throws Exception {
        mostCurrent._bckprogressbar1.setEnabled(true);
        mostCurrent._bckprogressbar1.setProgress(_p);
        mostCurrent._backupstatuslbl.setText(BA.ObjectToCharSequence(_txt));
        return "";
    }

    /**
     * Starts the BackupStickers state machine. resume returns at the first wait, so this call does
     * not block the UI thread.
     */
    public static void _backupstickers() throws Exception {
        ResumableSub_BackupStickers rsub = new ResumableSub_BackupStickers(null);
        rsub.resume(processBA, null);
    }

    public static void _cancelbackuplbl_click() throws Exception {
        ResumableSub_CancelBackupLbl_Click rsub = new ResumableSub_CancelBackupLbl_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Removes the temporary files of a restore from the internal cache: the downloaded names, the
     * BackupTemp unzip folder and backupDir. Its only caller is DecompressBackupFiles after the
     * packs were copied into place, so after a failed unzip these files remain.
     */
    public static String _cleanrestorefiles() throws Exception {
        Common.LogImpl("", "Clean restore backup files", 0);
        File.Delete(File.getDirInternalCache(), "backup");
        File.Delete(File.getDirInternalCache(), "backup.zip");
        File.Delete(File.getDirInternalCache(), "memetflixbackup.mfx");
        File.Delete(File.getDirInternalCache(), "memetflixbackup");
        utils._deletefolder(mostCurrent.activityBA, File.getDirInternalCache() + "/BackupTemp");
        utils._deletefolder(mostCurrent.activityBA, backupDir);
        return "";
    }

    /**
     * Asks the sticker commander to delete every known pack, then deletes the packets folder and
     * packs.json, so the restored copy starts from nothing. The listing at the start only goes to
     * the log.
     */
    public static String _deletestickerpacks() throws Exception {
        Common.LogImpl("", BA.ObjectToString(File.ListFiles(starter._fileprovider._sharedfolder + "/packets/")), 0);
        BA.IterableList _lst = starter._stickercommander.getAllStickerPacks(processBA);
        int groupLen5 = _lst.getSize();
        for (int index5 = 0; index5 < groupLen5; index5++) {
            Object _packfile = _lst.Get(index5);
            Common.LogImpl("", "Del pack " + BA.ObjectToString(_packfile), 0);
            starter._stickercommander.DeletePack(processBA, BA.ObjectToString(_packfile));
        }
        utils._deletefolder(mostCurrent.activityBA, starter._fileprovider._sharedfolder + "/packets/");
        Common.LogImpl("", "del packs.json..", 0);
        File.Delete(File.getDirInternal(), "packs.json");
        return "";
    }

    /**
     * Removes the saved oauth2token.json from internal storage before reconnecting, so StartGDrive
     * starts without that saved file.
     */
    public static String _connectdrivebtn_click() throws Exception {
        File.Delete(File.getDirInternal(), "oauth2token.json");
        _startgdrive();
        return "";
    }

    /**
     * Builds an initialized _loadresult from the content chooser's three results. RealName, Size,
     * Modified and MimeType keep the defaults from Initialize until _readfileinfo fills them.
     */
    public static _loadresult _createloadresult(boolean _success, String _dir, String _filename) throws Exception {
        _loadresult _res = new _loadresult();
        _res.Initialize();
        _res.Success = _success;
        _res.Dir = _dir;
        _res.FileName = _filename;
        return _res;
    }

    /**
     * Returns a wrapper around the running sub, so callers can WaitFor its complete event and
     * receive true or false.
     */
    public static Common.ResumableSubWrapper _decompressbackupfiles() throws Exception {
        ResumableSub_DecompressBackupFiles rsub = new ResumableSub_DecompressBackupFiles(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Hides and disables both action buttons, so a second backup or restore cannot start while one
     * runs.
     */
    public static String _hiderestorebuttons() throws Exception {
        mostCurrent._restorebackupbtn.setVisible(false);
        mostCurrent._dobackup.setVisible(false);
        mostCurrent._restorebackupbtn.setEnabled(false);
        mostCurrent._dobackup.setEnabled(false);
        return "";
    }

    public static String _dobackup_click() throws Exception {
        _hiderestorebuttons();
        _backupstickers();
        return "";
    }

    public static void _downloadbackupandsave() throws Exception {
        ResumableSub_DownloadBackupAndSave rsub = new ResumableSub_DownloadBackupAndSave(null);
        rsub.resume(processBA, null);
    }

    /**
     * Returns the screen to idle: the backup button is shown, while the progress bar, cancel label
     * and status label are hidden and the status text is cleared. The restore button is left as it
     * is; GDriveCheckBackup, RestoreOK and RestoreError show it.
     */
    public static String _enablebackupbtns() throws Exception {
        mostCurrent._dobackup.setVisible(true);
        mostCurrent._dobackup.setEnabled(true);
        mostCurrent._bckprogressbar1.setVisible(false);
        mostCurrent._cancelbackuplbl.setVisible(false);
        mostCurrent._cancelbackuplbl.setEnabled(false);
        mostCurrent._backupstatuslbl.setVisible(false);
        mostCurrent._backupstatuslbl.setText(BA.ObjectToCharSequence(""));
        return "";
    }

    /**
     * Queries the content URI in _file with no projection or filter. From the first row it copies
     * display name, size, last-modified time and MIME type into _res, each only when that column
     * exists, because providers return different columns. An empty result leaves _res unchanged,
     * and any exception is logged while the method still returns normally.
     */
    public static String _readfileinfo(String _file, _loadresult _res) throws Exception {
        try {
            ContentResolverWrapper _cr = new ContentResolverWrapper();
            _cr.Initialize("");
            ContentResolverWrapper.UriWrapper _uri1 = new ContentResolverWrapper.UriWrapper();
            _uri1.Parse(_file);
            SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                    (Cursor) _cr.Query(_uri1, (String[]) Common.Null, "", (String[]) Common.Null, "").getObject());
            if (_rs.NextRow()) {
                // Collecting the column names into a set lets each optional column be tested
                // before it is read.
                b4xset _columns = b4xcollections._createset(mostCurrent.activityBA);
                int limit4 = _rs.getColumnCount() - 1;
                for (int _i = 0; _i <= limit4; _i++) {
                    _columns._add(_rs.GetColumnName(_i));
                }
                if (_columns._contains("_display_name")) {
                    _res.RealName = _rs.GetString("_display_name");
                }
                if (_columns._contains("_size")) {
                    _res.Size = _rs.GetLong("_size");
                }
                if (_columns._contains("last_modified")) {
                    _res.Modified = _rs.GetLong("last_modified");
                }
                if (_columns._contains("mime_type")) {
                    _res.MimeType = _rs.GetString("mime_type");
                }
            }
            _rs.Close();
        } catch (Exception e31) {
            processBA.setLastException(e31);
            Common.LogImpl("", "error extracting information from file provider", 0);
            Common.LogImpl("", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    /**
     * Starts the Drive check and returns a wrapper whose complete event carries whether any backup
     * entry was read.
     */
    public static Common.ResumableSubWrapper _gdrivecheckbackup() throws Exception {
        ResumableSub_GDriveCheckBackup rsub = new ResumableSub_GDriveCheckBackup(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _gdrivedownload(String _fid, String _filename) throws Exception {
        ResumableSub_GDriveDownload rsub = new ResumableSub_GDriveDownload(null, _fid, _filename);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Reads this class's static processBA by reflection, giving _openfilechooser an object to call
     * startActivityForResult on.
     */
    public static Object _getprocessba() throws Exception {
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic("stickers.memetflix.backup");
        return _jo.GetField("processBA");
    }

    /**
     * Creates an empty wrapper for every view before LoadLayout binds it, and resets driveToken
     * and restoreErrorMessage on each creation. backupDir is built from the internal cache path
     * here, so it stays empty until this runs.
     */
    public static String _globals() throws Exception {
        mostCurrent._backbtn = new LabelWrapper();
        mostCurrent._panelbck0 = new PanelWrapper();
        mostCurrent._panelbck1 = new PanelWrapper();
        mostCurrent._actionbar = new PanelWrapper();
        mostCurrent._backupinfo = new LabelWrapper();
        mostCurrent._scrollview1 = new ScrollViewWrapper();
        mostCurrent.pendingActivityResult = new Object();
        mostCurrent._connectdrivebtn = new ButtonWrapper();
        mostCurrent._restorebackupbtn = new ButtonWrapper();
        mostCurrent._dobackup = new ButtonWrapper();
        mostCurrent._bckprogressbar1 = new ProgressBarWrapper();
        mostCurrent._driveaccountlbl = new LabelWrapper();
        driveToken = "";
        mostCurrent._cancelbackuplbl = new LabelWrapper();
        mostCurrent._policybtn = new LabelWrapper();
        mostCurrent._backupfiles = new List();
        restoreErrorMessage = "";
        backupDir = File.getDirInternalCache() + "/backup/temp";
        mostCurrent._backupstatuslbl = new LabelWrapper();
        return "";
    }

    /**
     * Last step of the Load flow, reached whether or not a file was chosen.
     */
    public static String _onfileloaded(_loadresult _res) throws Exception {
        boolean _success = _res.Success;
        return "";
    }

    /**
     * Shows a content chooser for text files and collects the chosen file's details into a
     * _loadresult.
     */
    public static Common.ResumableSubWrapper _load() throws Exception {
        ResumableSub_Load rsub = new ResumableSub_Load(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Deletes each entry listed in backupDir one at a time, so files from an earlier download are
     * not unzipped or saved again.
     */
    public static String _cleanoldbackups() throws Exception {
        BA.IterableList _lst = File.ListFiles(backupDir);
        int groupLen = _lst.getSize();
        for (int index = 0; index < groupLen; index++) {
            Object _f = _lst.Get(index);
            Common.LogImpl("", "Clean old " + BA.ObjectToString(_f), 0);
            File.Delete(backupDir, BA.ObjectToString(_f));
        }
        return "";
    }

    public static String _policybtn_click() throws Exception {
        _showprivacypolicy();
        return "";
    }

    /**
     * Fills the two Drive client values through main._decodebillingkey and creates the one
     * googleDrive object shared by all flows. IsInitialized in _activity_resume later tells
     * whether StartGDrive has initialized it.
     */
    public static String _process_globals() throws Exception {
        driveClientId = main._decodebillingkey(new byte[]{}, 942397);
        driveClientSecret = main._decodebillingkey(new byte[]{}, 732221);
        googleDrive = new googledrive();
        return "";
    }

    /**
     * Rebuilds both labels from templates by replacing placeholders with stored preferences: last
     * cloud backup time, size and linked account. An empty preference gives the no-backup or
     * no-account text in its place.
     */
    public static String _refreshinfo() throws Exception {
        mostCurrent._backupinfo.setText(BA.ObjectToCharSequence("\u00daltima copia en la nube: [TimeGDrive]\nTama\u00f1o: [Size]"));
        if (starter._premanager.GetString("LastGDriveBackup").equals("")) {
            Common.LogImpl("", "Sin GDrive backup", 0);
            mostCurrent._backupinfo.setText(BA.ObjectToCharSequence(mostCurrent._backupinfo.getText().replace("[TimeGDrive]", "Sin copia de seguridad")));
        } else {
            try {
                // DateTime's format is static, so this pattern stays in effect after the method
                // returns. If parsing fails, the catch only logs it and the label keeps its
                // [TimeGDrive] placeholder.
                DateTime.setDateFormat("yyyy-MM-dd HH:mm");
                String _s = starter._premanager.GetString("LastGDriveBackup");
                Common.LogImpl("", "LastGDriveBackup " + starter._premanager.GetString("LastGDriveBackup"), 0);
                // Removing Z and turning T into a space shapes the stored created-time text toward
                // the yyyy-MM-dd HH:mm pattern set above.
                _s = _s.replace("Z", "").replace("T", " ");
                mostCurrent._backupinfo.setText(BA.ObjectToCharSequence(mostCurrent._backupinfo.getText().replace("[TimeGDrive]", DateTime.Date(DateTime.DateParse(_s)))));
            } catch (Exception e12) {
                processBA.setLastException(e12);
                Common.LogImpl("", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            }
        }
        if (starter._premanager.GetString("DriveFilesize").equals("")) {
            mostCurrent._backupinfo.setText(BA.ObjectToCharSequence(mostCurrent._backupinfo.getText().replace("[Size]", "Sin copia de seguridad")));
        } else {
            // The stored byte count is divided by 1024 twice. For 3145728 bytes that gives 3072
            // and then 3, which is at least 1, so 3 MB is shown. For 524288 bytes the second value
            // is 0.5, so 512 KB is shown. NumberFormat keeps at least one integer digit and at
            // most one decimal.
            double _bytes = (long) Double.parseDouble(starter._premanager.GetString("DriveFilesize"));
            double _kb = (float) (_bytes / 1024.0);
            float _gb = (float) (_kb / 1024.0);
            if (_gb >= 1) {
                mostCurrent._backupinfo.setText(BA.ObjectToCharSequence(mostCurrent._backupinfo.getText().replace("[Size]", Common.NumberFormat(_gb, 1, 1) + " MB")));
            } else {
                mostCurrent._backupinfo.setText(BA.ObjectToCharSequence(mostCurrent._backupinfo.getText().replace("[Size]", Common.NumberFormat(_kb, 1, 1) + " KB")));
            }
        }
        mostCurrent._driveaccountlbl.setText(BA.ObjectToCharSequence("Cuenta de Google Drive: [DriveAccountName]"));
        // With no linked account, the placeholder is replaced by the no-account text rather than
        // left in the label.
        if (starter._premanager.GetString("DriveAccountName").equals("")) {
            mostCurrent._driveaccountlbl.setText(BA.ObjectToCharSequence(mostCurrent._driveaccountlbl.getText().replace("[DriveAccountName]", "Sin cuenta vinculada")));
        } else {
            mostCurrent._driveaccountlbl.setText(BA.ObjectToCharSequence(mostCurrent._driveaccountlbl.getText().replace("[DriveAccountName]", starter._premanager.GetString("DriveAccountName"))));
        }
        return "";
    }

    public static void _restorebackup() throws Exception {
        ResumableSub_RestoreBackup rsub = new ResumableSub_RestoreBackup(null);
        rsub.resume(processBA, null);
    }

    public static String _restorebackupbtn_click() throws Exception {
        _restorebackup();
        return "";
    }

    /**
     * A long press opens the choice between saving the cloud copy to the device and restoring from
     * a local zip.
     */
    public static String _restorebackupbtn_longclick() throws Exception {
        _saveoropenzip();
        return "";
    }

    /**
     * Reached through CallSubDelayed2 with restoreErrorMessage after a failed cloud restore or
     * save. It shows a long toast, sets the status to Error at 100, hides any progress dialog, and
     * brings both the restore and backup buttons back.
     */
    public static String _restoreerror(String _msg) throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence("Ocurri\u00f3 un error al abrir el archivo: " + _msg), true);
        _backupprogressupdate(100, "Error");
        Common.ProgressDialogHide();
        mostCurrent._restorebackupbtn.setVisible(true);
        mostCurrent._restorebackupbtn.setEnabled(true);
        _enablebackupbtns();
        return "";
    }

    public static Common.ResumableSubWrapper _restorefromzip() throws Exception {
        ResumableSub_RestoreFromZip rsub = new ResumableSub_RestoreFromZip(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Posts a notification with id 1, built through nb6 with the 24 dip mini icon and auto-cancel.
     * It then sets the status to 100, shows the restore button again, and re-initializes
     * starter._stickercommander after the pack files were replaced.
     */
    public static String _restoreok() throws Exception {
        nb6 _n = new nb6();
        CanvasWrapper.BitmapWrapper _icon = Common.LoadBitmapResize(File.getDirAssets(), "miniicon.png",
                Common.DipToCurrent(24), Common.DipToCurrent(24), false);
        _n._initialize(processBA, "backup", "Copia de seguridad", "DEFAULT")._smallicon(_icon)._autocancel(true);
        _n._build("Copia completada correctamente!", "Tus stickers se restauraron corretamente!", "tag", getObject()).Notify(1);
        _backupprogressupdate(100, "Correcto!");
        Common.ProgressDialogHide();
        mostCurrent._restorebackupbtn.setVisible(true);
        mostCurrent._restorebackupbtn.setEnabled(true);
        starter._stickercommander.Initialize(processBA);
        _enablebackupbtns();
        return "";
    }

    /**
     * Starts the save-or-restore choice and returns a wrapper whose complete event carries its
     * result.
     */
    public static Common.ResumableSubWrapper _saveoropenzip() throws Exception {
        ResumableSub_SaveOrOpenZip rsub = new ResumableSub_SaveOrOpenZip(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _savezipfromcloud() throws Exception {
        ResumableSub_SaveZipFromCloud rsub = new ResumableSub_SaveZipFromCloud(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Busy state: both action buttons are hidden, and the cancel label, progress bar and status
     * label are shown. It is used while backupservice runs and during downloads and restores.
     */
    public static String _showbackupprogressbar() throws Exception {
        _hiderestorebuttons();
        mostCurrent._cancelbackuplbl.setVisible(true);
        mostCurrent._cancelbackuplbl.setEnabled(true);
        mostCurrent._bckprogressbar1.setVisible(true);
        mostCurrent._backupstatuslbl.setVisible(true);
        return "";
    }

    /**
     * Starts the given intent for a result on processBA, with a newly created IOnActivityResult
     * event object that is kept in pendingActivityResult while the other screen is open.
     */
    public static String _openfilechooser(IntentWrapper _it) throws Exception {
        JavaObject _target = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getprocessba());
        mostCurrent.pendingActivityResult = _target.CreateEvent(processBA, "anywheresoftware.b4a.IOnActivityResult", "", Common.Null);
        _target.RunMethod("startActivityForResult", new Object[]{mostCurrent.pendingActivityResult, _it.getObject()});
        return "";
    }

    /**
     * Starts the Drive connection chain and returns a wrapper, so BackupStickers can wait for the
     * linking to finish before it starts backupservice.
     */
    public static Common.ResumableSubWrapper _startgdrive() throws Exception {
        ResumableSub_StartGDrive rsub = new ResumableSub_StartGDrive(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * The navi screen gets its title and address through main's static fields, so both are set
     * before StartActivity.
     */
    public static String _showprivacypolicy() throws Exception {
        main._webtitle = "Pol\u00edtica de privacidad";
        main._weburl = "https://app.example/politica-privacidad.html";
        Common.StartActivity(processBA, navi.getObject());
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * The empty handlers here carry the event names the resumable subs wait on:
     * archiver_zipresult, cc_result, complete, gd_connected, gd_filedownloaded, gd_filelistresult,
     * msgbox_result and storage_externalfolderavailable. The event data reaches the waiting sub
     * through WaitFor, not through these bodies.
     */
    public static void _archiver_zipresult(int _result, String _errormsg) throws Exception {
    }

    public static void _cc_result(boolean _success, String _dir, String _filename) throws Exception {
    }

    public static void _complete(Object _value) throws Exception {
    }

    public static void _gd_connected(Map _mapret) throws Exception {
    }

    public static void _gd_filedownloaded(String _fileid) throws Exception {
    }

    public static void _gd_filelistresult(List _lstfiles) throws Exception {
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    public static void _storage_externalfolderavailable() throws Exception {
    }

    /**
     * Initializes googleDrive with event prefix GD and the client values, then waits for
     * gd_connected and saves the access token to driveToken and the DriveToken preference. It then
     * waits for the account data and stores its emailAddress as DriveAccountName, waits for
     * GDriveCheckBackup, pauses 200 ms and refreshes the labels. Each case sets state -1 first and
     * sets the next state after registering its wait, so when resume is entered again with the
     * event arguments in result it continues at the right step.
     */
    public static class ResumableSub_StartGDrive extends BA.ResumableSub {
        public ResumableSub_StartGDrive(backup parent) {
            this.parent = parent;
        }
        backup parent;
        Map _mapret = null;
        Map _userdata = null;
        Object _ok = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = -1;
                        Common.LogImpl("", "Starting GDrive", 0);
                        googleDrive._initialize(processBA, backup.getObject(), "GD", driveClientId, driveClientSecret);
                        googleDrive._connecttodrive();
                        Common.WaitFor("gd_connected", processBA, this, null);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        _mapret = (Map) result[0];
                        Common.LogImpl("", "Access_token received", 0);
                        // GetDefault yields a question mark when the map has no access_token. That
                        // still counts as a non-empty token in BackupStickers.
                        driveToken = BA.ObjectToString(_mapret.GetDefault("access_token", "?"));
                        starter._premanager.SetString("DriveToken", driveToken);
                        Common.WaitFor("complete", processBA, this, googleDrive._getmail());
                        this.state = 2;
                        return;
                    case 2:
                        this.state = -1;
                        _userdata = (Map) result[0];
                        Common.LogImpl("", BA.ObjectToString(_userdata), 0);
                        starter._premanager.SetString("DriveAccountName", BA.ObjectToString(_userdata.Get("emailAddress")));
                        Common.WaitFor("complete", processBA, this, _gdrivecheckbackup());
                        this.state = 3;
                        return;
                    case 3:
                        this.state = -1;
                        _ok = result[0];
                        Common.Sleep(mostCurrent.activityBA, this, 200);
                        this.state = 4;
                        return;
                    case 4:
                        this.state = -1;
                        _refreshinfo();
                        Common.ReturnFromResumableSub(this, Common.Null);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Copies the downloaded files in backupDir to a folder the user chooses. It shows an info
     * dialog, calls _selectdir and waits for storage_externalfolderavailable, streams each file
     * listed in backupDir into a new file of the same name under the chosen root, and finally
     * shows instructions for restoring the copy. It returns true once the last dialog closes; no
     * step catches a copy error.
     */
    public static class ResumableSub_SaveZipFromCloud extends BA.ResumableSub {
        public ResumableSub_SaveZipFromCloud(backup parent) {
            this.parent = parent;
        }
        backup parent;
        externalstorage _storage = null;
        int _result = 0;
        BA.IterableList group7;
        int index7;
        int groupLen7;
        String _f = "";
        externalstorage._externalfile _newfile = null;
        File.InputStreamWrapper _source = null;
        File.OutputStreamWrapper _out = null;
        int _result2 = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _storage = new externalstorage();
                        _storage._initialize(processBA, backup.getObject(), "Storage");
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Seleccione una carpeta para guardar su copia de seguridad."),
                                BA.ObjectToCharSequence("Guardar desde la nube"), "Aceptar", "", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 5;
                        return;
                    // States 1, 7, 3 and 8 form the copy loop: 7 tests the index, 3 copies one
                    // file, and 8 moves to the next index and goes back to 7. When the index
                    // reaches the count, 7 leaves to state 4.
                    case 1:
                        this.state = 4;
                        group7 = File.ListFiles(backupDir);
                        index7 = 0;
                        groupLen7 = group7.getSize();
                        this.state = 7;
                        continue;
                    case 3:
                        this.state = 8;
                        _newfile = _storage._createnewfile(_storage._root, _f);
                        _source = new File.InputStreamWrapper();
                        _source = File.OpenInput(backupDir, _f);
                        _out = new File.OutputStreamWrapper();
                        _out = _storage._openoutputstream(_newfile);
                        File.Copy2(_source.getObject(), _out.getObject());
                        _out.Close();
                        continue;
                    case 4:
                        this.state = -1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Se guardaron los archivos correctamente en la carpeta seleccionada, para copias antiguas la contrase\u00f1a es 'MemetflixBB' o 'memetflixBB', quite la contrase\u00f1a y vuelva a comprimir el archivo a ZIP tal cual para restaurar la copia."),
                                BA.ObjectToCharSequence("Correcto"), "Aceptar", "", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 9;
                        return;
                    case 5:
                        this.state = 1;
                        _result = (Integer) result[0];
                        _storage._selectdir(false);
                        Common.WaitFor("storage_externalfolderavailable", processBA, this, null);
                        this.state = 6;
                        return;
                    case 6:
                        this.state = 1;
                        continue;
                    case 7:
                        this.state = 4;
                        if (index7 < groupLen7) {
                            this.state = 3;
                            _f = BA.ObjectToString(group7.Get(index7));
                        }
                        continue;
                    case 8:
                        this.state = 7;
                        index7++;
                        continue;
                    case 9:
                        this.state = -1;
                        _result2 = (Integer) result[0];
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Offers two ways. The positive button starts DownloadBackupAndSave without waiting for it and
     * returns false at once. The negative button waits for RestoreFromZip and returns its result.
     * The dialog can be dismissed, and any other answer also returns false.
     */
    public static class ResumableSub_SaveOrOpenZip extends BA.ResumableSub {
        public ResumableSub_SaveOrOpenZip(backup parent) {
            this.parent = parent;
        }
        backup parent;
        int _result = 0;
        boolean _ok = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Guarde su copia Zip desde la Nube en una ubicaci\u00f3n de su dispositivo o Restaure desde un archivo Zip"),
                                BA.ObjectToCharSequence("Restaurar copia o Guardar"), "Guardar copia", "", "Restaurar desde ZIP",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 7;
                        return;
                    case 1:
                        this.state = 6;
                        if (_result == DialogResponse.POSITIVE) {
                            this.state = 3;
                            continue;
                        }
                        if (_result == DialogResponse.NEGATIVE) {
                            this.state = 5;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        _downloadbackupandsave();
                        continue;
                    case 5:
                        this.state = 6;
                        Common.WaitFor("complete", processBA, this, _restorefromzip());
                        this.state = 8;
                        return;
                    case 6:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 7:
                        this.state = 1;
                        _result = (Integer) result[0];
                        continue;
                    case 8:
                        this.state = 6;
                        _ok = (Boolean) result[0];
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Asks for a folder, looks up the expected zip name in it, and if it is found copies the zip
     * into backupDir, waits 2 s and unzips it through DecompressBackupFiles. On success it queues
     * RestoreOK and returns true. On failure it shows a split-archive dialog or a general one with
     * the error text, brings the buttons back, sends an error report and returns false. A missing
     * zip returns false with no message.
     */
    public static class ResumableSub_RestoreFromZip extends BA.ResumableSub {
        public ResumableSub_RestoreFromZip(backup parent) {
            this.parent = parent;
        }
        backup parent;
        externalstorage _storage = null;
        int _result2 = 0;
        externalstorage._externalfile _backupfile = null;
        File.InputStreamWrapper _source = null;
        File.OutputStreamWrapper _out = null;
        boolean _decresult = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _storage = new externalstorage();
                        _storage._initialize(processBA, backup.getObject(), "Storage");
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Seleccione una carpeta donde se encuentre un ZIP llamado 'memetflixbackup.zip',\nNota: el archivo no debe estar dividido, no debe tener contrase\u00f1a, debe tener nivel de compresi\u00f3n 1 o Normal o menor."),
                                BA.ObjectToCharSequence("Seleccionar ZIP"), "Aceptar", "", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 19;
                        return;
                    case 1:
                        this.state = 18;
                        // _findfile's result is tested through IsInitialized; an uninitialized
                        // file means the name was not found in the chosen folder.
                        if (_backupfile.IsInitialized) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 17;
                        continue;
                    case 3:
                        this.state = 4;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("\u26a0\ufe0fNO SALGA DE ESTA P\u00c1GINA HASTA TERMINAR LA RESTAURACI\u00d3N\u26a0\ufe0f"), true);
                        _showbackupprogressbar();
                        // Creating cache/backup/temp first makes sure backupDir exists before
                        // OpenOutput writes into it.
                        File.MakeDir(File.getDirInternalCache(), "backup/temp");
                        Common.LogImpl("", "Backup zip found!", 0);
                        _backupprogressupdate(10, "Copiando copia de seguridad..");
                        _source = new File.InputStreamWrapper();
                        _source = _storage._openinputstream(_backupfile);
                        _out = new File.OutputStreamWrapper();
                        // The copy gets the name DecompressBackupFiles unzips. Passing false means
                        // any earlier file is overwritten rather than appended to.
                        _out = File.OpenOutput(backupDir, "memetflixbackup.zip", false);
                        File.Copy2(_source.getObject(), _out.getObject());
                        _out.Close();
                        Common.LogImpl("", "Zip copied to BackupTempDir", 0);
                        // The 2 s pause comes between the copy and the unzip. States 21 and 22
                        // then wait for DecompressBackupFiles and store its result before state 4
                        // tests it.
                        Common.Sleep(mostCurrent.activityBA, this, 2000);
                        this.state = 21;
                        return;
                    case 4:
                        this.state = 15;
                        if (_decresult) {
                            this.state = 6;
                            continue;
                        }
                        this.state = 8;
                        continue;
                    case 6:
                        this.state = 15;
                        // CallSubDelayed queues RestoreOK instead of calling it, so it runs after
                        // this step has returned.
                        Common.CallSubDelayed(processBA, backup.getObject(), "RestoreOK");
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 8:
                        this.state = 9;
                        continue;
                    case 9:
                        this.state = 14;
                        // The text tested here is the archiver's error message, which
                        // DecompressBackupFiles copied into restoreErrorMessage.
                        if (restoreErrorMessage.contains("Split zip archive")) {
                            this.state = 11;
                            continue;
                        }
                        this.state = 13;
                        continue;
                    case 11:
                        this.state = 14;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("El archivo es un archivo en partes, debe ser un archivo zip entero, descomprima el arhivo y cree un Zip nuevo sin tocar su estructura."),
                                BA.ObjectToCharSequence("Error: Archivo divido"), processBA);
                        continue;
                    case 13:
                        this.state = 14;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("El archivo es incorrecto:\n" + restoreErrorMessage),
                                BA.ObjectToCharSequence("Error: Archivo incorrecto"), processBA);
                        continue;
                    case 14:
                        this.state = 15;
                        _enablebackupbtns();
                        utils._senderrorreport(mostCurrent.activityBA, restoreErrorMessage,
                                Common.ArrayToList(new String[]{"RestoreFromZip Error"}));
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 15:
                        this.state = 18;
                        continue;
                    case 17:
                        this.state = 18;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 18:
                        this.state = -1;
                        continue;
                    case 19:
                        this.state = 1;
                        _result2 = (Integer) result[0];
                        _storage._selectdir(false);
                        Common.WaitFor("storage_externalfolderavailable", processBA, this, null);
                        this.state = 20;
                        return;
                    case 20:
                        this.state = 1;
                        _backupfile = _storage._findfile(_storage._root, "memetflixbackup.zip");
                        continue;
                    case 21:
                        this.state = 4;
                        Common.WaitFor("complete", processBA, this, _decompressbackupfiles());
                        this.state = 22;
                        return;
                    case 22:
                        this.state = 4;
                        _decresult = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Asks the user to confirm that the current packs will be replaced. It then downloads every
     * entry of _backupfiles into backupDir, stopping at the first failed download, logs what
     * landed in backupDir, and unzips when the last download succeeded. A successful unzip queues
     * RestoreOK; any failed step sends an error report and queues RestoreError. Choosing cancel
     * leaves everything unchanged.
     */
    public static class ResumableSub_RestoreBackup extends BA.ResumableSub {
        public ResumableSub_RestoreBackup(backup parent) {
            this.parent = parent;
        }
        backup parent;
        int _result = 0;
        int _filecount = 0;
        int _filepercentsize = 0;
        int _x = 0;
        String _fid = "";
        String _drivefileid = "";
        String _drivefilename = "";
        boolean _successdownload = false;
        BA.IterableList group11;
        int index11;
        int groupLen11;
        BA.IterableList group25;
        int index25;
        int groupLen25;
        Object _f = null;
        boolean _decompresssuccess = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        // State -1 only breaks out of the switch and reaches the return below it;
                        // this sub passes no value to a completion event.
                        break;
                    case 0:
                        this.state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Tus packs de stickers actuales se eliminar\u00e1n para restaurarse desde la copia de seguridad. \u00bfContinuar?"),
                                BA.ObjectToCharSequence("Restaurar"), "RESTAURAR", "Cancelar", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 28;
                        break;
                    case 1:
                        this.state = 14;
                        if (_result == DialogResponse.POSITIVE) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 13;
                        continue;
                    case 3:
                        this.state = 4;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("\u26a0\ufe0fNO SALGA DE ESTA P\u00c1GINA HASTA TERMINAR LA RESTAURACI\u00d3N\u26a0\ufe0f"), true);
                        _showbackupprogressbar();
                        File.MakeDir(File.getDirInternalCache(), "backup/temp");
                        _filecount = mostCurrent._backupfiles.getSize();
                        // Ninety percent of the bar is shared among the files. With 3 files each
                        // share is (int)(90.0/3) = 30, so file x reports 30·x: 30, 60 and 90. With
                        // 7 files the share is 12 and the last file reports 84.
                        _filepercentsize = (int) (90.0 / _filecount);
                        _x = 1;
                        _cleanoldbackups();
                        continue;
                    case 4:
                        this.state = 11;
                        group11 = mostCurrent._backupfiles;
                        index11 = 0;
                        groupLen11 = group11.getSize();
                        this.state = 29;
                        continue;
                    case 6:
                        this.state = 7;
                        Common.LogImpl("", _fid, 0);
                        _backupprogressupdate((int) Common.Round(_filepercentsize) * _x,
                                "Descargando copia de seguridad " + BA.NumberToString(_x) + " de " + BA.NumberToString(_filecount));
                        // For an entry "a.zip;123", the id is the text from the semicolon onward
                        // with semicolons removed, "123", and the name is the text before it,
                        // "a.zip".
                        _drivefileid = _fid.substring(_fid.indexOf(";")).replace(";", "");
                        _drivefilename = _fid.substring(0, _fid.indexOf(";")).replace(";", "");
                        Common.WaitFor("complete", processBA, this, _gdrivedownload(_drivefileid, _drivefilename));
                        this.state = 31;
                        return;
                    case 7:
                        this.state = 10;
                        // A failed download moves to state 11, which leaves the loop.
                        // _successdownload stays false, which later routes the flow to the error
                        // branch.
                        if (Common.Not(_successdownload)) {
                            this.state = 9;
                        }
                        continue;
                    case 9:
                        this.state = 10;
                        this.state = 11;
                        continue;
                    case 10:
                        this.state = 30;
                        _x++;
                        continue;
                    case 11:
                        this.state = 14;
                        continue;
                    case 13:
                        this.state = 14;
                        // Cancel path: the method returns with no wait registered, so nothing
                        // after this point runs for that choice.
                        return;
                    case 14:
                        this.state = 17;
                        // States 14, 32, 16 and 33 only log each file now in backupDir before the
                        // success check in state 17.
                        group25 = File.ListFiles(backupDir);
                        index25 = 0;
                        groupLen25 = group25.getSize();
                        this.state = 32;
                        continue;
                    case 16:
                        this.state = 33;
                        Common.LogImpl("", BA.ObjectToString(_f), 0);
                        continue;
                    case 17:
                        this.state = 22;
                        if (_successdownload) {
                            this.state = 19;
                            continue;
                        }
                        this.state = 21;
                        continue;
                    case 19:
                        this.state = 22;
                        Common.LogImpl("", "Succes Download", 0);
                        Common.WaitFor("complete", processBA, this, _decompressbackupfiles());
                        this.state = 34;
                        return;
                    case 21:
                        this.state = 22;
                        Common.LogImpl("", "Error download GDrive", Colors.Red);
                        continue;
                    case 22:
                        this.state = 27;
                        if (_decompresssuccess) {
                            this.state = 24;
                            continue;
                        }
                        this.state = 26;
                        continue;
                    case 24:
                        this.state = 27;
                        Common.CallSubDelayed(processBA, backup.getObject(), "RestoreOK");
                        continue;
                    case 26:
                        this.state = 27;
                        utils._senderrorreport(mostCurrent.activityBA, restoreErrorMessage, mostCurrent._backupfiles);
                        Common.CallSubDelayed2(processBA, backup.getObject(), "RestoreError", restoreErrorMessage);
                        continue;
                    case 27:
                        this.state = -1;
                        continue;
                    case 28:
                        this.state = 1;
                        _result = (Integer) result[0];
                        continue;
                    case 29:
                        this.state = 11;
                        if (index11 < groupLen11) {
                            this.state = 6;
                            _fid = BA.ObjectToString(group11.Get(index11));
                        }
                        continue;
                    case 30:
                        this.state = 29;
                        index11++;
                        continue;
                    case 31:
                        this.state = 7;
                        _successdownload = (Boolean) result[0];
                        continue;
                    case 32:
                        this.state = 17;
                        if (index25 < groupLen25) {
                            this.state = 16;
                            _f = group25.Get(index25);
                        }
                        continue;
                    case 33:
                        this.state = 32;
                        index25++;
                        continue;
                    case 34:
                        this.state = 22;
                        _decompresssuccess = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static class ResumableSub_Load extends BA.ResumableSub {
        public ResumableSub_Load(backup parent) {
            this.parent = parent;
        }
        backup parent;
        Phone.ContentChooser _cc = null;
        boolean _success = false;
        String _dir = "";
        String _filename = "";
        _loadresult _res = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _cc = new Phone.ContentChooser();
                        _cc.Initialize("cc");
                        _cc.Show(processBA, "text/*", "Choose text file");
                        Common.WaitFor("cc_result", processBA, this, null);
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 1;
                        _success = (Boolean) result[0];
                        _dir = (String) result[1];
                        _filename = (String) result[2];
                        _res = _createloadresult(_success, _dir, _filename);
                        continue;
                    case 1:
                        this.state = 6;
                        if (_res.Success) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        _readfileinfo(_res.FileName, _res);
                        continue;
                    case 6:
                        this.state = -1;
                        _onfileloaded(_res);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Downloads one Drive file by id into backupDir under the given name and waits for
     * gd_filedownloaded. It returns true only when the returned text has {OK} and no {ERR}. An
     * empty text returns false, and a text with neither marker reaches state -1 and completes with
     * no value.
     */
    public static class ResumableSub_GDriveDownload extends BA.ResumableSub {
        public ResumableSub_GDriveDownload(backup parent, String _fid, String _filename) {
            this.parent = parent;
            this._fid = _fid;
            this._filename = _filename;
        }
        backup parent;
        String _fid;
        String _filename;
        String _strret = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 4;
                        // This check and delete run before each download, so once per file in the
                        // restore and save loops.
                        if (File.Exists(File.getDirInternalCache(), "backup")) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        File.Delete(File.getDirInternalCache(), "backup");
                        continue;
                    case 4:
                        this.state = 5;
                        Common.LogImpl("", "Downloading " + _fid, 0);
                        googleDrive._downloadfile(_fid, backupDir, _filename);
                        Common.WaitFor("gd_filedownloaded", processBA, this, null);
                        this.state = 17;
                        return;
                    case 17:
                        this.state = 5;
                        _strret = (String) result[0];
                        Common.LogImpl("", "" + _strret, 0);
                        continue;
                    case 5:
                        this.state = 16;
                        if (_strret.length() > 0) {
                            this.state = 7;
                            continue;
                        }
                        this.state = 15;
                        continue;
                    case 7:
                        this.state = 8;
                        continue;
                    case 8:
                        this.state = 13;
                        // {ERR} is tested before {OK}, so a text that contains both counts as a
                        // failure.
                        if (_strret.contains("{ERR}")) {
                            this.state = 10;
                            continue;
                        }
                        if (_strret.contains("{OK}")) {
                            this.state = 12;
                        }
                        continue;
                    case 10:
                        this.state = 13;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 12:
                        this.state = 13;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 13:
                        this.state = 16;
                        continue;
                    case 15:
                        this.state = 16;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 16:
                        this.state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Lists the Drive app-data files, stores the list in _backupfiles, and asks for each entry's
     * file info, adding its size to a running total and keeping its createdTime. An error on one
     * entry is caught and logged, and the rest are still checked. If any entry was read, it shows
     * the restore button and saves time and total size to preferences; otherwise it clears the
     * time and file id. Either way it queues RefreshInfo, returns to idle and returns whether a
     * backup was found.
     */
    public static class ResumableSub_GDriveCheckBackup extends BA.ResumableSub {
        public ResumableSub_GDriveCheckBackup(backup parent) {
            this.parent = parent;
        }
        backup parent;
        List _lstfiles = null;
        boolean _foundcloudbackup = false;
        int _totalsize = 0;
        String _modifiedtime = "";
        int _i = 0;
        String _f = "";
        String _drivefileid = "";
        Map _info = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                Common.LogImpl("", "GDriveCheckBackup", 0);
                                googleDrive._appdatafilelist();
                                Common.WaitFor("gd_filelistresult", processBA, this, null);
                                this.state = 16;
                                return;
                            case 16:
                                this.state = 1;
                                _lstfiles = (List) result[0];
                                _foundcloudbackup = false;
                                // _backupfiles is replaced by the fresh list, so the later restore
                                // and save loops work on exactly the entries seen in this check.
                                mostCurrent._backupfiles.Initialize2(_lstfiles);
                                _totalsize = 0;
                                _modifiedtime = "";
                                continue;
                            case 1:
                                this.state = 10;
                                // step8 and limit8 run _i from 0 to size − 1. An empty list gives
                                // a limit of −1, so the body never runs and the not-found branch
                                // is taken.
                                step8 = 1;
                                limit8 = _lstfiles.getSize() - 1;
                                _i = 0;
                                this.state = 17;
                                continue;
                            case 17:
                                this.state = 10;
                                if ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)) this.state = 3;
                                continue;
                            case 18:
                                this.state = 17;
                                _i = 0 + _i + step8;
                                continue;
                            case 3:
                                this.state = 4;
                                continue;
                            case 4:
                                this.state = 9;
                                // catchState 8 protects the work for one entry. An exception there
                                // makes the outer catch jump to state 8, which logs it and clears
                                // catchState, and the loop then goes on to the next index.
                                this.catchState = 8;
                                this.state = 6;
                                continue;
                            case 6:
                                this.state = 9;
                                this.catchState = 8;
                                Common.LogImpl("", BA.NumberToString(_i) + " : " + BA.ObjectToString(_lstfiles.Get(_i)), 0);
                                _f = BA.ObjectToString(_lstfiles.Get(_i));
                                _drivefileid = _f.substring(_f.indexOf(";")).replace(";", "");
                                Common.LogImpl("", "found backup in GDrive " + _drivefileid, 0);
                                Common.WaitFor("complete", processBA, this, googleDrive._getfileinfo(_drivefileid));
                                this.state = 19;
                                return;
                            case 19:
                                this.state = 9;
                                _info = (Map) result[0];
                                Common.LogImpl("", BA.ObjectToString(_info), 0);
                                // Sizes are added as int; for example, files of 1500 and 2500
                                // bytes give 4000, which is stored as text in DriveFilesize for
                                // _refreshinfo.
                                _totalsize += (int) BA.ObjectToNumber(_info.Get("size"));
                                // This value is overwritten for each entry read, so the last entry
                                // decides the time shown.
                                _modifiedtime = BA.ObjectToString(_info.Get("createdTime"));
                                _foundcloudbackup = true;
                                continue;
                            case 8:
                                this.state = 9;
                                this.catchState = 0;
                                Common.LogImpl("", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                continue;
                            case 9:
                                this.state = 18;
                                this.catchState = 0;
                                continue;
                            case 10:
                                this.state = 15;
                                if (_foundcloudbackup) {
                                    this.state = 12;
                                    continue;
                                }
                                this.state = 14;
                                continue;
                            case 12:
                                this.state = 15;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Encontramos una copia de seguridad anterior en la nube, presiona RESTAURAR."), true);
                                mostCurrent._restorebackupbtn.setEnabled(true);
                                mostCurrent._restorebackupbtn.SetVisibleAnimated(300, true);
                                starter._premanager.SetString("LastGDriveBackup", _modifiedtime);
                                starter._premanager.SetString("DriveFilesize", BA.NumberToString(_totalsize));
                                continue;
                            case 14:
                                this.state = 15;
                                starter._premanager.SetString("LastGDriveBackup", "");
                                starter._premanager.SetString("DriveFileId", "");
                                continue;
                            case 15:
                                this.state = -1;
                                Common.CallSubDelayed(processBA, backup.getObject(), "RefreshInfo");
                                _enablebackupbtns();
                                Common.ReturnFromResumableSub(this, _foundcloudbackup);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // Outside a protected step catchState is 0 and the exception leaves resume.
                    // Inside one, the state jumps to the catch state and the loop continues.
                    if (catchState == 0) throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
        int step8;
        int limit8;
    }

    /**
     * Runs the same download loop as RestoreBackup without the confirmation. It downloads every
     * listed file into backupDir, stops at the first failure, and when the last download succeeded
     * waits for SaveZipFromCloud. A saved copy leads to the idle screen and a fresh Drive check. A
     * failed download or save sends an error report and queues RestoreError, because _saveok keeps
     * its false default.
     */
    public static class ResumableSub_DownloadBackupAndSave extends BA.ResumableSub {
        public ResumableSub_DownloadBackupAndSave(backup parent) {
            this.parent = parent;
        }
        backup parent;
        int _filecount = 0;
        int _filepercentsize = 0;
        int _x = 0;
        String _fid = "";
        String _drivefileid = "";
        String _drivefilename = "";
        boolean _successdownload = false;
        BA.IterableList group8;
        int index8;
        int groupLen8;
        Object _f = null;
        boolean _saveok = false;
        BA.IterableList group19;
        int index19;
        int groupLen19;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Descargando copia de seguridad.."), true);
                        _showbackupprogressbar();
                        File.MakeDir(File.getDirInternalCache(), "backup/temp");
                        _filecount = mostCurrent._backupfiles.getSize();
                        // This uses the same per-file share as RestoreBackup; for example, 4 files
                        // give (int)22.5 = 22 each, and the last file reports 88.
                        _filepercentsize = (int) (90.0 / _filecount);
                        _x = 1;
                        _cleanoldbackups();
                        continue;
                    case 1:
                        this.state = 8;
                        group8 = mostCurrent._backupfiles;
                        index8 = 0;
                        groupLen8 = group8.getSize();
                        this.state = 22;
                        continue;
                    case 22:
                        this.state = 8;
                        if (index8 < groupLen8) {
                            this.state = 3;
                            _fid = BA.ObjectToString(group8.Get(index8));
                        }
                        continue;
                    case 23:
                        this.state = 22;
                        index8++;
                        continue;
                    case 3:
                        this.state = 4;
                        Common.LogImpl("", _fid, 0);
                        _backupprogressupdate((int) Common.Round(_filepercentsize) * _x,
                                "Descargando copia de seguridad " + BA.NumberToString(_x) + " de " + BA.NumberToString(_filecount));
                        _drivefileid = _fid.substring(_fid.indexOf(";")).replace(";", "");
                        _drivefilename = _fid.substring(0, _fid.indexOf(";")).replace(";", "");
                        Common.WaitFor("complete", processBA, this, _gdrivedownload(_drivefileid, _drivefilename));
                        this.state = 24;
                        return;
                    case 24:
                        this.state = 4;
                        _successdownload = (Boolean) result[0];
                        continue;
                    case 4:
                        this.state = 7;
                        if (Common.Not(_successdownload)) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        // The second assignment wins, so a failed file leaves the loop and the
                        // remaining entries are skipped.
                        this.state = 8;
                        continue;
                    case 7:
                        this.state = 23;
                        _x++;
                        continue;
                    case 8:
                        this.state = 11;
                        group19 = File.ListFiles(backupDir);
                        index19 = 0;
                        groupLen19 = group19.getSize();
                        this.state = 25;
                        continue;
                    case 25:
                        this.state = 11;
                        if (index19 < groupLen19) {
                            this.state = 10;
                            _f = group19.Get(index19);
                        }
                        continue;
                    case 26:
                        this.state = 25;
                        index19++;
                        continue;
                    case 10:
                        this.state = 26;
                        Common.LogImpl("", BA.ObjectToString(_f), 0);
                        continue;
                    case 11:
                        this.state = 16;
                        if (_successdownload) {
                            this.state = 13;
                            continue;
                        }
                        this.state = 15;
                        continue;
                    case 13:
                        this.state = 16;
                        Common.LogImpl("", "Succes Download", 0);
                        Common.WaitFor("complete", processBA, this, _savezipfromcloud());
                        this.state = 27;
                        return;
                    case 27:
                        this.state = 16;
                        _saveok = (Boolean) result[0];
                        continue;
                    case 15:
                        this.state = 16;
                        Common.LogImpl("", "Error download GDrive", Colors.Red);
                        continue;
                    case 16:
                        this.state = 21;
                        if (_saveok) {
                            this.state = 18;
                            continue;
                        }
                        this.state = 20;
                        continue;
                    case 18:
                        this.state = 21;
                        // Only saved, nothing restored: the screen goes back as after a backup.
                        Common.CallSubDelayed(processBA, backup.getObject(), "EnableBackupBtns");
                        Common.CallSubDelayed(processBA, backup.getObject(), "GDriveCheckBackup");
                        continue;
                    case 20:
                        this.state = 21;
                        utils._senderrorreport(mostCurrent.activityBA, restoreErrorMessage, mostCurrent._backupfiles);
                        Common.CallSubDelayed2(processBA, backup.getObject(), "RestoreError", restoreErrorMessage);
                        continue;
                    case 21:
                        this.state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * First renames a file saved without an extension to the .zip name, so a download stored that
     * way is found under that name. It then unzips into cache/BackupTemp and waits for
     * archiver_zipresult. A result of 0 deletes the old packs, pauses 1 s, copies BackupTemp into
     * the shared folder, rebuilds packs.json, removes the temporary files and returns true. Any
     * other result stores the error text in restoreErrorMessage and returns false.
     */
    public static class ResumableSub_DecompressBackupFiles extends BA.ResumableSub {
        public ResumableSub_DecompressBackupFiles(backup parent) {
            this.parent = parent;
        }
        backup parent;
        ArchiverPlusZip _arc = null;
        int _resultz = 0;
        String _errormsg = "";
        List _pfiles = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        Common.LogImpl("", "Decompressing..", 0);
                        _arc = new ArchiverPlusZip();
                        _arc.setZipExecutionMode((byte) 1);
                        utils._renamefile(mostCurrent.activityBA, backupDir, "memetflixbackup", backupDir, "memetflixbackup.zip");
                        // The split-archive check only writes to the log; the unzip runs in any
                        // case.
                        Common.LogImpl("", "Is SplitZip? " + BA.ObjectToString(_arc.IsSplitZipArchive(backupDir + "/memetflixbackup.zip")), 0);
                        Common.LogImpl("", "Unziping..", 0);
                        File.MakeDir(File.getDirInternalCache(), "BackupTemp");
                        _arc.UnZip(processBA, backupDir + "/memetflixbackup.zip", File.getDirInternalCache() + "/BackupTemp", "Archiver");
                        Common.WaitFor("archiver_zipresult", processBA, this, null);
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 1;
                        _resultz = (Integer) result[0];
                        _errormsg = (String) result[1];
                        continue;
                    case 1:
                        this.state = 6;
                        if (_resultz == 0) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 5;
                        continue;
                    case 3:
                        this.state = 6;
                        Common.LogImpl("", "Decompressed backup ok", Colors.Green);
                        _backupprogressupdate(10, "Limpiando packs anteriores..");
                        // Old packs are removed only after the unzip succeeded, so a bad archive
                        // leaves the current packs in place.
                        _deletestickerpacks();
                        Common.Sleep(mostCurrent.activityBA, this, 1000);
                        this.state = 8;
                        return;
                    case 8:
                        this.state = 6;
                        utils._copyfolder(mostCurrent.activityBA, File.getDirInternalCache() + "/BackupTemp", starter._fileprovider._sharedfolder);
                        _pfiles = new List();
                        _pfiles = File.ListFiles(starter._fileprovider._sharedfolder + "/packets/");
                        Common.LogImpl("", BA.ObjectToString(_pfiles), 0);
                        // packs.json in internal storage is replaced by the packs file from the
                        // restored packets folder, which matches the pack files just copied.
                        File.Copy(starter._fileprovider._sharedfolder + "/packets/", "packs", File.getDirInternal(), "packs.json");
                        // The cleanup runs only after the copies above, because it deletes
                        // BackupTemp, which is their source.
                        _cleanrestorefiles();
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 5:
                        this.state = 6;
                        restoreErrorMessage = _errormsg;
                        Common.LogImpl("", _errormsg, 0);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 6:
                        this.state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed. The positive button stops
     * backupservice and returns the screen to idle; the other button leaves the backup running.
     */
    public static class ResumableSub_CancelBackupLbl_Click extends BA.ResumableSub {
        public ResumableSub_CancelBackupLbl_Click(backup parent) {
            this.parent = parent;
        }
        backup parent;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("\u00bfDeseas cancelar la copia de seguridad? Tendr\u00e1s que iniciar de nuevo todo el proceso."),
                                BA.ObjectToCharSequence("Cancelar copia"), " CANCELAR", "", "No",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 5;
                        return;
                    case 5:
                        this.state = 1;
                        _result = (Integer) result[0];
                        continue;
                    case 1:
                        this.state = 4;
                        if (_result == DialogResponse.POSITIVE) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        Common.StopService(processBA, backupservice.getObject());
                        _enablebackupbtns();
                        mostCurrent._bckprogressbar1.setVisible(false);
                        continue;
                    case 4:
                        this.state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * When backupservice is not running and driveToken is non-empty, it starts the service at
     * once. With no token it asks to link Drive: the positive button waits for StartGDrive and
     * then starts the service, and the negative one shows a toast and stops. When the service is
     * already running it offers to cancel it: the positive button stops it, waits 500 ms and
     * starts a new backup, and the other button does nothing.
     */
    public static class ResumableSub_BackupStickers extends BA.ResumableSub {
        public ResumableSub_BackupStickers(backup parent) {
            this.parent = parent;
        }
        backup parent;
        int _result = 0;
        Object _ok = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 20;
                        // IsPaused being true means no backup is running, so a new one may start;
                        // otherwise the user is offered a cancel of the running one.
                        if (Common.IsPaused(processBA, backupservice.getObject())) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 15;
                        continue;
                    case 3:
                        this.state = 4;
                        continue;
                    case 4:
                        this.state = 13;
                        // a linked Drive token skips the linking prompt
                        if (!driveToken.equals("")) {
                            if (driveToken != null) {
                                continue;
                            }
                        }
                        this.state = 6;
                        continue;
                    case 6:
                        this.state = 7;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Es necesario vincular una cuenta de Google Drive para realizar la Copia en la nube."),
                                BA.ObjectToCharSequence("Vincular Google Drive"), "Vincular", "Cancelar", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 21;
                        return;
                    case 7:
                        this.state = 12;
                        if (_result == DialogResponse.POSITIVE) {
                            this.state = 9;
                            continue;
                        }
                        this.state = 11;
                        continue;
                    case 9:
                        this.state = 12;
                        Common.WaitFor("complete", processBA, this, _startgdrive());
                        this.state = 22;
                        return;
                    case 11:
                        this.state = 12;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("No se vincul\u00f3 Drive para Copia de seguridad."), true);
                        // Returns with no wait pending, so the service is not started when the
                        // user declines to link Drive.
                        return;
                    case 12:
                        this.state = 13;
                        continue;
                    case 13:
                        this.state = 20;
                        Common.LogImpl("", "StartBakup..", 0);
                        Common.StartService(processBA, backupservice.getObject());
                        continue;
                    case 15:
                        this.state = 16;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Hay una copia en curso, \u00bfdeseas cancelarla?"),
                                BA.ObjectToCharSequence("Vincular Google Drive"), "S\u00ed", "", "No",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 23;
                        return;
                    case 16:
                        this.state = 19;
                        if (_result == DialogResponse.POSITIVE) {
                            this.state = 18;
                        }
                        continue;
                    case 18:
                        this.state = 19;
                        Common.LogImpl("", "Canceling current backup..", 0);
                        Common.StopService(processBA, backupservice.getObject());
                        Common.Sleep(mostCurrent.activityBA, this, 500);
                        this.state = 24;
                        return;
                    case 19:
                        this.state = 20;
                        continue;
                    case 20:
                        this.state = -1;
                        continue;
                    case 21:
                        this.state = 7;
                        _result = (Integer) result[0];
                        continue;
                    case 22:
                        this.state = 12;
                        _ok = result[0];
                        continue;
                    case 23:
                        this.state = 16;
                        _result = (Integer) result[0];
                        continue;
                    case 24:
                        this.state = 19;
                        Common.LogImpl("", "Start new Backup..", 0);
                        Common.StartService(processBA, backupservice.getObject());
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Record filled by Load. Success, Dir and FileName come from the content chooser, and
     * RealName, Size, Modified and MimeType come from _readfileinfo when the provider offers those
     * columns.
     */
    public static class _loadresult {
        public String Dir;
        public String FileName;
        public boolean IsInitialized;
        public String MimeType;
        public long Modified;
        public String RealName;
        public long Size;
        public boolean Success;

        /**
         * Marks the record initialized and clears every field to empty text, zero or false;
         * _createloadresult calls it before filling the chooser values.
         */
        public void Initialize() {
            IsInitialized = true;
            Success = false;
            Dir = "";
            FileName = "";
            RealName = "";
            Size = 0L;
            Modified = 0L;
            MimeType = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
