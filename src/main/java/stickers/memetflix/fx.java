/*
 * Shows a list of sound effects from a downloaded media pack, plays one when it is tapped, and
 * shares the chosen file through a send intent. At create, the presence of media/fx.json under the
 * shared folder decides the screen: either the list is built from that JSON, or a full-screen lock
 * panel appears whose button starts a rewarded-ad step and then downloads media.zip. The download
 * tries each mirror in turn, checks that every entry stays inside the target folder, unzips the
 * archive and then rebuilds the list. The Android lifecycle callbacks at the top forward each
 * event to a process-wide BA dispatcher, which raises the lower-case underscore handlers by name.
 * Each asynchronous step is a ResumableSub state machine that returns at every Sleep or WaitFor
 * and is resumed later with the result; these steps share state through static fields and
 * mostCurrent.
 */
package stickers.memetflix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.flm.archiverplus.ArchiverPlusZip;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Only one instance is meant to be live at a time: onCreate finishes a stale one and mostCurrent
 * points at the one in front. Static fields outlive any single instance within the process.
 */
public class fx extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. The static
	 * handlers reach every view through it, so anything running after a pause sees null.
	 */
	public static fx mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width. Each onCreate resets it so the
	 * new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in the process has been raised; that event
	 * receives it as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and reused by every later instance, so
	 * process-level state survives when the activity is recreated.
	 */
	public static BA processBA;
	/**
	 * Bound to this instance's layout and built only in afterFirstLayout. It stays null before
	 * that, which is why onResume checks it.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	/**
	 * Because this is false, onCreate requests FEATURE_NO_TITLE.
	 */
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that paused without finishing. The next onCreate finishes it if it still
     * exists and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves the process
     * marked as running.
     */
    public static boolean dontPause;
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds the dispatcher, loads the handler table from
		// this class and stores the display density so later dip conversions scale correctly.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "stickers.memetflix", "stickers.memetflix.fx");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// On a later creation, the instance left behind by a non-finishing pause is finished,
			// so two copies never handle events together.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (fx).");
				p.finish();
			}
		}
        // The process counts as paused until afterFirstLayout clears the flag, because no activity
        // BA exists yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// Window features have to be requested before setContentView, so this step must stay
        	// above the layout setup.
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        
        // Drops the previous instance's activity BA so nothing reaches it while the new one is
        // still being built.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, layout polling starts here after a 5 ms delay.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has been measured, then fixes the measured size into
	 * the layout params and runs afterFirstLayout exactly once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// A poll posted earlier may still arrive after the layout is already done; this guard
			// keeps afterFirstLayout from running twice.
			if (afterFirstLayout)
				return;
            // The activity may have paused while polling, which cleared mostCurrent, so the poll
            // simply stops.
            if (mostCurrent == null)
                return;
			// A width of 0 means Android has not measured the view yet, so the check is retried
			// rather than building views at zero size.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA, runs process and activity globals, raises activity_create with
	 * isFirst, and then raises activity_resume. This is the first point where handlers can add
	 * views.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; the stale one
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "stickers.memetflix", "stickers.memetflix.fx");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from 0 for each new activity instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode a SHELL event is raised once per process and CREATE for every instance
        // before the normal create path runs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.fx", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (fx) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity, so the instance is checked again before it
		// is marked resumed.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (fx) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt, so items added during activity_create
        // appear. The method is called by reflection.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	/**
	 * Items are collected lazily and turned into real menu entries only in onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists, so it does nothing visible otherwise.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu building completely, and the B4A items are
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so a bar item shows in
				        // the action bar only when there is space for it.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises "<eventname>_click" with the event name lower-cased, so handler
			// lookup does not depend on case.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises its own event and never reaches the normal item handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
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
@Override
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler exists, so focus changes cost nothing otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// Passes the item title as the sender of the click event.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Gives CallSubDelayed, httpjob and the ad wrappers a class target for raising this activity's
     * handlers.
     */
    public static Class<?> getObject() {
		return fx.class;
	}
    /**
     * Caches whether the key handlers exist; the lookup happens on the first key event and is
     * reused afterwards.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, the back key is consumed at once and handled on a later
			// message, so the handler can run without holding up the key dispatch.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Every other key is handled at once, and falls through to the default handling
				// only if runDirectly returns false.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A handler result of true or null consumes the key. A result of false on back finishes
		 * the activity explicitly, because in the delayed path the original press was already
		 * consumed.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Like keypress, an activity_keyup result of true or null consumes the key; false
			// passes it on to the default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it instead of the launching
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before the first layout has nothing to report, because _activity
        // does not exist yet.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Closes any open message box before the activity goes away.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (fx) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (fx) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Clearing mostCurrent makes deferred work such as ResumeMessage skip this instance until
        // onResume sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause that is not finishing records this instance, so a recreated copy can finish it
        // in onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activity_resume is posted rather than raised directly, so it runs after the Android
        // resume has completed.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume only if the instance it was made for is still current when the
     * message runs; a pause or a replacement in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            fx mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (fx) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         // The dispatcher receives the full result including data, while the hook receives only
         // the request and result codes.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals event, which runs _globals for this instance before activity_create.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // A grant value of 0 is PERMISSION_GRANTED. One activity_permissionresult event is
            // raised per permission, with the permission name and a boolean.
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    public static void initializeProcessGlobals() {
        try {
            // Process globals live in the main class and are reached by reflection; any failure
            // there is rethrown as a RuntimeException so that create stops.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Copied from starter in _globals. The value "0" turns off the banner, the interstitial and the
 * rewarded ad, and makes the unlock button download straight away.
 */
public static String _pendingtext = "";
/**
 * The shared folder of the starter's file provider. _dirpath takes this value at create, and the
 * pack lives in its media subfolder.
 */
public static String _safedir = "";
public static String _dirpath = "";
public static int _retrycount = 0;
/**
 * _upperitem and _currentitem are scratch values for the search loop in _edittext1_textchanged.
 */
public static String _upperitem = "";
/**
 * Set when a reward arrives or the interstitial fallback is shown. Later unlock clicks then skip
 * the ad, and closing the rewarded ad before this is set shows a warning.
 */
public static boolean _rewarded = false;
public static String _currentitem = "";
/**
 * Relative path "media/<fx_file>" of the item last tapped, checked and played from _dirpath.
 */
public static String _selectedpath = "";
/**
 * Bare file name that is set only after the tapped file has been found and played; share uses it
 * to build its path.
 */
public static String _selectedfile = "";
public static int _adattempts = 0;
public static int _rewardindex = 0;
public Common __c = null;
public customlistviewfx _lv = null;
public MediaPlayerWrapper _player = null;
/**
 * Holds the names in the same order as the rows of _lv, so a row index is also an index into this
 * list.
 */
public List _names = null;
public AnimationWrapper _rotateanim = null;
public ButtonWrapper _sharebtn = null;
public EditTextWrapper _edittext1 = null;
public ArchiverPlusZip _archiver = null;
public ButtonWrapper _unlockbtn = null;
public PanelWrapper _lockpanel = null;
public LabelWrapper _desclabel = null;
public PanelWrapper _downloadpanel = null;
public LabelWrapper _pdllbl = null;
public anotherprogressbar _downloadprogress = null;
public AdViewWrapper _bannerad = null;
public AdViewWrapper.InterstitialAdWrapper _iad = null;
public arfrewardedad _rewardad = null;
/**
 * Mirror addresses; _reward takes them in index order and moves on to the next one after a failed
 * download.
 */
public List _urls = null;
public PanelWrapper _toptoolbox = null;
public PanelWrapper _sharepanel = null;
public dateutils _dateutils = null;
public main _main = null;
public pack _pack = null;
public userpack _userpack = null;
public setup _setup = null;
public backup _backup = null;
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

public static String  _process_globals() throws Exception{
return "";
}
/**
 * Runs for every new instance and rebuilds all view wrappers and most static state, so nothing
 * from a previous instance carries over.
 */
public static String  _globals() throws Exception{
mostCurrent._lv = new customlistviewfx();
mostCurrent._player = new MediaPlayerWrapper();
_selectedpath = "";
mostCurrent._names = new List();
mostCurrent._rotateanim = new AnimationWrapper();
mostCurrent._sharebtn = new ButtonWrapper();
mostCurrent._edittext1 = new EditTextWrapper();
_currentitem = "";
_upperitem = "";
_selectedfile = "";
_dirpath = "";
mostCurrent._archiver = new ArchiverPlusZip();
mostCurrent._unlockbtn = new ButtonWrapper();
mostCurrent._lockpanel = new PanelWrapper();
mostCurrent._desclabel = new LabelWrapper();
mostCurrent._downloadpanel = new PanelWrapper();
mostCurrent._pdllbl = new LabelWrapper();
mostCurrent._downloadprogress = new anotherprogressbar();
mostCurrent._bannerad = new AdViewWrapper();
mostCurrent._iad = new AdViewWrapper.InterstitialAdWrapper();
mostCurrent._rewardad = new arfrewardedad();
_rewarded = false;
_retrycount = 0;
_adattempts = 0;
_rewardindex = 0;
_pendingtext = starter._pendingtext;
mostCurrent._urls = new List();
mostCurrent._toptoolbox = new PanelWrapper();
mostCurrent._sharepanel = new PanelWrapper();
// Read from the starter's file provider each time, so _dirpath always points at the folder that
// provider shares.
_safedir = starter._fileprovider._sharedfolder;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// Three mirrors. Index 0 is tried first; the last one is reached only if both earlier downloads
// fail.
mostCurrent._urls.Initialize2(Common.ArrayToList(new String[]{"https://cdn.mirror-one.example/media/media.zip","https://cdn.mirror-two.example/media/media.zip","https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/media.zip?alt=media&token=DOWNLOAD_TOKEN"}));
// The lock panel and the unlock button are built here but added to the activity only in
// _showlockpanel.
mostCurrent._lockpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._lockpanel.BringToFront();
mostCurrent._lockpanel.setHeight(Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._lockpanel.setWidth(Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._lockpanel.setColor(Colors.White);
CSBuilder _description = new CSBuilder();
_description.Initialize().Append(BA.ObjectToCharSequence("Desbloquea esta secci\u00f3n viendo un ")).Bold().Append(BA.ObjectToCharSequence("Anuncio Recompensado")).Pop().Append(BA.ObjectToCharSequence(" durante unos segundos, presiona el bot\u00f3n Desbloquear.")).PopAll();
mostCurrent._desclabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._desclabel.setTextColor(Colors.DarkGray);
mostCurrent._desclabel.setText(BA.ObjectToCharSequence(_description.getObject()));
mostCurrent._desclabel.setText(BA.ObjectToCharSequence(_description.getObject()));
mostCurrent._desclabel.setTextSize((float) (14));
mostCurrent._desclabel.setSingleLine(false);
// Description placed at 15% from the left and 30% from the top, 80% wide and 60 dip tall; the icon
// below fills the 15% gap to its left at the same top.
mostCurrent._lockpanel.AddView(mostCurrent._desclabel.getObject(),Common.PerXToCurrent((float) (15),mostCurrent.activityBA),Common.PerYToCurrent((float) (30),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.DipToCurrent((int) (60)));
mostCurrent._desclabel.BringToFront();
LabelWrapper _ic = new LabelWrapper();
_ic.Initialize(mostCurrent.activityBA,"");
_ic.setTypeface(TypefaceWrapper.getMATERIALICONS());
_ic.setText(BA.ObjectToCharSequence(Common.Chr((int) (59638))));
_ic.setTextColor(Colors.DarkGray);
_ic.setTextSize((float) (18));
_ic.setGravity(Gravity.CENTER);
mostCurrent._lockpanel.AddView(_ic.getObject(),(int) (0),Common.PerYToCurrent((float) (30),mostCurrent.activityBA),Common.PerXToCurrent((float) (15),mostCurrent.activityBA),Common.DipToCurrent((int) (50)));
mostCurrent._unlockbtn.Initialize(mostCurrent.activityBA,"unlockBtn");
mostCurrent._unlockbtn.setColor(Colors.RGB((int) (21),(int) (145),(int) (0)));
mostCurrent._unlockbtn.setText(BA.ObjectToCharSequence("Desbloquear Paquete de Audios \ud83d\udd13"));
mostCurrent._unlockbtn.setGravity(Gravity.CENTER);
mostCurrent._unlockbtn.setTextColor(Colors.White);
mostCurrent._unlockbtn.setTextSize((float) (14));
mostCurrent._unlockbtn.setHeight(Common.DipToCurrent((int) (80)));
// The activity width minus 40 dip matches the 20 dip left margin used in _showlockpanel, which
// leaves 20 dip free on each side.
mostCurrent._unlockbtn.setWidth((int) (mostCurrent._activity.getWidth()-Common.DipToCurrent((int) (40))));
_adattempts = (int) (0);
_dirpath = _safedir;
Common.LogImpl("111141163","Directorio seguro: "+_dirpath,0);
mostCurrent._player.Initialize();
// Only fx.json is checked here. Missing sound files are found later, when an item is tapped.
if (File.Exists(_dirpath,"media/fx.json")) {
_load_fxs();
 }else {
_showlockpanel();
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Replaces the lock screen with the "fx" layout, then either adds a banner or resizes the list to
 * fill the screen, and adds one row per entry of the "fx" array in media/fx.json. Each entry's
 * name is shown and its fx_file becomes the row value.
 */
public static String  _load_fxs() throws Exception{
Map _fxs = null;
List _x = null;
Map _file = null;
Common.LogImpl("111272193","load_fxs",0);
// It also runs after an unzip, when the lock panel and button are still on screen, so both are
// removed first.
if (mostCurrent._lockpanel.IsInitialized()) {
mostCurrent._lockpanel.RemoveView();
 };
if (mostCurrent._unlockbtn.IsInitialized()) {
mostCurrent._unlockbtn.RemoveView();
 };
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("fx",mostCurrent.activityBA);
if ((_pendingtext).equals("0") == false) {
// With ads on, a smart banner 50 dip tall is placed at the top of the activity, over the loaded
// layout.
mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,"BannerAd","BANNER_AD_UNIT_ID",AdViewWrapper.SIZE_SMART_BANNER);
mostCurrent._bannerad.setColor(Colors.Transparent);
mostCurrent._activity.AddView(mostCurrent._bannerad.getObject(),(int) (0),(int) (0),mostCurrent._activity.getWidth(),Common.DipToCurrent((int) (50)));
mostCurrent._bannerad.setHeight(Common.DipToCurrent((int) (50)));
mostCurrent._bannerad.setTop((int) (0));
mostCurrent._bannerad.LoadAd();
 }else if((_pendingtext).equals("0")) { 
mostCurrent._toptoolbox.setTop((int) (0));
mostCurrent._lv.getListPanel().setTop(mostCurrent._toptoolbox.getHeight());
mostCurrent._lv.getListPanel().setHeight((int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._toptoolbox.getHeight()-mostCurrent._sharepanel.getHeight()));
 };
mostCurrent._names.Initialize();
JSONParser _json = new JSONParser();
_json.Initialize(File.ReadString(_dirpath,"media/fx.json"));
_fxs = _json.NextObject();
Common.LogImpl("111272227",BA.ObjectToString(_fxs.Get((Object)("fx"))),0);
_x = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_fxs.Get((Object)("fx"))));
int limit = _x.getSize()-1;
for (int _y = 0; _y <= limit && _y != _x.getSize(); _y++) {
_file = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_x.Get(_y)));
Common.LogImpl("111272236",BA.NumberToString(_y)+": "+BA.ObjectToString(_file.Get((Object)("fx_file"))),0);
// Names are added in the same order as rows, which the search relies on to map a match to a row
// index.
mostCurrent._names.Add(_file.Get((Object)("name")));
// Each row is 62 dip tall, and its value is the fx_file that lv_ItemClick receives.
mostCurrent._lv.addItem(_createitempanel(BA.ObjectToString(_file.Get((Object)("name"))),Common.DipToCurrent((int) (62))),Common.DipToCurrent((int) (62)),_file.Get((Object)("fx_file")));
 }
// Hides a progress dialog that may still be open from the download or ad steps.
Common.ProgressDialogHide();
// Sharing stays off until a sound has been tapped.
mostCurrent._sharebtn.setEnabled(false);
ColorDrawable _bg = new ColorDrawable();
_bg.Initialize(Colors.White,(int) (0));
mostCurrent._edittext1.setBackground(_bg.getObject());
Common.ToastMessageShow(BA.ObjectToCharSequence("Mantenga presionado un sonido para m\u00e1s opciones."),true);
return "";
}
/**
 * Builds one row: a 34 dip play icon at (5, 10) dip and a rounded white strip that starts at 45
 * dip. Example: a 1080 px list at density 3 gives a strip 1080 − 165 = 915 px wide, and a label
 * inset 10 dip that is 24 px narrower than the strip.
 */
public static PanelWrapper  _createitempanel(String _text,int _height) throws Exception{
PanelWrapper _p = null;
PanelWrapper _textp = null;
ColorDrawable _iback = null;
ImageViewWrapper _imgback = null;
LabelWrapper _txt = null;
_p = new PanelWrapper();
_textp = new PanelWrapper();
_iback = new ColorDrawable();
// White with a corner radius of 20.
_iback.Initialize(Colors.White,(int) (20));
_textp.Initialize(mostCurrent.activityBA,"");
_textp.setBackground(_iback.getObject());
_p.Initialize(mostCurrent.activityBA,"");
_p.setColor(Colors.Transparent);
_imgback = new ImageViewWrapper();
_imgback.Initialize(mostCurrent.activityBA,"");
_imgback.setGravity(Gravity.FILL);
_imgback.setBitmap(Common.LoadBitmap(File.getDirAssets(),"play.png").getObject());
_txt = new LabelWrapper();
_txt.Initialize(mostCurrent.activityBA,"");
_txt.setGravity(Bit.Or(Gravity.CENTER_VERTICAL,Gravity.LEFT));
_txt.setText(BA.ObjectToCharSequence(_text));
_txt.setTextSize((float) (16));
_txt.setTextColor(Colors.DarkGray);
_p.AddView(_imgback.getObject(),Common.DipToCurrent((int) (5)),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (34)),Common.DipToCurrent((int) (34)));
// Its width depends on the list panel's current width, so rows must be built after the list is
// laid out.
_p.AddView(_textp.getObject(),Common.DipToCurrent((int) (45)),Common.DipToCurrent((int) (4)),(int) (mostCurrent._lv.getListPanel().getWidth()-Common.DipToCurrent((int) (55))),Common.DipToCurrent((int) (50)));
_textp.AddView(_txt.getObject(),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (0)),(int) (_textp.getWidth()-Common.DipToCurrent((int) (8))),Common.DipToCurrent((int) (50)));
return _p;
}
// Copies an audio file into the public MediaStore and returns the content URI of the new entry.
public static String  _addtomediastore(String _dir,String _filename,String _mimetype,String _title,boolean _isalarm,boolean _isnotification,boolean _isringtone,boolean _ismusic) throws Exception{
JavaObject _ctxt = new JavaObject();
_ctxt.InitializeContext(processBA);
ContentResolverWrapper.ContentValuesWrapper _values = new ContentResolverWrapper.ContentValuesWrapper();
_values.Initialize();
_values.PutString("_display_name",_title);
_values.PutString("title",_title);
_values.PutString("mime_type",_mimetype);
_values.PutBoolean("is_ringtone",_isringtone);
_values.PutBoolean("is_notification",_isnotification);
_values.PutBoolean("is_alarm",_isalarm);
_values.PutBoolean("is_music",_ismusic);
ContentResolverWrapper _resolver = new ContentResolverWrapper();
_resolver.Initialize("");
JavaObject _media = new JavaObject();
_media.InitializeStatic("android.provider.MediaStore.Audio$Media");
ContentResolverWrapper.UriWrapper _uri = (ContentResolverWrapper.UriWrapper) AbsObjectWrapper.ConvertToWrapper(new ContentResolverWrapper.UriWrapper(), (Uri)(_media.GetField("EXTERNAL_CONTENT_URI")));
// Any entry with the same display name is removed first, so adding a title again replaces the old
// entry instead of duplicating it.
_resolver.Delete(_uri.getObject(),"_display_name = ?",new String[]{_title});
JavaObject _inserted = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _resolver.Insert(_uri,_values.getObject()).getObject());
File.InputStreamWrapper _in = File.OpenInput(_dir,_filename);
// The new entry's URI is opened for writing through the context's content resolver, and the audio
// bytes are copied into it.
File.OutputStreamWrapper _out = (File.OutputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.OutputStreamWrapper(), (OutputStream)(_ctxt.RunMethodJO("getContentResolver",(Object[])(Common.Null)).RunMethod("openOutputStream",new Object[]{_inserted.getObject()})));
File.Copy2(_in.getObject(),_out.getObject());
_out.Close();
return BA.ObjectToString(_inserted.RunMethod("toString",(Object[])(Common.Null)));
}
// True when the app may change system settings; always true below API 23.
public static boolean  _canwritesettings() throws Exception{
if (Phone.getSdkVersion()>=23) {
JavaObject _ctxt = new JavaObject();
_ctxt.InitializeContext(processBA);
JavaObject _settings = new JavaObject();
_settings.InitializeStatic("android.provider.Settings.System");
// From API 23 on, this is answered by Settings.System.canWrite for this context.
return BA.ObjectToBoolean(_settings.RunMethod("canWrite",new Object[]{_ctxt.getObject()}));
 };
return true;
}
public static String  _rewardad_adclosed() throws Exception{
// Closing the rewarded ad before the reward event has set _rewarded leads to a retry message.
if (!_rewarded) {
Common.MsgboxAsync(BA.ObjectToCharSequence("Cerraste el video antes de tiempo, vuelve a intentar."),BA.ObjectToCharSequence("Recompensa cancelada"),processBA);
 };
return "";
}
/**
 * Returns false as soon as any entry, resolved against the canonical target folder, lands outside
 * it. Example: with base /x/files, "media/a.mp3" resolves to /x/files/media/a.mp3 and passes,
 * while "../b" resolves to /x/b and fails. The trailing separator in the prefix keeps a sibling
 * such as /x/files2 from matching.
 */
private static boolean _zipentriesinside(String _zippath,String _dir) throws Exception{
java.io.File _base = new java.io.File(_dir).getCanonicalFile();
String _prefix = _base.getPath().endsWith(java.io.File.separator) ? _base.getPath() : _base.getPath() + java.io.File.separator;
java.util.zip.ZipFile _zf = new java.util.zip.ZipFile(_zippath);
try {
java.util.Enumeration<? extends java.util.zip.ZipEntry> _entries = _zf.entries();
while (_entries.hasMoreElements()) {
String _target = new java.io.File(_base,_entries.nextElement().getName()).getCanonicalPath();
// An entry that resolves to the base folder itself is allowed.
if (!_target.equals(_base.getPath()) && !_target.startsWith(_prefix)) {
return false;
 }
 }
} finally {
// The zip is closed in finally, so an early return of false also releases the file.
_zf.close();
}
return true;
}
/**
 * Receives the unzip result (the archiver was given the prefix "Archiver") and is also called
 * directly with 1 when the entry check fails. Only 0 deletes the cached zip and rebuilds the list;
 * any other value is just logged.
 */
public static String  _archiver_zipresult(int _result,String _message) throws Exception{
Common.LogImpl("112582913","decompressed",0);
if (_result==0) {
Common.LogImpl("112582915","Decompressed media ok",Colors.Green);
File.Delete(File.getDirInternalCache(),"media.zip");
// load_fxs is queued rather than called, so it runs after this event handler returns.
Common.CallSubDelayed(processBA,getObject(),"load_fxs");
 }else {
Common.LogImpl("112582920",_message,0);
 };
return "";
}
public static String  _backbtn_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Starts at once and hands its wrapper to a caller that waits for "complete". The result is true
 * when a progress panel took the place of the visible unlock button, false when the button is
 * missing or already hidden.
 */
public static Common.ResumableSubWrapper  _addprogressbar() throws Exception{
ResumableSub_AddProgressBar rsub = new ResumableSub_AddProgressBar(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_AddProgressBar extends BA.ResumableSub {
public ResumableSub_AddProgressBar(fx parent) {
this.parent = parent;
}
fx parent;
PanelWrapper _downbasepanel = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 12;
if (fx.mostCurrent._unlockbtn.IsInitialized()) { 
this.state = 3;
}else {
this.state = 11;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
if (fx.mostCurrent._unlockbtn.getVisible()) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
Common.LogImpl("112910595","adding progress bar",0);
_downbasepanel = new PanelWrapper();
_downbasepanel.Initialize(fx.mostCurrent.activityBA,"");
// The panel takes the button's size and position, so the progress display appears exactly where
// the button was.
_downbasepanel.setWidth(fx.mostCurrent._unlockbtn.getWidth());
_downbasepanel.setHeight(fx.mostCurrent._unlockbtn.getHeight());
_downbasepanel.LoadLayout("downloadProgress",fx.mostCurrent.activityBA);
fx.mostCurrent._activity.AddView(_downbasepanel.getObject(),fx.mostCurrent._unlockbtn.getLeft(),fx.mostCurrent._unlockbtn.getTop(),fx.mostCurrent._unlockbtn.getWidth(),fx.mostCurrent._unlockbtn.getHeight());
// Hiding the button makes later calls return false, so retries on further mirrors never stack a
// second panel.
fx.mostCurrent._unlockbtn.setVisible(false);
Common.LogImpl("112910603","loaded progress!",0);
Common.ReturnFromResumableSub(this,true);
return;

case 8:
this.state = 9;
Common.ReturnFromResumableSub(this,false);
return;

case 9:
this.state = 12;
break;

case 11:
this.state = 12;
Common.ReturnFromResumableSub(this,false);
return;

case 12:
this.state = -1;
break;
}
}
}
}
/**
 * When ads are on, this loads an interstitial and waits for either its receive or its failure
 * event, shows it if it is ready and waits for it to close. It returns true in every case, so
 * callers only wait for it to finish.
 */
public static Common.ResumableSubWrapper  _loadandshowiad() throws Exception{
ResumableSub_LoadAndShowIad rsub = new ResumableSub_LoadAndShowIad(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_LoadAndShowIad extends BA.ResumableSub {
public ResumableSub_LoadAndShowIad(fx parent) {
this.parent = parent;
}
fx parent;
String[] _adstatus = null;
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 17;
if ((fx._pendingtext).equals("0") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.LogImpl("113107202","LoadAndShowIad",0);
// One-element array shared with the two waiters: it stays "" until one of them writes "ok" or
// "fail: <code>".
_adstatus = new String[(int) (1)];
Arrays.fill(_adstatus,"");
Common.ProgressDialogShow2(fx.mostCurrent.activityBA,BA.ObjectToCharSequence("PREPARANDO.."),false);
Common.LogImpl("113107206","Loading IAD",Colors.Cyan);
fx.mostCurrent._iad.Initialize(fx.mostCurrent.activityBA,"iad","INTERSTITIAL_AD_UNIT_ID");
fx.mostCurrent._iad.LoadAd(fx.mostCurrent.activityBA);
// Both waiters are registered before polling begins, so whichever event comes first is recorded.
fx._waitforsuccessiad(_adstatus);
fx._waitforfailureiad(_adstatus);
break;

case 4:
this.state = 7;
// Checks every 50 ms; polling goes on until one of the ad events has written the status.
if (_adstatus[(int) (0)].equals("")) {
this.state = 6;
}
break;

case 6:
this.state = 4;
Common.Sleep(fx.mostCurrent.activityBA,this,(int) (50));
this.state = 18;
return;

case 7:
this.state = 16;
if (_adstatus[(int) (0)].contains("ok")) { 
this.state = 9;
}else {
this.state = 15;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 13;
if (fx.mostCurrent._iad.getReady()) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
// _showad shows the ad and completes only when the ad is closed, so the progress dialog stays up
// until then.
Common.WaitFor("complete", fx.processBA, this, fx._showad());
this.state = 19;
return;

case 13:
this.state = 16;
break;

case 15:
this.state = 16;
Common.LogImpl("113107223","No IAD",Colors.Red);
break;

case 16:
this.state = 17;
// The progress dialog is hidden whether or not an ad was shown.
Common.ProgressDialogHide();
break;

case 17:
this.state = -1;
Common.ReturnFromResumableSub(this,true);
return;

case 18:
this.state = 4;
break;

case 19:
this.state = 13;
_ok = (Boolean) result[0];
break;
}
}
}
}
/**
 * Starts an HTTP download of _url, finds the job's task id in the download service, tracks
 * progress against it, and after jobdone copies a successful body into the cache as _filename. The
 * result is the job's success flag.
 */
public static Common.ResumableSubWrapper  _downloadandtrackprogress(String _url,String _filename) throws Exception{
ResumableSub_DownloadAndTrackProgress rsub = new ResumableSub_DownloadAndTrackProgress(null,_url,_filename);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DownloadAndTrackProgress extends BA.ResumableSub {
public ResumableSub_DownloadAndTrackProgress(fx parent,String _url,String _filename) {
this.parent = parent;
this._url = _url;
this._filename = _filename;
}
fx parent;
String _url;
String _filename;
httpjob _j = null;
Map _tasktojob = null;
int _taskid = 0;
int _id = 0;
boolean[] _b = null;
File.OutputStreamWrapper _out = null;
int index11;
int groupLen11;
BA.IterableList group11;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_j = new httpjob();
_j._initialize(fx.processBA,"",fx.getObject());
_j._download(_url);
_tasktojob = new Map();
// Reads the service's shared task-to-job map, so the lookup below sees the ids the service gives
// out.
_tasktojob = httputils2service._tasktojob;
break;

case 1:
this.state = 4;
// The service may not be running yet; the check is repeated every 30 ms until its map exists.
if (httputils2service._tasktojob.IsInitialized() == false) {
this.state = 3;
}
break;

case 3:
this.state = 1;
Common.LogImpl("112779526","Waiting for HttpUtils2Service to be ready.",0);
Common.Sleep(fx.mostCurrent.activityBA,this,(int) (30));
this.state = 17;
return;

case 4:
this.state = 5;
_taskid = (int) (0);
break;

case 5:
this.state = 16;
// Scans the map every 10 ms until this job appears; its key is the task id, which is also the name
// of the temporary file the tracker measures.
if (_taskid==0) {
this.state = 7;
}
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 15;
group11 = _tasktojob.Keys();
index11 = 0;
groupLen11 = group11.getSize();
this.state = 18;
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 14;
// Compares each map entry with this job, so the right id is chosen even when other downloads are
// in progress.
if (_tasktojob.Get((Object)(_id)).equals((Object)(_j))) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
// Setting the id and jumping to the sleep ends the scan; after the sleep, the check on _taskid
// fails and the loop exits.
_taskid = _id;
this.state = 15;
break;

case 14:
this.state = 19;
break;

case 15:
this.state = 5;
Common.Sleep(fx.mostCurrent.activityBA,this,(int) (10));
this.state = 20;
return;

case 16:
this.state = -1;
_b = new boolean[]{false};
// _b is the stop flag shared with the tracker; it is set once jobdone arrives.
fx._trackprogress(_j,_b,_taskid);
Common.WaitFor("jobdone", fx.processBA, this, (Object)(_j));
this.state = 21;
return;

case 17:
this.state = 1;
break;

case 18:
this.state = 15;
if (index11 < groupLen11) {
this.state = 10;
_id = (int)(BA.ObjectToNumber(group11.Get(index11)));
}
break;

case 19:
this.state = 18;
index11++;
break;

case 20:
this.state = 5;
break;

case 21:
this.state = -1;
// After jobdone the response body of a successful job is copied into the internal cache under
// _filename. Then the tracker is stopped and the job released. The job's success flag is returned
// whether or not the copy had content.
_j = (httpjob) result[0];
if (_j._success) {
_out = new File.OutputStreamWrapper();
_out = File.OpenOutput(File.getDirInternalCache(),_filename,false);
File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
 };
_b[(int) (0)] = true;
_j._release();
Common.ReturnFromResumableSub(this,_j._success);
return;
}
}
}
}
/**
 * No body: the jobdone event for this download is delivered to the WaitFor in
 * DownloadAndTrackProgress.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Every 150 ms, until the stop flag is set, this reads the size of the partial file and updates
 * the label and the bar once the job has a response.
 */
public static void  _trackprogress(httpjob _j,boolean[] _stop,int _taskid) throws Exception{
ResumableSub_TrackProgress rsub = new ResumableSub_TrackProgress(null,_j,_stop,_taskid);
rsub.resume(processBA, null);
}
public static class ResumableSub_TrackProgress extends BA.ResumableSub {
public ResumableSub_TrackProgress(fx parent,httpjob _j,boolean[] _stop,int _taskid) {
this.parent = parent;
this._j = _j;
this._stop = _stop;
this._taskid = _taskid;
}
fx parent;
httpjob _j;
boolean[] _stop;
int _taskid;
long _totallength = 0L;
long _size = 0L;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 8;
if (_stop[(int) (0)] == false) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
if (_j._response.IsInitialized()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// The total size is a fixed estimate, not read from the response.
_totallength = 10485760L;
// The partial file is named after the task id inside the service's download folder.
_size = File.Size(httputils2service._downloaddir,BA.NumberToString(_taskid));
fx.mostCurrent._pdllbl.setText(BA.ObjectToCharSequence(Common.SmartStringFormatter("1.2",(Object)(_size/(double)1024.0/(double)1024.0))+"MB / "+Common.SmartStringFormatter("1.2",(Object)(_totallength/(double)1024.0/(double)1024.0))+"MB"));
// Example: 3145728 bytes against the 10485760 estimate gives 3 MB of 10 MB and progress 30. A file
// larger than the estimate gives a value above 100.
fx.mostCurrent._downloadprogress._setprogress((int) (_size/(double)_totallength*100.0));
break;

case 7:
this.state = 1;
Common.Sleep(fx.mostCurrent.activityBA,this,(int) (150));
this.state = 9;
return;

case 8:
this.state = -1;
break;

case 9:
this.state = 1;
break;
}
}
}
}
/**
 * Downloads media.zip from mirror _intento. On success it checks the zip and unzips it into
 * _dirpath; on failure it calls itself with the next index. Example with three mirrors: 0 fails, 1
 * fails, 2 fails, and since 2 + 1 < 3 is false the lock panel and an error message are shown.
 */
public static void  _reward(int _intento) throws Exception{
ResumableSub_Reward rsub = new ResumableSub_Reward(null,_intento);
rsub.resume(processBA, null);
}
public static class ResumableSub_Reward extends BA.ResumableSub {
public ResumableSub_Reward(fx parent,int _intento) {
this.parent = parent;
this._intento = _intento;
}
fx parent;
int _intento;
boolean _ok = false;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
// Waits for the progress panel to replace the unlock button; retries find the button hidden and
// leave the existing panel as it is.
Common.WaitFor("complete", fx.processBA, this, fx._addprogressbar());
this.state = 27;
return;

case 1:
this.state = 8;
if (fx.mostCurrent._downloadpanel.getVisible()) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
if (fx.mostCurrent._downloadprogress.IsInitialized()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// A bar stays indeterminate until the tracker first sets a real value.
fx.mostCurrent._downloadprogress._setindeterminate(true);
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 9;
Common.WaitFor("complete", fx.processBA, this, fx._downloadandtrackprogress(BA.ObjectToString(fx.mostCurrent._urls.Get(_intento)),"media.zip"));
this.state = 28;
return;

case 9:
this.state = 26;
if (_result) { 
this.state = 11;
}else {
this.state = 13;
}
break;

case 11:
this.state = 26;
fx.mostCurrent._pdllbl.setText(BA.ObjectToCharSequence("Descomprimiendo archivo..."));
// A 1 s pause lets the "Descomprimiendo" text show before unzipping begins.
Common.Sleep(fx.mostCurrent.activityBA,this,(int) (1000));
this.state = 29;
return;

case 13:
this.state = 14;
break;

case 14:
this.state = 25;
// Exceptions are caught only around the step that moves to the next mirror; there, state 24 shows
// the error message and the lock panel again.
this.catchState = 24;
this.state = 16;
break;

case 16:
this.state = 17;
this.catchState = 24;
break;

case 17:
this.state = 22;
if (_intento+1<fx.mostCurrent._urls.getSize()) { 
this.state = 19;
}else {
this.state = 21;
}
break;

case 19:
this.state = 22;
// A new ResumableSub is started for the next mirror, and this one ends without waiting for it.
fx._reward((int) (_intento+1));
break;

case 21:
this.state = 22;
fx._showlockpanel();
Common.MsgboxAsync(BA.ObjectToCharSequence("Por favor revisa tu conexi\u00f3n a internet y vuelve a intentar."),BA.ObjectToCharSequence("Error al descargar"),fx.processBA);
break;

case 22:
this.state = 25;
break;

case 24:
this.state = 25;
this.catchState = 0;
Common.MsgboxAsync(BA.ObjectToCharSequence("Por favor revisa tu conexi\u00f3n a internet y vuelve a intentar."),BA.ObjectToCharSequence("Error al descargar"),fx.processBA);
fx._showlockpanel();
Common.LogImpl("112517404",BA.ObjectToString(Common.LastException(fx.mostCurrent.activityBA)),0);
break;

case 25:
this.state = 26;
this.catchState = 0;
break;

case 26:
this.state = -1;
break;

case 27:
this.state = 1;
_ok = (Boolean) result[0];
break;

case 28:
this.state = 9;
_result = (Boolean) result[0];
Common.LogImpl("112517386","downloaded: "+BA.ObjectToString(_result),0);
break;

case 29:
this.state = 26;
// The entry check runs before extraction, so no file is written for a zip that has an entry
// pointing outside _dirpath.
if (fx._zipentriesinside(File.getDirInternalCache()+"/media.zip",fx._dirpath)) {
fx.mostCurrent._archiver.setZipExecutionMode((byte) 0);
// The unzip completes through the Archiver event, which reaches _archiver_zipresult.
fx.mostCurrent._archiver.UnZip(fx.processBA,File.getDirInternalCache()+"/media.zip",fx._dirpath,"Archiver");
 }else {
fx._archiver_zipresult((int) (1),"Invalid entry path in media.zip");
 };
break;
            }
        }
        catch (Exception e) {
            // An exception outside the protected region, or after it has been left, is rethrown
            // and ends the sub.
            if (catchState == 0)
                throw e;
            this.state = catchState;
            fx.processBA.setLastException(e);
        }
    }
}
}
/**
 * On a rewarded-ad failure, the ad is reloaded while fewer than 5 attempts have been made. After
 * that an interstitial is loaded, and if it is ready after 5 s it is shown and the download is
 * started as if a reward had been given.
 */
public static void  _rewardad_failedtoreceivead(String _errorcode) throws Exception{
ResumableSub_RewardAd_FailedToReceiveAd rsub = new ResumableSub_RewardAd_FailedToReceiveAd(null,_errorcode);
rsub.resume(processBA, null);
}
public static class ResumableSub_RewardAd_FailedToReceiveAd extends BA.ResumableSub {
public ResumableSub_RewardAd_FailedToReceiveAd(fx parent,String _errorcode) {
this.parent = parent;
this._errorcode = _errorcode;
}
fx parent;
String _errorcode;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 14;
// _adattempts counts reload attempts after a rewarded-ad failure, from 0 up to 4. ReceiveAd sets
// it to -1 once it shows the ad, to show it only once. _unlockbtn_click resets it to 0.
if (fx._adattempts<5) { 
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
Common.LogImpl("112255234","Failed: "+_errorcode,0);
Common.LogImpl("112255235","Try: "+BA.NumberToString(fx._adattempts),0);
break;

case 4:
this.state = 7;
// A reload is requested, and counted, only when no ad is already loaded.
if (!fx.mostCurrent._rewardad._isadloaded()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
fx.mostCurrent._rewardad._loadad();
fx._adattempts++;
break;

case 7:
this.state = 14;
break;

case 9:
this.state = 10;
// Fallback after five failed reloads; if the interstitial is not ready after the 5 s wait, nothing
// further happens.
fx.mostCurrent._iad.Initialize(fx.mostCurrent.activityBA,"iad","INTERSTITIAL_AD_UNIT_ID");
fx.mostCurrent._iad.LoadAd(fx.mostCurrent.activityBA);
Common.Sleep(fx.mostCurrent.activityBA,this,(int) (5000));
this.state = 15;
return;

case 10:
this.state = 13;
if (fx.mostCurrent._iad.getReady()) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
Common.ProgressDialogHide();
fx.mostCurrent._iad.Show(fx.mostCurrent.activityBA);
fx._rewarded = true;
Common.MsgboxAsync(BA.ObjectToCharSequence("Se pedir\u00e1 el Permiso de almacenamiento para continuar, de lo contrario la descarga fallar\u00e1.\n\nA continuaci\u00f3n se iniciar\u00e1 la descarga del Pack de Audios(8 MB), Recuerda usar Wifi."),BA.ObjectToCharSequence("Desbloqueado"),fx.processBA);
// Queues Reward(0) to run after this event returns, starting the download from the first mirror.
Common.CallSubDelayed2(fx.processBA,fx.getObject(),"Reward",(Object)(0));
break;

case 13:
this.state = 14;
break;

case 14:
this.state = -1;
break;

case 15:
this.state = 10;
break;
}
}
}
}
/**
 * Hides the loading dialog and, if no reward has been given yet, shows the rewarded ad once the 1
 * s pause is over.
 */
public static void  _rewardad_receivead() throws Exception{
ResumableSub_RewardAd_ReceiveAd rsub = new ResumableSub_RewardAd_ReceiveAd(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_RewardAd_ReceiveAd extends BA.ResumableSub {
public ResumableSub_RewardAd_ReceiveAd(fx parent) {
this.parent = parent;
}
fx parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("112386305","Adrew received",0);
Common.ProgressDialogHide();
break;

case 1:
this.state = 8;
if (!fx._rewarded) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
// The rewarded ad is shown only on the first receipt, after a 1 s pause, whatever reloads came
// before it. Setting _adattempts to -1 makes later receipts skip the show.
if (fx._adattempts>=0) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
Common.Sleep(fx.mostCurrent.activityBA,this,(int) (1000));
this.state = 9;
return;

case 7:
this.state = 8;
break;

case 8:
this.state = -1;
break;

case 9:
this.state = 7;
fx.mostCurrent._rewardad._show();
fx._adattempts = (int) (-1);
break;
}
}
}
}
/**
 * The reward marks the pack as unlocked for later clicks and starts the download from the first
 * mirror.
 */
public static String  _rewardad_rewarded(Object _data) throws Exception{
_rewarded = true;
_rewardindex = (int) (0);
_reward((int) (0));
return "";
}
/**
 * With ads off, a click downloads at once. With ads on, a click after an earlier reward downloads
 * at once; otherwise it loads a rewarded ad, whose events drive the rest of the flow.
 */
public static String  _unlockbtn_click() throws Exception{
_adattempts = (int) (0);
if ((_pendingtext).equals("0") == false) {
if (_rewarded) {
_reward((int) (0));
 }else {
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Cargando Anuncio Recompensado.."));
// Initialized with the event prefix "RewardAd", so its events arrive in the _rewardad_ handlers.
mostCurrent._rewardad._initialize(processBA,getObject(),"RewardAd",false,"REWARDED_AD_UNIT_ID",false,true);
mostCurrent._rewardad._loadad();
 }
;
 }else if((_pendingtext).equals("0")) { 
_reward((int) (0));
 };
return "";
}
/**
 * Banner receive and failure events are only logged; the banner's place in the layout does not
 * change.
 */
public static String  _bannerad_receivead() throws Exception{
Common.LogImpl("112713985","Received banner ad",0);
return "";
}
public static String  _bannerad_failedtoreceivead(String _errorcode) throws Exception{
Common.LogImpl("112648449","Error Admob: "+_errorcode,0);
return "";
}
public static String  _showlockpanel() throws Exception{
// The lock panel fills the whole activity. Example: the button is 80 dip tall with top at height/2
// − 40 dip, so it is centred vertically. Its left is 20 dip and its width is the activity width
// minus 40 dip, which leaves 20 dip on each side. Both are taken off the screen first, so showing
// the panel again after a failed download re-adds them, and the button shows again for a retry.
mostCurrent._lockpanel.RemoveView();
mostCurrent._unlockbtn.RemoveView();
mostCurrent._unlockbtn.setVisible(true);
mostCurrent._activity.AddView(mostCurrent._lockpanel.getObject(),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
mostCurrent._activity.AddView(mostCurrent._unlockbtn.getObject(),Common.DipToCurrent((int) (20)),(int) ((mostCurrent._activity.getHeight()/(double)2)-Common.DipToCurrent((int) (40))),(int) (mostCurrent._activity.getWidth()-Common.DipToCurrent((int) (40))),Common.DipToCurrent((int) (80)));
mostCurrent._unlockbtn.BringToFront();
return "";
}
/**
 * Scrolls to the first item whose name contains the typed text, ignoring case. Example: names
 * "Aplausos" and "Risa" with the text "ris" stop at index 1. Empty text matches index 0, and when
 * nothing matches the loop ends with _i equal to the item count.
 */
public static String  _edittext1_textchanged(String _old,String _new) throws Exception{
int _i = 0;
final int limit1 = (int) (mostCurrent._lv.getSize()-1);
for (_i = 0; _i <= limit1; _i++) {
_currentitem = BA.ObjectToString(mostCurrent._names.Get(_i));
String _text = mostCurrent._edittext1.getText();
_upperitem = _currentitem.toUpperCase();
if (_upperitem.indexOf(_text.toUpperCase())>-1) { 
break;
 };
 }
mostCurrent._lv.scrollTo(_i);
return "";
}
/**
 * Waits once for iad_receivead and writes "ok" into the shared status slot.
 */
public static void  _waitforsuccessiad(final String[] _status) throws Exception{
ResumableSub_WaitForSuccessIAD rsub = new ResumableSub_WaitForSuccessIAD(null,_status);
rsub.resume(processBA, null);
}
public static class ResumableSub_WaitForSuccessIAD extends BA.ResumableSub {
public ResumableSub_WaitForSuccessIAD(fx parent,String[] _status) {
this.parent = parent;
this._status = _status;
}
fx parent;
String[] _status;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
Common.WaitFor("iad_receivead", fx.processBA, this, null);
this.state = 1;
return;

case 1:
this.state = -1;
Common.LogImpl("112976130","iad_ReceiveAd",Colors.Green);
_status[(int) (0)] = "ok";
break;
}
}
}
}
/**
 * Waits once for iad_failedtoreceivead and writes "fail: <code>" into the shared status slot.
 */
public static void  _waitforfailureiad(final String[] _status) throws Exception{
ResumableSub_WaitForFailureIAD rsub = new ResumableSub_WaitForFailureIAD(null,_status);
rsub.resume(processBA, null);
}
public static class ResumableSub_WaitForFailureIAD extends BA.ResumableSub {
public ResumableSub_WaitForFailureIAD(fx parent,String[] _status) {
this.parent = parent;
this._status = _status;
}
fx parent;
String _errorcode = "";
String[] _status;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
Common.WaitFor("iad_failedtoreceivead", fx.processBA, this, null);
this.state = 1;
return;

case 1:
this.state = -1;
_errorcode = (String) result[0];
Common.LogImpl("113041666","iad_FailedToReceiveAd ErrorCode="+Common.SmartStringFormatter("",(Object)(_errorcode)),Colors.Green);
_status[(int) (0)] = "fail: "+_errorcode;
break;
}
}
}
}
/**
 * No body: these events are delivered to the WaitFor calls in the interstitial subs.
 */
public static void  _iad_receivead() throws Exception{
}
public static void  _iad_failedtoreceivead(String _errorcode) throws Exception{
}
public static void  _iad_adclosed() throws Exception{
}
public static void  _complete(boolean _ok) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * When ads are on, this shows the interstitial if it is ready and then waits for iad_adclosed
 * before completing. The wait is registered whether or not Show ran, and an exception in between
 * is logged instead of being thrown.
 */
public static Common.ResumableSubWrapper  _showad() throws Exception{
ResumableSub_ShowAd rsub = new ResumableSub_ShowAd(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowAd extends BA.ResumableSub {
public ResumableSub_ShowAd(fx parent) {
this.parent = parent;
}
fx parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
Common.LogImpl("113172737","ShowAd",0);
break;

case 1:
this.state = 16;
if ((fx._pendingtext).equals("0") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 15;
this.catchState = 14;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 14;
break;

case 7:
this.state = 12;
if (fx.mostCurrent._iad.getReady()) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
fx.mostCurrent._iad.Show(fx.mostCurrent.activityBA);
break;

case 12:
this.state = 15;
Common.WaitFor("iad_adclosed", fx.processBA, this, null);
this.state = 17;
return;

case 14:
this.state = 15;
this.catchState = 0;
Common.LogImpl("113172753",BA.ObjectToString(Common.LastException(fx.mostCurrent.activityBA)),0);
break;

case 15:
this.state = 16;
this.catchState = 0;
break;

case 16:
this.state = -1;
Common.ReturnFromResumableSub(this,true);
return;

case 17:
this.state = 15;
break;
            }
        }
        catch (Exception e) {
            if (catchState == 0) 
                throw e;
            this.state = catchState;
			fx.processBA.setLastException(e); 
        }
    }
}
}
/**
 * A long press shows only a message; no tone or notification sound is set here.
 */
public static String  _lv_itemlongclick(int _index,Object _value) throws Exception{
Common.MsgboxAsync(BA.ObjectToCharSequence("Desde Android 10+ ya no es posible Establecer tonos o sonidos de Notificaci\u00f3n."),BA.ObjectToCharSequence(""),processBA);
return "";
}
/**
 * The row value is the fx_file name. If media/<name> exists it is played and the share button
 * spins; otherwise the user is asked to download the pack again.
 */
public static void  _lv_itemclick(int _index,Object _value) throws Exception{
ResumableSub_lv_ItemClick rsub = new ResumableSub_lv_ItemClick(null,_index,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_lv_ItemClick extends BA.ResumableSub {
public ResumableSub_lv_ItemClick(fx parent,int _index,Object _value) {
this.parent = parent;
this._index = _index;
this._value = _value;
}
fx parent;
int _index;
Object _value;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("111730945",BA.ObjectToString(_value),0);
// Sharing is turned on before the file check, so the button is enabled even when the file turns
// out to be missing.
fx.mostCurrent._sharebtn.setEnabled(true);
// Stopping first keeps two sounds from overlapping when rows are tapped quickly.
fx.mostCurrent._player.Stop();
fx._selectedpath = "media/"+BA.ObjectToString(_value);
break;

case 1:
this.state = 10;
if (File.Exists(fx._dirpath,fx._selectedpath)) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 10;
fx.mostCurrent._player.Load(fx._dirpath,fx._selectedpath);
fx.mostCurrent._player.Play();
// One full turn around the share button's centre lasting 250 ms, as a cue that the sound can now
// be shared.
fx.mostCurrent._rotateanim.InitializeRotateCenter(fx.mostCurrent.activityBA,"",(float) (0),(float) (360),fx.mostCurrent._sharebtn.getObject());
fx.mostCurrent._rotateanim.setDuration((long) (250));
fx.mostCurrent._rotateanim.Start(fx.mostCurrent._sharebtn.getObject());
fx._selectedfile = BA.ObjectToString(_value);
break;

case 5:
this.state = 6;
Common.Msgbox2Async(BA.ObjectToCharSequence("Oops, al parecer algunos archivos est\u00e1n da\u00f1ados, para resolverlo vuelve a descargar el Pack de sonidos."),BA.ObjectToCharSequence("El audio no existe"),"Descargar","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),fx.processBA,false);
Common.WaitFor("msgbox_result", fx.processBA, this, null);
this.state = 11;
return;

case 6:
this.state = 9;
if (_result==DialogResponse.POSITIVE) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
// A confirmed download removes every view and clears the media folder; _clearmediafolder then
// brings the lock panel back.
fx.mostCurrent._activity.RemoveAllViews();
fx._clearmediafolder();
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
break;

case 11:
this.state = 6;
_result = (Integer) result[0];
break;
}
}
}
}
/**
 * With ads on, an interstitial step runs first; then media/<_selectedfile> is shared through the
 * starter's file provider if it exists, and a toast is shown if it does not.
 */
public static void  _sharebtn_click() throws Exception{
ResumableSub_ShareBtn_Click rsub = new ResumableSub_ShareBtn_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ShareBtn_Click extends BA.ResumableSub {
public ResumableSub_ShareBtn_Click(fx parent) {
this.parent = parent;
}
fx parent;
boolean _ok = false;
IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
if ((fx._pendingtext).equals("0") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.WaitFor("complete", fx.processBA, this, fx._loadandshowiad());
this.state = 11;
return;

case 4:
this.state = 5;
Common.LogImpl("111927557",fx._dirpath,0);
break;

case 5:
this.state = 10;
if (File.Exists(fx._dirpath,"media/"+fx._selectedfile)) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 7:
this.state = 10;
_in = new IntentWrapper();
_in.Initialize("android.intent.action.SEND","");
_in.SetType("audio/mp3");
_in.PutExtra("android.intent.extra.STREAM",starter._fileprovider._getfileuri("media/"+fx._selectedfile));
// The value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
// provider URI.
_in.setFlags((int) (1));
Common.StartActivity(fx.processBA,(Object)(_in.getObject()));
break;

case 9:
this.state = 10;
Common.ToastMessageShow(BA.ObjectToCharSequence("No es posible compartir el audio, por favor comun\u00edcanos este error indicando el modelo y version de Android."),true);
break;

case 10:
this.state = -1;
break;

case 11:
this.state = 4;
_ok = (Boolean) result[0];
break;
}
}
}
}
public static String  _sharebtn_longclick() throws Exception{
return "";
}
/**
 * Asks for confirmation, and on a positive answer removes every view and clears the media folder,
 * so the lock panel comes back.
 */
public static void  _cleanbtn_click() throws Exception{
ResumableSub_CleanBtn_Click rsub = new ResumableSub_CleanBtn_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_CleanBtn_Click extends BA.ResumableSub {
public ResumableSub_CleanBtn_Click(fx parent) {
this.parent = parent;
}
fx parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("Esto eliminar\u00e1 los datos de audio, ser\u00e1 necesario volver a descargar el pack de sonidos."),BA.ObjectToCharSequence("Restablecer datos"),"Restablecer","Cancelar","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),fx.processBA,false);
Common.WaitFor("msgbox_result", fx.processBA, this, null);
this.state = 5;
return;

case 1:
this.state = 4;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
fx.mostCurrent._activity.RemoveAllViews();
fx._clearmediafolder();
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_result = (Integer) result[0];
break;
}
}
}
}
/**
 * Deletes each entry listed directly in _dirpath/media/ and logs whether each deletion worked,
 * then shows the lock panel. Removing fx.json means the next create also shows the lock screen.
 */
public static String  _clearmediafolder() throws Exception{
List _files = null;
int _i = 0;
_files = new List();
_files = File.ListFiles(_dirpath+"/media/");
final int limit3 = (int) (_files.getSize()-1);
for (_i = 0; _i <= limit3; _i++) {
if (File.Delete(_dirpath+"/media/",BA.ObjectToString(_files.Get(_i)))) { 
Common.LogImpl("111403270","Borrado :"+BA.ObjectToString(_files.Get(_i)),0);
 }else {
Common.LogImpl("111403272","No se puede borrar :"+BA.ObjectToString(_files.Get(_i)),0);
 };
 }
// The lock panel is shown even when some deletions failed.
_showlockpanel();
return "";
}
}
