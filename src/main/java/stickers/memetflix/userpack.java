/*
 * Shows one of the user's own sticker packs: a grid of its stickers, the tray icon, and actions to
 * preview, share, delete, copy or rename a sticker, change the tray icon, and hand the pack to the
 * messaging app. The Activity lifecycle methods at the top build one process-wide BA, wait for the
 * first measured layout, then raise globals and activity_create, which loads the layout and runs
 * LoadPack. Event handlers are static and reach the live screen through mostCurrent, so they
 * assume the activity has been created. Longer flows are BA.ResumableSub state machines that pause
 * on Sleep or WaitFor and are resumed later by events such as cc_result, msgbox_result or
 * complete. Static fields carry the shared state: main._packname picks the pack, _packlist maps
 * grid positions to file names, and _selectedindex carries the tapped sticker into the preview
 * actions.
 */
package stickers.memetflix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;
import com.github.penfeizhou.animation.webp.WebPDrawable;

import java.lang.ref.WeakReference;

// Sticker pack screen: loads the pack's files and tray icon, fills the grid with stickers and sets the labels.
public class userpack extends Activity implements B4AActivity{
    /**
     * True when the pack's stickers are animated. Activity create sets it from isAnimated, and
     * LoadPack, the preview and the title bar mark all read it.
     */
    public static boolean _animated;
	/**
	 * Copied from starter._pendingtext in _globals on each create. The value "0" skips the banner,
	 * the interstitial and the rewarded video; any other value turns them on.
	 */
	public static String _adflag = "";
    /**
     * Created once per process in _process_globals and initialized on first use with the event
     * prefix CC, so its result arrives as cc_result.
     */
    public static Phone.ContentChooser contentChooser;
    /**
     * Holds the callback proxy made in _startactivityforresult for the intent it starts.
     */
    public static Object pendingActivityResult;
	/**
	 * The instance now in front. Static event subs reach views through it; onPause clears it
	 * unless dontPause is set, and onResume sets it again.
	 */
	public static userpack mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout; any later posted run of it then returns
	 * at once.
	 */
	static boolean afterFirstLayout;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
	/**
	 * True until the first activity_create of this process has been raised; passed to that event
	 * as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so the next onCreate can finish
     * it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves the BA
     * unpaused.
     */
    public static boolean dontPause;
        
public ButtonWrapper _addtowhatsapp = null;
public ButtonWrapper _backbtn = null;
public LabelWrapper _packlblauthor = null;
public LabelWrapper _packnamelbl = null;
public PanelWrapper _packcontentpnl = null;
public ImageViewWrapper _trayimagepreview = null;
public ButtonWrapper _animpacklbl = null;
public PanelWrapper _titlebarpnl = null;
public PanelWrapper _addpanel = null;
    public PanelWrapper _panelimgpreview = null;
public B4XViewWrapper _activityview = null;
    public LabelWrapper _addtopacklbl = null;
    public LabelWrapper _sharebtn = null;
    public LabelWrapper _deletebtn = null;
	public B4XViewWrapper.XUI _xui = null;
	public RuntimePermissions _runtimepermissions = null;
public anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _adview = null;
public arfrewardedad _rewardad = null;
public ImageViewWrapper _imgpreview = null;
public grid _gridview = null;
public List _packlist = null;
public b4xdialog _confirmdialog = null;
public b4xdialog _dialog = null;
public ButtonWrapper _animatedlbl = null;
public b4xcombobox _freepackscombo = null;
public LabelWrapper _addtopackbutton = null;
public PanelWrapper _infopnl = null;
public anywheresoftware.b4a.objects.WebViewWrapper _animpreview = null;
public LabelWrapper _sizelbl = null;
public LabelWrapper _setastraybtn = null;
public ButtonWrapper _listavailablebtn = null;
public b4xloadingindicator _availloadingindicator = null;
public LabelWrapper _closelbl = null;
public static int _pageindex = 0;
public static boolean _loaded = false;
/**
 * Index of the tapped sticker in _packlist; the share, delete, tray and copy actions all read it
 * after the preview opens.
 */
public static int _selectedindex = 0;
public static boolean _showinginfo = false;
public static boolean _closing = false;
public static boolean _busy = false;
/**
 * Next grid position while LoadPack fills the grid; it is also the tag each grid item carries back
 * to _grid_itemclick.
 */
public static int _itemindex = 0;
/**
 * Decides whether a tap on the pack name opens the rename dialog; _globals sets it on each create.
 */
public static boolean _isuserpack = false;
/**
 * Set by the rewarded-ad callback and returned by the rewarded sub as its result.
 */
public static boolean _rewarded = false;
/**
 * The rewarded sub while it waits for the ad to close; null at other times, so ad events that
 * arrive late do nothing.
 */
public static BA.ResumableSub _rewardwait = null;
    public main _main = null;
    public starter _starter = null;
    public utils _utils = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process BA is built once per process. On a later create, the instance left in
		// previousOne is finished, so only one copy of this screen stays alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "stickers.memetflix", "stickers.memetflix.userpack");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (userpack).");
				p.finish();
			}
		}
        // The BA stays paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        
        // The old activity BA reference is dropped here. afterFirstLayout replaces it once the
        // layout is measured.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // wl goes to StarterHelper.startFromActivity. When that returns true, wl is also posted
        // here after 5 ms; the afterFirstLayout flag stops a second run from creating the activity
        // twice.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have become mostCurrent while this layout was being measured; only
        // the current one goes on.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "stickers.memetflix", "stickers.memetflix.userpack");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.userpack", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before this screen's globals, and both run before activity_create.
        // So contentChooser and the wrappers made in _globals exist when the layout loads.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (userpack) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may finish this activity or start another one; the resume step runs only
		// if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (userpack) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection so the menu is rebuilt through onCreateOptionsMenu with any items
        // added during activity_create. The method exists only from API 11.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Lazily created; onCreateOptionsMenu treats a null list as no menu.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; onOptionsItemSelected raises that event for android.R.id.home.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over menu building entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were added keeps the menu from showing.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // The 1 passed to setShowAsAction is SHOW_AS_ACTION_IF_ROOM, so items flagged
                    // addToBar go on the action bar when there is space.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA.cul and the listener raises it with _click
			// appended, e.g. an item named Save raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
    public static Class<?> getObject() {
		return userpack.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// subExists is looked up once per instance and cached, because key events can arrive
		// often.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 a back press is consumed at once and handled on a later handler pass;
			// HandleKeyDelayed then finishes the activity itself if activity_keypress returns
			// False.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, or back on older APIs, are handled now; a false result passes the
				// key on to Android.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null result, from a sub that returns nothing, counts as consumed, just like True.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later calls to getIntent return the newest intent rather than the one
		// that started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised before afterFirstLayout has built _activity, or for an instance that
        // is no longer the current one.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (userpack) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (userpack) Pause event (activity is not paused). **");
        // UserClosed is isFinishing(): true after Finish or back, false when the system just moves
        // the screen to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         // The result goes to the process BA, which handles callbacks such as the one
         // _startactivityforresult registers; hooks get only the codes.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // A grant result of 0 is PERMISSION_GRANTED. Each permission raises its own
            // activity_permissionresult, so two requested permissions with one refused give (p1,
            // true) and then (p2, false).
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    public static void initializeProcessGlobals() {
        try {
            // The app's process globals are run through main's initializeProcessGlobals, found by
            // reflection from the package name. Any failure is rethrown unchecked and stops the
            // create.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;

	public ResumeMessage(Activity activity) {
	    this.activity = new WeakReference<Activity>(activity);
	}

	public void run() {
	    // The message is posted, so this instance may have paused or another may have become
	    // current in the meantime; it then does nothing.
	    if (mostCurrent == null || mostCurrent != this.activity.get())
		return;
        processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (userpack) Resume **");
	    if (mostCurrent != null && mostCurrent == this.activity.get())
		processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
	}
}



private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    private final String eventName;

    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }
    public boolean onMenuItemClick(MenuItem item) {
        // The menu item's title is passed as the event sender.
        processBA.raiseEventFromUI(item.getTitle(), this.eventName + "_click");
        return true;
    }}
 private class HandleKeyDelayed implements Runnable {
    int kc;
    public void run() {
        runDirectly(kc);
    }
    public boolean runDirectly(int keyCode) {
        Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
        // Null or True from activity_keypress consumes the key. For back with False, this finishes
        // the activity itself, because the delayed path has already told Android that the key was
        // handled.
        if (res == null || res == true) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

}
static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;

        // retry until the layout has been measured
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
            return;
        }
        // Fixes the root layout's params to its first measured width and height before the
        // activity is created on it.
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}

public static boolean _activity_keypress(int KeyCode) throws Exception{
		// Back while the dialog is ready closes it with CANCEL and returns True, which keeps the
		// activity open. Every other case returns False, so back then finishes through
		// HandleKeyDelayed and other keys go to Android.
		if (mostCurrent._dialog.IsInitialized() && mostCurrent._dialog.isReady()) {
			if (KeyCode==KeyCodes.KEYCODE_BACK) {
				//dismiss and consume event if back pressed and dialog visible
				mostCurrent._dialog._close(Common.DialogResponse.CANCEL);
			return true;
			}
		return false;
		}
		else if ((KeyCode==KeyCodes.KEYCODE_BACK)) {
			//allow normal handling when dialog not visible
			return false;
		}
		return false;
	}
	public static void _addstickerpack(String _id) throws Exception{
// Starts the resumable sub, which runs until its first pause; callers get no completion value.
new ResumableSub_addStickerPack(null, _id).resume(processBA, null);
	}
	public static void _addtopackbutton_click() throws Exception{
// The sub runs until it waits for the pack choice list.
new ResumableSub_AddToPackButton_Click(null).resume(processBA, null);
		
	}
public static String  _addtowhatsapp_click() throws Exception{
// Adds the pack being viewed.
_addstickerpack(main._packname);
return "";
}
public static String  _animatedlbl_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Sticker animado"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _backbtn_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _closelbl_click() throws Exception{
// Closes the preview with CANCEL, the same response back uses while the dialog shows.
mostCurrent._dialog._close(anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL);
return "";
}
public static String  _deletebtn_click() throws Exception{
// The preview closes first; _selectedindex still names the tapped sticker and is passed as text,
// together with the pack name, to utils._deletesticker.
mostCurrent._dialog._close(anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL);
try {
utils._deletesticker(mostCurrent.activityBA,BA.NumberToString(_selectedindex),main._packname);
// All packs are saved only when the delete did not throw. A failure shows a toast and logs
// LastException, and the screen is rebuilt either way.
starter._stickercommander.SaveAllStickerPacks(processBA);
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);Common.ToastMessageShow(BA.ObjectToCharSequence("Ocurrió un error!, intenta de nuevo."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("110223626",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
// rebuild the activity so the pack content reflects the deletion
mostCurrent._activity.RemoveAllViews();
// activity_create reloads the layout into the emptied activity and runs LoadPack again, so the
// grid, _packlist and the indexes are rebuilt from the pack's current stickers.
_activity_create(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// reads the static processBA field of this activity's class by reflection ("class " prefix stripped)
public static Object  _getprocessba() throws Exception {
	 JavaObject js = new JavaObject();
	js.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
	return js.GetField("processBA");
}
public static String  _globals() throws Exception{
// Runs on every create through initializeGlobals and replaces each view wrapper and screen state
// with a new object; LoadLayout later binds the wrappers to the layout's views.
mostCurrent._addtowhatsapp = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
mostCurrent._interstitialad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper();
mostCurrent._adview = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._backbtn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._imgpreview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._panelimgpreview = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._packlblauthor = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._packnamelbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._packcontentpnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._gridview = new grid();
_pageindex = 0;
mostCurrent._packlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._confirmdialog = new b4xdialog();
_loaded = false;
mostCurrent._activityview = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._animatedlbl = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._freepackscombo = new b4xcombobox();
mostCurrent._addtopacklbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._addtopackbutton = new anywheresoftware.b4a.objects.LabelWrapper();
_selectedindex = 0;
mostCurrent._confirmdialog = new b4xdialog();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._activityview = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._sharebtn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._deletebtn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._infopnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._animpreview = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._sizelbl = new anywheresoftware.b4a.objects.LabelWrapper();
_showinginfo = false;
mostCurrent._trayimagepreview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._animpacklbl = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._setastraybtn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._listavailablebtn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._availloadingindicator = new b4xloadingindicator();
_animated = false;
// Read on each create, so a change to starter._pendingtext takes effect the next time this screen
// opens.
_adflag = starter._pendingtext;
mostCurrent._titlebarpnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._dialog = new b4xdialog();
mostCurrent._closelbl = new anywheresoftware.b4a.objects.LabelWrapper();
_closing = false;
mostCurrent._addpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._rewardad = new arfrewardedad();
// This screen shows one of the user's own packs, so it can be renamed.
_isuserpack = true;
return "";
}

    // Builds the image preview panel with its share/add/delete labels and shows it in the dialog
    public static String _showimagepreviewdialog()
            throws Exception {
        // Initializes the shared dialog over the activity if activity create has not done so yet.
        if (!userpack.mostCurrent._dialog.IsInitialized()) {
            userpack.mostCurrent._dialog._initialize(userpack.mostCurrent.activityBA,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    userpack.mostCurrent._activity.getObject()));
        }
        PanelWrapper _panel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) B4XViewWrapper.XUI.CreatePanel(processBA, "").getObject());
        // The panel gets its 300 x 430 dip size before the layout loads, so the layout is placed
        // against that size.
        _panel.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(300), Common.DipToCurrent(430));
        _panel.LoadLayout("ImgDialogPreviewUser", userpack.mostCurrent.activityBA);
        CSBuilder _sharetext = new CSBuilder();
        CSBuilder _addtext = new CSBuilder();
        CSBuilder _deletetext = new CSBuilder();
        _sharetext.Initialize().Typeface(TypefaceWrapper.getMATERIALICONS()).Size(18)
                .Append(BA.ObjectToCharSequence(Common.Chr(59405))).Pop().Append(BA.ObjectToCharSequence(" COMPARTIR"))
                .PopAll();
        _addtext.Initialize().Typeface(TypefaceWrapper.getMATERIALICONS()).Pop().Append(BA.ObjectToCharSequence(" AGREGAR A PACK"))
                .PopAll();
        _deletetext.Initialize().Typeface(TypefaceWrapper.getMATERIALICONS()).Size(18)
                .Append(BA.ObjectToCharSequence(Common.Chr(59691))).Pop().Append(BA.ObjectToCharSequence(" ELIMINAR"))
                .PopAll();
        // The texts are set after LoadLayout, so they land on the views it has just bound to these
        // fields.
        userpack.mostCurrent._addtopacklbl.setText(BA.ObjectToCharSequence(_addtext.getObject()));
        userpack.mostCurrent._sharebtn.setText(BA.ObjectToCharSequence(_sharetext.getObject()));
        userpack.mostCurrent._deletebtn.setText(BA.ObjectToCharSequence(_deletetext.getObject()));
        _panel.setPadding(new int[]{0, 0, 0, 0});
        // The title bar and the buttons row both get height 0, so the panel fills the dialog and
        // it is closed through closelbl, the action labels or back. These values stay on the
        // shared _dialog until something sets them again.
        userpack.mostCurrent._dialog._putattop = false;
        userpack.mostCurrent._dialog._blurbackground = false;
        userpack.mostCurrent._dialog._backgroundcolor = Colors.White;
        userpack.mostCurrent._dialog._buttonscolor = Colors.RGB(166,
                0, 0);
        userpack.mostCurrent._dialog._borderwidth = Common.DipToCurrent(2);
        userpack.mostCurrent._dialog._bordercornersradius = 15;
        userpack.mostCurrent._dialog._titlebarheight = 0;
        userpack.mostCurrent._dialog._buttonsheight = 0;
        userpack.mostCurrent._dialog._animationduration = 200;
        userpack.mostCurrent._dialog._showcustom((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                _panel.getObject()), "", "", "");
        ((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) userpack.mostCurrent._dialog._base.getParent()
                .getObject())).setElevation(Common.DipToCurrent(100));
        // Leaves a 10 dip margin; e.g. on a 300 dip panel the preview panel is 290 dip wide.
        userpack.mostCurrent._panelimgpreview.setWidth(_panel.getWidth() - Common.DipToCurrent(10));
        // Resizing to the activity's current size places the dialog inside the visible screen.
        userpack.mostCurrent._dialog._resize(userpack.mostCurrent._activity.getWidth(),
                userpack.mostCurrent._activity.getHeight());
        return "";
    }

    public static String _startactivityforresult(IntentWrapper _intent)
            throws Exception {
        // The intent is started through the process BA, found by reflection, with an
        // IOnActivityResult proxy whose events use the prefix ion. The proxy is also stored in
        // pendingActivityResult.
        JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _getprocessba());
        _jo.RunMethod("startActivityForResult",
                new Object[]{pendingActivityResult = _jo.CreateEvent(processBA,
                "anywheresoftware.b4a.IOnActivityResult", "ion", Common.Null), _intent.getObject()});
        return "";
    }

    public static void _trayimagepreview_click() throws Exception {
        new ResumableSub_TrayImagePreview_Click(null).resume(processBA, null);
    }

    public void zoom(WebView view) {
        // A wide viewport lets the page use its own width, and an initial scale of 1 percent is
        // clamped to the smallest allowed scale, so the WebView starts zoomed out as far as the
        // content permits.
        view.getSettings().setUseWideViewPort(true);
        view.setInitialScale(1);
    }

    public void loadAnimatedWebp(ImageView view, String path) {
        // WebPDrawable decodes the file and animates it in the ImageView; _grid_itemclick uses
        // this for animated packs instead of a still bitmap.
        view.setImageDrawable(WebPDrawable.fromFile(path));
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * Shares its name with the event ShareBtn_Click waits for; the permission result reaches that
     * sub through WaitFor.
     */
    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {}

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _animpacklbl_click() throws Exception {
        return "";
    }

    /**
     * cc_result is what TrayImagePreview_Click waits for after showing the content chooser.
     */
    public static void _cc_result(boolean _success, String _dir, String _filename) throws Exception {}

    /**
     * complete is what WaitFor uses for the rewarded sub, LoadPack and the rename dialog.
     */
    public static void _complete(boolean _result) throws Exception {}

    public static String _iad_adopened() throws Exception {
        return "";
    }

    /**
     * msgbox_result is what the tray flows and the install prompt wait for.
     */
    public static void _msgbox_result(int _result) throws Exception {}

    public static String _placeholder()
            throws Exception {
        return "";
    }

    // Lets the user pick a new tray icon, saves it as a 96x96 PNG and refreshes the pack
    public static class ResumableSub_TrayImagePreview_Click extends BA.ResumableSub {
        boolean _success = false;
        String _dir = "";
        String _filename = "";
        CanvasWrapper.BitmapWrapper _b = null;
        File.OutputStreamWrapper _out = null;
        int _result = 0;
        userpack parent;

        public ResumableSub_TrayImagePreview_Click(userpack parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Case numbers are jump targets, not run order. A run goes 0, 1, optionally 3, then 4,
            // and pauses for cc_result. It resumes at 11, then 5, then 7 or 9. State 7 pauses for
            // msgbox_result and resumes at 12, and 10 ends the sub.
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // The chooser is initialized lazily, once per process, with the event
                        // prefix CC.
                        if (!userpack.contentChooser.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        userpack.contentChooser.Initialize("CC");
                        continue;
                    case 4:
                        state = 5;
                        // The preview stays hidden while the chooser is open. It is shown again
                        // in state 12, after the save message closes, or in state 9 on failure.
                        userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, false);
                        userpack.contentChooser.Show(userpack.processBA, "image/*", "Choose image");
                        Common.WaitFor("cc_result", userpack.processBA, this, null);
                        state = 11;
                        return;
                    case 5:
                        state = 10;
                        if (_success) {
                            state = 7;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 7:
                        {
                            state = 10;
                            _b = new CanvasWrapper.BitmapWrapper();
                            // With false the image is stretched to exactly 96 x 96 without keeping
                            // its ratio; e.g. a 400 x 200 photo becomes a 96 x 96 square.
                            _b = Common.LoadBitmapResize(_dir, _filename,
                                    96, 96, false);
                            _out = new File.OutputStreamWrapper();
                            // Written into the pack folder under the tray file name, the part of
                            // GetStickerPackTray after the last slash. For example, a tray of
                            // p1/tray.png is written as tray.png, replacing the old icon.
                            _out = File.OpenOutput(starter._fileprovider._sharedfolder + "/packets/" + main._packname,
                                    starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packname)
                                    .substring(starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packname)
                                    .lastIndexOf("/") + 1), false);
                            // PNG is lossless, so the quality value 90 has no effect on the
                            // output.
                            _b.WriteToStream(_out.getObject(), 90,
                                    BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                            _out.Close();
                            // The pack version is bumped before all packs are saved, so the saved
                            // data already includes it.
                            utils._bumppackversion(userpack.mostCurrent.activityBA, main._packname);
                            starter._stickercommander.SaveAllStickerPacks(userpack.processBA);
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Se cambi\u00f3 el \u00edcono del pack de stickers, pero es probable que tengas que eliminar y agregar nuevamente el pack en WhatsApp para que el cambio se apl\u00edque."),
                                    BA.ObjectToCharSequence("Guardado!"), userpack.processBA);
                            Common.WaitFor("msgbox_result", userpack.processBA, this, null);
                            state = 12;
                            return;
                        }
                    case 9:
                        state = 10;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Ocurri\u00f3 un problema cambiando el icono del pack."),
                                true);
                        userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, true);
                        continue;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 5;
                        _success = (Boolean) result[0];
                        _dir = (String) result[1];
                        _filename = (String) result[2];
                        continue;
                    case 12:
                        state = 10;
                        _result = (Integer) result[0];
                        // The preview is loaded from the picked source image in _dir and _filename
                        // at its own size, not from the 96 x 96 file just written.
                        userpack.mostCurrent._trayimagepreview.setBitmap(Common.LoadBitmap(_dir, _filename).getObject());
                        userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, true);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

	public static class ResumableSub_ShareBtn_Click extends BA.ResumableSub {
		boolean _success = false;
		Phone _phone = null;
		String _permission = "";
		boolean _result2 = false;
		String _path = "";
		CanvasWrapper.BitmapWrapper _bitmap = null;
		File.OutputStreamWrapper _out = null;
		IntentWrapper _intent = null;
		userpack parent;

		public ResumableSub_ShareBtn_Click(userpack parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// Run order: 0 waits for the rewarded video and resumes at 22, which sleeps 300 ms to
			// 23. State 23 shows the interstitial, then 1 checks the API level; below 24 it
			// requests storage permission at 3 and resumes at 24. From 6, a granted permission
			// goes through 8, 9, 11 or 13, 14, 15, and 17 or 19; a refused one goes to 21 and
			// ends.
			while (true) {
				switch (state) {
					case -1:
						break;
					case 0:
						state = 1;
						userpack._busy = true;
						// Show the rewarded video and wait until it completes
						Common.WaitFor("complete", userpack.processBA, this, userpack._chartboostshowrewarded());
						state = 22;
						break;
					case 1:
						state = 6;
						// Below API 24 the storage permission is asked for at run time; from 24 on
						// no request is made and _result2 is set to true.
						if (Phone.getSdkVersion() < 24) {
							state = 3;
							continue;
						}
						state = 5;
						continue;
					case 3:
						state = 6;
						userpack.mostCurrent._runtimepermissions.CheckAndRequest(userpack.processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
						Common.WaitFor("activity_permissionresult", userpack.processBA, this, null);
						state = 24;
						return;
					case 5:
						state = 6;
						_result2 = true;
						continue;
					case 6:
						state = 21;
						if (_result2) {
							state = 8;
						}
						continue;
					case 8:
						state = 9;
						_path = "";
						continue;
					case 9:
						state = 14;
						// Use the downloaded pack folder when the sticker is already there
						if (File.Exists(starter._fileprovider._sharedfolder + "/packets/" + main._packname,
								BA.ObjectToString(userpack.mostCurrent._packlist.Get(userpack._selectedindex)))) {
							state = 11;
							continue;
						}
						state = 13;
						continue;
					case 11:
						state = 14;
						_path = starter._fileprovider._sharedfolder + "/packets/" + main._packname;
						continue;
					case 13:
						state = 14;
						_path = main._basedir + main._packname;
						continue;
					case 14:
						{
							state = 15;
							_bitmap = new CanvasWrapper.BitmapWrapper();
							// The sticker is composited with utils' overlay at 512 x 512 and
							// written as share.png in the shared folder, replacing any earlier
							// share.
							_bitmap = utils._compositewithoverlay(userpack.mostCurrent.activityBA,
									Common.LoadBitmap(_path,
									BA.ObjectToString(userpack.mostCurrent._packlist.Get(userpack._selectedindex))),
									512, 512);
							_out = new File.OutputStreamWrapper();
							_out = File.OpenOutput(starter._fileprovider._sharedfolder,
									"share.png", false);
							_bitmap.WriteToStream(_out.getObject(), 90,
									BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
							_out.Close();
							continue;
						}
					case 15:
						state = 20;
						// The existence check catches a failed write before the intent is sent;
						// the toast covers that case.
						if (File.Exists(starter._fileprovider._sharedfolder, "share.png")) {
							state = 17;
							continue;
						}
						state = 19;
						continue;
					case 17:
						state = 20;
						(_intent = new IntentWrapper()).Initialize("android.intent.action.SEND", "");
						_intent.SetType("image/*");
						// The file goes out as a content URI from the file provider, so the
						// receiving app reads it through that provider and not by path.
						_intent.PutExtra("android.intent.extra.STREAM",
								starter._fileprovider._getfileuri("share.png"));
						// FLAG_GRANT_READ_URI_PERMISSION
						_intent.setFlags(1);
						Common.StartActivity(userpack.processBA, _intent.getObject());
						continue;
					case 19:
						state = 20;
						Common.ToastMessageShow(BA.ObjectToCharSequence("No es posible compartir el sticker, por favor comun\u00edcanos este error indicando el modelo y versi\u00f3n de Android."),
								true);
						continue;
					case 20:
						state = 21;
						continue;
					case 21:
						state = -1;
						continue;
					case 22:
						state = 1;
						// Stores the reward result in _success; the flow then sleeps and continues
						// at state 23 and then state 1.
						_success = (Boolean) result[0];
						Common.Sleep(userpack.mostCurrent.activityBA, this, 300);
						state = 23;
						return;
					case 23:
						state = 1;
						userpack._showad();
						Common.LogImpl("110158087", "COMPARTIENDO.. ", 0);
						_phone = new Phone();
						continue;
					case 24:
						state = 6;
						_permission = (String) result[0];
						_result2 = (Boolean) result[1];
						continue;
					default:
						continue;
				}
				// Reached only by a break out of the switch, from the end state or after the first
				// WaitFor, so the sub returns until its next resume; every other step continues
				// the loop.
				return;
			}
		}
	}

	public static class ResumableSub_SetAsTrayBtn_Click extends BA.ResumableSub {
		String _path = "";
		CanvasWrapper.BitmapWrapper _bitmap = null;
		File.OutputStreamWrapper _out = null;
		int _result = 0;
		userpack parent;

		public ResumableSub_SetAsTrayBtn_Click(userpack parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// Run order: 0 closes the preview and hides the tray view, 1 picks the source folder
			// through 3 or 5, 6 writes the tray and pauses for msgbox_result, and 7 reloads the
			// tray preview.
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						userpack.mostCurrent._dialog._close(DialogResponse.CANCEL);
						userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, false);
						_path = "";
						continue;
					case 1:
						state = 6;
						// Use the downloaded pack folder when the sticker is already there
						if (File.Exists(starter._fileprovider._sharedfolder + "/packets/" + main._packname,
								BA.ObjectToString(userpack.mostCurrent._packlist.Get(userpack._selectedindex)))) {
							state = 3;
							continue;
						}
						state = 5;
						continue;
					case 3:
						state = 6;
						_path = starter._fileprovider._sharedfolder + "/packets/" + main._packname;
						continue;
					case 5:
						state = 6;
						_path = main._basedir + main._packname;
						continue;
					case 6:
						{
							state = -1;
							_bitmap = new CanvasWrapper.BitmapWrapper();
							// With true the sticker keeps its ratio inside 96 x 96; e.g. a 512 x
							// 256 sticker becomes 96 x 48.
							_bitmap = Common.LoadBitmapResize(_path,
									BA.ObjectToString(userpack.mostCurrent._packlist.Get(userpack._selectedindex)),
									96, 96, true);
							_out = new File.OutputStreamWrapper();
							// Overwrite the pack's tray image file with the resized sticker
							_out = File.OpenOutput(starter._fileprovider._sharedfolder + "/packets/" + main._packname,
									starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packname)
									.substring(starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packname)
									.lastIndexOf("/") + 1), false);
							_bitmap.WriteToStream(_out.getObject(), 90,
									BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
							_out.Close();
							utils._bumppackversion(userpack.mostCurrent.activityBA, main._packname);
							starter._stickercommander.SaveAllStickerPacks(userpack.processBA);
							Common.MsgboxAsync(BA.ObjectToCharSequence("Se cambi\u00f3 el \u00edcono del pack de stickers, pero es probable que tengas que eliminar y agregar nuevamente el pack en WhatsApp para que el cambio se apl\u00edque."),
									BA.ObjectToCharSequence("Guardado!"), userpack.processBA);
							Common.WaitFor("msgbox_result", userpack.processBA, this, null);
							state = 7;
							return;
						}
					case 7:
						state = -1;
						_result = (Integer) result[0];
						// Reloaded from the pack folder, where the new tray image was written
						userpack.mostCurrent._trayimagepreview.setBitmap(Common.LoadBitmap(starter._fileprovider._sharedfolder + "/packets/" + main._packname,
								starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packname)
								.substring(starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packname)
								.lastIndexOf("/") + 1)).getObject());
						userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, true);
						continue;
					default:
						continue;
				}
			}
		}
	}

public static class ResumableSub_PackNameLbl_Click extends BA.ResumableSub {
public ResumableSub_PackNameLbl_Click(stickers.memetflix.userpack parent) {
this.parent = parent;
}
stickers.memetflix.userpack parent;
stickers.memetflix.b4xinputtemplate _inputtemplate = null;
String _title = "";
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Here break leaves only the switch and the while loop runs the new state, so the sub pauses
    // only at the return after WaitFor. Case 0 falls straight into case 1.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
case 1:
this.state = 16;
// The rename dialog opens only for a user's own pack. Otherwise the click is only logged.
if (parent._isuserpack) { 
this.state = 3;
}else {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
_inputtemplate = new stickers.memetflix.b4xinputtemplate();
// These values change the shared _dialog and stay in effect when the preview dialog opens later,
// since the preview sets only some of them again.
parent.mostCurrent._dialog._overlaycolor = Common.Colors.White;
// With both autodismiss and dismissontouch false, a tap outside does not close the rename dialog;
// only OK or CANCELAR does.
parent.mostCurrent._dialog._autodismiss = false;
parent.mostCurrent._dialog._titlecolor = Common.Colors.DarkGray;
parent.mostCurrent._dialog._radius = 2;
parent.mostCurrent._dialog._dividercolor = Common.Colors.Gray;
parent.mostCurrent._dialog._borderwidth = Common.DipToCurrent(3);
parent.mostCurrent._dialog._panelcolor = -9633792;
parent.mostCurrent._dialog._buttontextcolor = Common.Colors.White;
parent.mostCurrent._dialog._minwidth = Common.DipToCurrent(50);
parent.mostCurrent._dialog._buttonscolor = Common.Colors.White;
parent.mostCurrent._dialog._dismissontouch = false;
parent.mostCurrent._dialog._dialogcolor = -9633792;
// The preview leaves this same dialog with no buttons row (height 0): OK and CANCELAR need one.
parent.mostCurrent._dialog._buttonsheight = Common.DipToCurrent(50);
_inputtemplate._initialize(parent.mostCurrent.activityBA);
_inputtemplate._lbltitle.setText(BA.ObjectToCharSequence("RENOMBRAR"));
_inputtemplate._lbltitle.setTextColor(-9633792);
Common.LogImpl("110027035", parent.mostCurrent._packnamelbl.getText()+" : "+_inputtemplate._text, 0);
_inputtemplate._textfield1.setTextColor(Common.Colors.DarkGray);
_inputtemplate._text = "";
// strip the edit icon and carriage returns from the shown pack name
_title = parent.mostCurrent._packnamelbl.getText().replace("\ue3c9","");
_title = _title.replace(BA.ObjectToString(Common.Chr(13)),"");
_inputtemplate._text = _title.trim();
// The empty middle argument leaves out a second button. The complete event delivers the pressed
// response as an int.
_sf = parent.mostCurrent._dialog.showAsync(_inputtemplate,"OK","","CANCELAR");
Common.WaitFor("complete", processBA, this, _sf);
this.state = 17;
return;
case 17:
this.state = 4;
_result = (int) result[0];
if (true) break;

case 4:
this.state = 13;
// Any response other than Positive, such as CANCELAR, ends the sub without a change.
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 6;
} if (true) break;

case 6:
this.state = 7;
Common.LogImpl("110027049", _inputtemplate._text, 0);
if (true) break;

case 7:
this.state = 12;
// Only an empty string is refused; text made only of spaces passes this check.
if ((_inputtemplate._text).equals("") == false) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
parent.mostCurrent._starter._stickercommander.SetStickerPackName(processBA,parent.mostCurrent._main._packname,_inputtemplate._text);
// The label gets the plain name here, and _loadpack then rewrites it with the icon in front.
parent.mostCurrent._packnamelbl.setText(BA.ObjectToCharSequence(_inputtemplate._text));
parent.mostCurrent._starter._stickercommander.SaveAllStickerPacks(processBA);
_loadpack();
 if (true) break;

case 11:
this.state = 12;
Common.MsgboxAsync(BA.ObjectToCharSequence("El nombre del pack no puede estar vacío."),BA.ObjectToCharSequence("Error"),processBA);
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 16;
if (true) break;

case 15:
this.state = 16;
Common.LogImpl("110027060", "Userpack False", 0);
 if (true) break;

case 16:
this.state = -1;
if (true) break;
}
}
}
}

    public static class ResumableSub_LoadPack extends BA.ResumableSub {
public ResumableSub_LoadPack(stickers.memetflix.userpack parent) {
this.parent = parent;
}
stickers.memetflix.userpack parent;
        BA.IterableList fileIter;
        BA.IterableList pfileIter;
        int fileCount;
        int pfileCount;
        int fileIndex;
        int pfileIndex;
        List _files = null;
        List _pfiles = null;
        Object _fn = null;
        Object _pfile = null;
        CSBuilder _cs = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Run order: 0 to 5 prepare the pack and its version, 7 to 13 load the tray inside a
            // try whose catch is 15, and 16 sleeps 200 ms to 49. Then 17, 50, 19 and 51 turn
            // sticker entries into file names, 21 and 52 walk those names through 23 to 47 adding
            // one grid item each, and 48 sets the labels and completes with True.
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;

                        case 0:
                            this.state = 1;
                            // Initialize empties _packlist, so positions restart at 0 together
                            // with _itemindex.
                            mostCurrent._packlist.Initialize();
                            // The grid is set up on _packcontentpnl with this activity's class,
                            // where _grid_itemclick handles taps.
                            mostCurrent._gridview._initialize(mostCurrent.activityBA, userpack.getObject(),
                                    mostCurrent._packcontentpnl, 3, Common.DipToCurrent(10), 14,
                                    Colors.RGB(90, 90, 90), Colors.RGB(235, 235, 235), Common.DipToCurrent(0), false);
                            userpack._itemindex = 0;
                            _files = new List();
                            // Entries come back as numbers, which state 19 turns into file names
                            // with GetStickerFilename.
                            _files = starter._stickercommander.getAllStickers(processBA, main._packname);
                            starter._stickercommander.SetPlayStoreLink(processBA, main._packname,
                                    "https://play.google.com/store/apps/details?id=stickers.memetflix");
                            break;

                        case 1:
                            this.state = 4;
                            // A pack with no version gets 1.0, and state 4 then saves all packs so
                            // the stored data includes it.
                            if (starter._stickercommander.GetStickerPackVersion(main._packname) == null) {
                                this.state = 3;
                            }
                            break;

                        case 3:
                            this.state = 4;
                            starter._stickercommander.SetStickerPackVersion(main._packname, "1.0");
                            break;

                        case 4:
                            this.state = 5;
                            starter._stickercommander.SaveAllStickerPacks(processBA);
                            Common.LogImpl("18781842",
                                    "StoreLink: " + starter._stickercommander.GetPlayStoreLink(processBA, main._packname), 0);
                            Common.LogImpl("18781843",
                                    "PackVersion: " + starter._stickercommander.GetStickerPackVersion(main._packname), 0);
                            break;

                        case 5:
                            this.state = 16;
                            // Until state 16 resets catchState, an exception jumps to 15, which
                            // logs it, and the load goes on to the stickers.
                            this.catchState = 15;
                            this.state = 7;
                            break;

                        case 7:
                            this.state = 8;
                            this.catchState = 15;
                            break;

                        case 8:
                            // the tray file name is the part of the tray path after the last "/"
                            this.state = 13;
                            if (File.Exists(starter._fileprovider._sharedfolder + "/packets/" + main._packname,
                                    starter._stickercommander.GetStickerPackTray(processBA, main._packname).substring(
                                            starter._stickercommander.GetStickerPackTray(processBA, main._packname).lastIndexOf("/") + 1))) {
                                this.state = 10;
                            } else {
                                this.state = 12;
                            }
                            break;

                        case 10:
                            this.state = 13;
                            Common.LogImpl("18781849",
                                    "Tray: " + starter._stickercommander.GetStickerPackTray(processBA, main._packname).substring(
                                            starter._stickercommander.GetStickerPackTray(processBA, main._packname).lastIndexOf("/") + 1), 0);
                            break;

                        case 12:
                            // no tray image yet: use the bundled icon, under the tray's name
                            this.state = 13;
                            File.Copy(File.getDirAssets(), "miniicon.png",
                                    starter._fileprovider._sharedfolder + "/packets/" + main._packname,
                                    starter._stickercommander.GetStickerPackTray(processBA, main._packname).substring(
                                            starter._stickercommander.GetStickerPackTray(processBA, main._packname).lastIndexOf("/") + 1));
                            Common.LogImpl("18781852", "no hay Tray", 0);
                            break;

                        case 13:
                            this.state = 16;
                            // The tray image is scaled to the preview view's current size, keeping
                            // its ratio.
                            mostCurrent._trayimagepreview.setBitmap(Common.LoadBitmapResize(
                                    starter._fileprovider._sharedfolder + "/packets/" + main._packname,
                                    starter._stickercommander.GetStickerPackTray(processBA, main._packname).substring(
                                            starter._stickercommander.GetStickerPackTray(processBA, main._packname).lastIndexOf("/") + 1),
                                    mostCurrent._trayimagepreview.getWidth(), mostCurrent._trayimagepreview.getHeight(),
                                    true).getObject());
                            break;

                        case 15:
                            this.state = 16;
                            this.catchState = 0;
                            Common.LogImpl("18781857",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            break;

                        case 16:
                            this.state = 17;
                            this.catchState = 0;
                            // The 200 ms Sleep hands control back to the message loop before the
                            // grid is filled; the sub resumes at 49.
                            Common.Sleep(mostCurrent.activityBA, this, 200);
                            this.state = 49;
                            return;

                        case 17:
                            this.state = 20;
                            fileIter = _files;
                            fileIndex = 0;
                            fileCount = fileIter.getSize();
                            this.state = 50;
                            break;

                        case 19:
                            this.state = 51;
                            Common.LogImpl("18781867", "Adding " + starter._stickercommander.GetStickerFilename(processBA,
                                    main._packname, (int) BA.ObjectToNumber(_fn)), 0);
                            // For example, entries 0, 1 and 2 become three file names in _pfiles,
                            // in the same order.
                            _pfiles.Add(starter._stickercommander.GetStickerFilename(processBA, main._packname,
                                    (int) BA.ObjectToNumber(_fn)));
                            break;

                        case 20:
                            this.state = 21;
                            Common.LogImpl("18781871", "add to grid", 0);
                            break;

                        case 21:
                            this.state = 48;
                            pfileIter = _pfiles;
                            pfileIndex = 0;
                            pfileCount = pfileIter.getSize();
                            this.state = 52;
                            break;

                        case 23:
                            this.state = 24;
                            // The name is added before the grid item, and the index step at 47
                            // runs even when loading a bitmap fails (states 36 and 45). So
                            // _itemindex stays equal to the item's position in _packlist, which
                            // _grid_itemclick relies on.
                            mostCurrent._packlist.Add(_pfile);
                            break;

                        case 24:
                            this.state = 47;
                            if (userpack._animated) {
                                this.state = 26;
                            } else {
                                this.state = 40;
                            }
                            break;

                        case 26:
                            this.state = 27;
                            break;

                        case 27:
                            this.state = 38;
                            // For an animated pack, the AnimatedViewBoolean preference picks a
                            // WebP item built from the file path, with a 5 ms Sleep after each
                            // one; otherwise a 64 dip still bitmap is loaded.
                            if (starter._premanager.GetBoolean("AnimatedViewBoolean")) {
                                this.state = 29;
                            } else {
                                this.state = 31;
                            }
                            break;

                        case 29:
                            this.state = 38;
                            mostCurrent._gridview._addwebpitem(userpack._itemindex, "", "",
                                    starter._fileprovider._sharedfolder + "/packets/" + main._packname, BA.ObjectToString(_pfile));
                            Common.Sleep(mostCurrent.activityBA, this, 5);
                            this.state = 54;
                            return;

                        case 31:
                            this.state = 32;
                            break;

                        case 32:
                            this.state = 37;
                            this.catchState = 36;
                            this.state = 34;
                            break;

                        case 34:
                            this.state = 37;
                            this.catchState = 36;
                            mostCurrent._gridview._addbitmapitem(userpack._itemindex, "", "",
                                    Common.LoadBitmapResize(starter._fileprovider._sharedfolder + "/packets/" + main._packname,
                                            BA.ObjectToString(_pfile), Common.DipToCurrent(64), Common.DipToCurrent(64), true));
                            break;

                        case 36:
                            this.state = 37;
                            this.catchState = 0;
                            Common.LogImpl("18781886",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            break;

                        case 37:
                            this.state = 38;
                            this.catchState = 0;
                            break;

                        case 38:
                            this.state = 47;
                            break;

                        case 40:
                            this.state = 41;
                            break;

                        case 41:
                            this.state = 46;
                            this.catchState = 45;
                            this.state = 43;
                            break;

                        case 43:
                            this.state = 46;
                            this.catchState = 45;
                            mostCurrent._gridview._addbitmapitem(userpack._itemindex, "", "",
                                    Common.LoadBitmapResize(starter._fileprovider._sharedfolder + "/packets/" + main._packname,
                                            BA.ObjectToString(_pfile), Common.DipToCurrent(64), Common.DipToCurrent(64), true));
                            break;

                        case 45:
                            this.state = 46;
                            this.catchState = 0;
                            Common.LogImpl("18781893",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            break;

                        case 46:
                            this.state = 47;
                            this.catchState = 0;
                            break;

                        case 47:
                            this.state = 53;
                            userpack._itemindex++;
                            break;

                        case 48:
                            this.state = -1;
                            _cs = new CSBuilder();
                            userpack._loaded = true;
                            _cs.Initialize().Size(16).Typeface(TypefaceWrapper.getMATERIALICONS())
                                    .Append(BA.ObjectToCharSequence(Common.Chr(58313))).Pop().Pop()
                                    .Append(BA.ObjectToCharSequence(starter._stickercommander.GetStickerPackName(processBA,
                                            main._packname))).PopAll();
                            mostCurrent._packlblauthor.setText(BA.ObjectToCharSequence(
                                    starter._stickercommander.GetStickerPackAuthor(processBA, main._packname).replace("Memetflix: ", "")));
                            mostCurrent._packnamelbl.setText(BA.ObjectToCharSequence(_cs.getObject()));
                            mostCurrent._addtowhatsapp.setEnabled(true);
                            mostCurrent._addtowhatsapp.setVisible(true);
                            // True goes to callers waiting with WaitFor on complete, such as
                            // Activity_Create and addStickerPack.
                            Common.ReturnFromResumableSub(this, true);
                            return;

                        case 49:
                            this.state = 17;
                            _pfiles = new List();
                            _pfiles.Initialize();
                            break;

                        case 50:
                            this.state = 20;
                            if (fileIndex < fileCount) {
                                this.state = 19;
                                _fn = fileIter.Get(fileIndex);
                            }
                            break;

                        case 51:
                            this.state = 50;
                            fileIndex++;
                            break;

                        case 52:
                            this.state = 48;
                            if (pfileIndex < pfileCount) {
                                this.state = 23;
                                _pfile = pfileIter.Get(pfileIndex);
                            }
                            break;

                        case 53:
                            this.state = 52;
                            pfileIndex++;
                            break;

                        case 54:
                            this.state = 38;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // An exception outside a try region (catchState 0) propagates. Inside one, it
                    // jumps to the catch state and is kept as LastException for the logging there.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
public static class ResumableSub_addStickerPack extends BA.ResumableSub {
public ResumableSub_addStickerPack(userpack parent,String _id) {
this.parent = parent;
this._id = _id;
}
userpack parent;
String _id;
boolean _success = false;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
String _title = "";
int _result = 0;
anywheresoftware.b4a.objects.IntentWrapper _market = null;
String _uri = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
        switch (state) {
            case -1:
                return;

            case 0:
//C
state = 1;
break;
case 1:
//C
state = 28;
// More than 2 stickers are needed: a pack of 2 goes to state 27 and shows the message, while 3 or
// more continue.
if (parent.mostCurrent._starter._stickercommander.getAllStickers(parent.processBA,_id).getSize()>2) { 
state = 3;
}else {
state = 27;
}if (true) break;

case 3:
//C
state = 4;
// The pack is reloaded first, and LoadPack saves all packs, so the stored data is current before
// the intent is sent.
Common.WaitFor("complete", userpack.processBA, this, userpack._loadpack());
state = 29;
return;
case 29:
//C
state = 4;
_success = (Boolean) result[0];
Common.Sleep(parent.mostCurrent.activityBA,this,300);
this.state = 30;
return;
case 30:
//C
state = 4;
;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// A launch intent for com.whatsapp shows that the app is installed; an uninitialized one means it
// is not, and com.whatsapp.w4b is tried next.
_in = parent.mostCurrent._pm.GetApplicationIntent("com.whatsapp");
if (true) break;

case 4:
//if
this.state = 25;
if (_in.IsInitialized()) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
//C
this.state = 25;
Common.LogImpl("19109513","Hay WA",0);
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// The pack is identified by its id, by the content provider authority built from this app's
// package name plus .stickercontentprovider, and by its display name.
_in.Initialize("com.whatsapp.intent.action.ENABLE_STICKER_PACK","");
_in.PutExtra("sticker_pack_id",_id);
_in.PutExtra("sticker_pack_authority",(Object)(Common.Application.getPackageName()+".stickercontentprovider"));
_title = parent.mostCurrent._starter._stickercommander.GetStickerPackName(parent.processBA,_id);
_in.PutExtra("sticker_pack_name",(Object)(_title));
// grant read URI permission
_in.setFlags(1);
userpack._startactivityforresult(_in);
if (true) break;

case 8:
//C
this.state = 9;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in = parent.mostCurrent._pm.GetApplicationIntent("com.whatsapp.w4b");
if (true) break;

case 9:
//if
this.state = 24;
if (_in.IsInitialized()) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
//C
this.state = 24;
Common.LogImpl("19109528","Hay WAB",0);
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("com.whatsapp.intent.action.ENABLE_STICKER_PACK","");
_in.PutExtra("sticker_pack_id",_id);
_in.PutExtra("sticker_pack_authority",(Object)(Common.Application.getPackageName()+".stickercontentprovider"));
_title = parent.mostCurrent._starter._stickercommander.GetStickerPackName(parent.processBA,_id);
_in.PutExtra("sticker_pack_name",(Object)(_title));
// grant read URI permission
_in.setFlags(1);
userpack._startactivityforresult(_in);
if (true) break;

case 13:
//C
this.state = 14;
Common.LogImpl("19109540","No hay WA",0);
_result = 0;
// Shown only when neither package has a launch intent; the answer arrives through msgbox_result at
// state 31.
Common.Msgbox2Async(BA.ObjectToCharSequence("Hemos detectado que no tienes Whatsapp Normal o Business instalado\n\n¿deseas instalarlo?"),BA.ObjectToCharSequence("Whatsapp no instalado"),"Instalar"," ","Cancelar",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(Common.Null)),userpack.processBA,false);
Common.WaitFor("msgbox_result", userpack.processBA, this, null);
this.state = 31;
return;
case 31:
//C
this.state = 14;
_result = (Integer) result[0];
;
if (true) break;

case 14:
//if
this.state = 23;
// Only Positive (Instalar) opens the store; any other answer ends the sub.
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 16;
}if (true) break;

case 16:
//C
this.state = 17;
if (true) break;

case 17:
//Catch
this.state = 22;
this.catchState = 21;
this.state = 19;
if (true) break;

case 19:
//C
this.state = 22;
this.catchState = 21;
_market = new anywheresoftware.b4a.objects.IntentWrapper();
_uri = "market://details?id=com.whatsapp";
_market.Initialize(_market.ACTION_VIEW,"market://details?id=com.whatsapp");
Common.StartActivity(userpack.processBA,(Object)(_market.getObject()));
if (true) break;

case 21:
//C
this.state = 22;
this.catchState = 0;
Common.LogImpl("19109551",BA.ObjectToString(Common.LastException(parent.mostCurrent.activityBA)),0);
Common.ToastMessageShow(BA.ObjectToCharSequence("No existe tienda de aplicaciones, instala alguna o instala WhatsApp manualmente."),Common.True);
if (true) break;

case 22:
//C
this.state = 23;
this.catchState = 0;
;
if (true) break;

case 23:
//C
this.state = 24;
;
if (true) break;

case 24:
//C
this.state = 25;
;
if (true) break;

case 25:
//C
this.state = 28;
;
if (true) break;

case 27:
//C
this.state = 28;
;
Common.MsgboxAsync(BA.ObjectToCharSequence("El pack de stickers debe contener al menos 3 stickers, agregue más stickers para continuar."),BA.ObjectToCharSequence("No se puede agregar"),userpack.processBA);
;
if (true) break;

case 28:
//C
this.state = -1;
;
if (true) break;
}
    } catch (Exception e) {
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        userpack.processBA.setLastException(e);
    }
}
}
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(userpack parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
userpack parent;
boolean _firsttime;
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // Run order: 0 loads packviewUser and sleeps 1 ms to 10, then 1 to 4, then 6 or 8 place
        // the views. State 9 sets up the dialog and flags and sleeps to 11, 11 waits for LoadPack,
        // and 12 colors the labels.
        switch (state) {
            case -1:
                return;

case 0:
//C
this.state = 1;
parent.mostCurrent._activity.LoadLayout("packviewUser",parent.mostCurrent.activityBA);
// The 1 ms Sleep lets the message loop run, so the loaded views are in place before their sizes
// are read below.
Common.Sleep(parent.mostCurrent.activityBA,this,1);
this.state = 10;
return;
case 10:
//C
this.state = 1;
parent.mostCurrent._trayimagepreview.setColor(Common.Colors.Transparent);
break;

case 1:
//if
this.state = 4;
if (userpack._adflag.equals("0")) { 
this.state = 3;
}
break;

case 3:
//C
this.state = 4;
break;

case 4:
//if
this.state = 9;
// A flag other than "0" adds the banner and its layout; "0" only arranges the existing panels.
if (!userpack._adflag.equals("0")) { 
this.state = 6;
}else if (userpack._adflag.equals("0")) { 
this.state = 8;
}
break;

case 6:
//C
this.state = 9;
userpack._setupextralayout();
break;

case 8:
//C
this.state = 9;
// let the content panel fill the space between the title bar and the add panel
parent.mostCurrent._packcontentpnl.setTop(parent.mostCurrent._titlebarpnl.getHeight()+Common.DipToCurrent(10));
// For example, with a 800 px activity, a 60 px title bar and a 100 px add panel, the content panel
// is 640 px tall and the add panel moves to 700, ending at the bottom edge.
parent.mostCurrent._packcontentpnl.setHeight(Common.PerYToCurrent(100.0F,parent.mostCurrent.activityBA)-parent.mostCurrent._titlebarpnl.getHeight()-parent.mostCurrent._addpanel.getHeight());
parent.mostCurrent._addpanel.setTop(parent.mostCurrent._packcontentpnl.getHeight()+parent.mostCurrent._titlebarpnl.getHeight());
break;

case 9:
//C
this.state = -1;
utils._disablestatelistanimator(parent.mostCurrent.activityBA,parent.mostCurrent._addtowhatsapp);
parent.mostCurrent._activityview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.mostCurrent._activity.getObject());
parent.mostCurrent._dialog._initialize(parent.mostCurrent.activityBA,parent.mostCurrent._activityview);
// Read before _refreshpackview and LoadPack, which both depend on it.
userpack._animated = starter._stickercommander.isAnimated(userpack.processBA,main._packname);
Common.LogImpl("18716317","Is animated: "+BA.ObjectToString(starter._stickercommander.isAnimated(userpack.processBA,main._packname)),0);
userpack._refreshpackview();
Common.Sleep(parent.mostCurrent.activityBA,this,1);
this.state = 11;
return;
case 11:
//C
this.state = -1;
// LoadPack also sets the pack labels, so the colors below are applied after they are filled.
Common.WaitFor("complete", userpack.processBA, this, userpack._loadpack());
this.state = 12;
return;
case 12:
//C
this.state = -1;
_ok = (Boolean) result[0];
utils._setnavigationbarcolor(parent.mostCurrent.activityBA,-5898240);
parent.mostCurrent._packnamelbl.setTextColor(Common.Colors.White);
parent.mostCurrent._packlblauthor.setTextColor(Common.Colors.White);
parent.mostCurrent._backbtn.setTextColor(Common.Colors.White);
parent.mostCurrent._animpacklbl.setTextColor(Common.Colors.White);
break;

default:
break;
}
}
}
}
public static String  _process_globals() throws Exception{
// Runs once per process through initializeProcessGlobals, so the chooser and its state outlive
// each activity instance.
contentChooser = new Phone.ContentChooser();
return "";
}
public static void  _activity_create(boolean _firsttime) throws Exception{
new ResumableSub_Activity_Create(null,_firsttime).resume(processBA, null);
}
public static void  _sharebtn_click() throws Exception{
new ResumableSub_ShareBtn_Click(null).resume(processBA, null);
}
public static void  _setastraybtn_click() throws Exception{
new ResumableSub_SetAsTrayBtn_Click(null).resume(processBA, null);
}
public static void  _packnamelbl_click() throws Exception{
new ResumableSub_PackNameLbl_Click(null).resume(processBA, null);
}
public static Common.ResumableSubWrapper  _loadpack() throws Exception{
// LoadPack builds a new grid each time: the previous one goes first.
mostCurrent._packcontentpnl.RemoveAllViews();
ResumableSub_LoadPack rsub = new ResumableSub_LoadPack(null);
rsub.resume(processBA, null);
// Returns the wrapper while the sub is paused, so callers can WaitFor its complete event; the sub
// itself has already started running here.
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static String  _refreshpackview() throws Exception{
// The title bar's animated mark shows only for an animated pack.
mostCurrent._animpacklbl.setVisible(_animated);
return "";
}
// A tap on a grid cell: the cell's tag is the sticker's index in the pack and in _packlist.
public static String  _grid_itemclick(Object _tag) throws Exception{
// The preview always reads from the shared pack folder.
String _dir = starter._fileprovider._sharedfolder + "/packets/" + main._packname;
_selectedindex = (int) BA.ObjectToNumber(_tag);
// The preview dialog is built first, so _imgpreview and _animatedlbl refer to views from its
// layout when they are set below.
_showimagepreviewdialog();
mostCurrent._animatedlbl.setVisible(_animated);
if (_animated) {
mostCurrent.loadAnimatedWebp((ImageView) mostCurrent._imgpreview.getObject(), File.Combine(_dir, BA.ObjectToString(mostCurrent._packlist.Get(_selectedindex))));
 }else {
// A still sticker is scaled to the preview view's size, keeping its ratio.
mostCurrent._imgpreview.setBitmap(Common.LoadBitmapResize(_dir, BA.ObjectToString(mostCurrent._packlist.Get(_selectedindex)), mostCurrent._imgpreview.getWidth(), mostCurrent._imgpreview.getHeight(), true).getObject());
 };
return "";
}
public static String  _setupextralayout() throws Exception{
// Without premium: a banner at the bottom (as fx adds its banner), the add panel and the grid
// above it, and an interstitial loaded for _showad.
mostCurrent._adview.Initialize2(mostCurrent.activityBA,"BannerAd","BANNER_AD_UNIT_ID",AdViewWrapper.SIZE_SMART_BANNER);
mostCurrent._adview.setColor(Colors.Transparent);
// For example, a 780 px activity at density 2 puts the 100 px banner at 680; the add panel sits
// directly above it, and the grid runs from below the title bar down to the add panel.
mostCurrent._activity.AddView(mostCurrent._adview.getObject(),(int) (0),Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-Common.DipToCurrent(50),mostCurrent._activity.getWidth(),Common.DipToCurrent(50));
mostCurrent._adview.LoadAd();
mostCurrent._addpanel.setTop(Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-Common.DipToCurrent(50)-mostCurrent._addpanel.getHeight());
mostCurrent._packcontentpnl.setTop(mostCurrent._titlebarpnl.getHeight()+Common.DipToCurrent(10));
mostCurrent._packcontentpnl.setHeight(mostCurrent._addpanel.getTop()-mostCurrent._packcontentpnl.getTop());
mostCurrent._interstitialad.Initialize(mostCurrent.activityBA,"iad","INTERSTITIAL_AD_UNIT_ID");
// Loaded here so that _showad can show it later once it is ready.
mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
return "";
}
public static String  _showad() throws Exception{
// No ad for premium users; otherwise the interstitial shows if it has loaded.
if ((_adflag).equals("0") == false && mostCurrent._interstitialad.getReady()) {
mostCurrent._interstitialad.Show(mostCurrent.activityBA);
 };
return "";
}
public static Common.ResumableSubWrapper  _chartboostshowrewarded() throws Exception{
ResumableSub_ChartboostShowRewarded rsub = new ResumableSub_ChartboostShowRewarded(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Shows a rewarded video (as fx does with arfrewardedad) and completes with True when the reward
 * was granted. Premium users get True at once. The ad events below resume it at state 1 when the
 * video closes or fails to load.
 */
public static class ResumableSub_ChartboostShowRewarded extends BA.ResumableSub {
public ResumableSub_ChartboostShowRewarded(userpack parent) {
this.parent = parent;
}
userpack parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
if ((_adflag).equals("0")) {
Common.ReturnFromResumableSub(this, true);
return;
}
_rewarded = false;
// Stored so the ad events can resume this sub. Returning without ReturnFromResumableSub keeps the
// caller's WaitFor waiting.
_rewardwait = this;
mostCurrent._rewardad._initialize(processBA,getObject(),"RewardAd",false,"REWARDED_AD_UNIT_ID",false,true);
mostCurrent._rewardad._loadad();
this.state = 1;
return;
case 1:
this.state = -1;
// Cleared first, so a second close or failure event, or a later receivead, no longer acts on this
// sub.
_rewardwait = null;
// The reward is reported a moment after the video closes.
Common.Sleep(mostCurrent.activityBA,this,500);
this.state = 2;
return;
case 2:
this.state = -1;
// The value is whatever _rewardad_rewarded set during the video, or false.
Common.ReturnFromResumableSub(this, _rewarded);
return;
}
}
}
}
public static String  _rewardad_receivead() throws Exception{
// Shown only while _chartboostshowrewarded waits: a later reload of the ad class is not shown.
if (_rewardwait != null) {
mostCurrent._rewardad._show();
 };
return "";
}
public static String  _rewardad_rewarded(Object _data) throws Exception{
// Read at state 2 of the rewarded sub, after its 500 ms pause.
_rewarded = true;
return "";
}
public static String  _rewardad_adclosed() throws Exception{
// Resumes the waiting sub at state 1; with no waiting sub, the event is ignored.
if (_rewardwait != null) {
_rewardwait.resume(processBA, null);
 };
return "";
}
public static String  _rewardad_failedtoreceivead(String _errorcode) throws Exception{
// A load failure ends the wait the same way a closed video does, so _rewarded stays false and the
// caller gets False.
Common.LogImpl("110400001","Rewarded ad failed: "+_errorcode,0);
return _rewardad_adclosed();
}
/**
 * Copies the selected sticker into another pack of the same kind that has room (under 30
 * stickers), chosen from a list.
 */
public static class ResumableSub_AddToPackButton_Click extends BA.ResumableSub {
public ResumableSub_AddToPackButton_Click(userpack parent) {
this.parent = parent;
}
userpack parent;
List _names = null;
List _ids = null;
int _own = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._dialog._close(DialogResponse.CANCEL);
// utils lists the pack names and ids in the same order.
if (_animated) {
_names = utils._getanimatedpacknames(mostCurrent.activityBA);
_ids = utils._getanimatedpacks(mostCurrent.activityBA);
 }else {
_names = utils._getstaticpacknames(mostCurrent.activityBA);
_ids = utils._getstaticpacks(mostCurrent.activityBA);
 };
// The pack on screen is no choice.
_own = _ids.getObject().indexOf(main._packname);
if (_own > -1) {
_names.RemoveAt(_own);
_ids.RemoveAt(_own);
 };
if (_ids.getSize() == 0) {
Common.ToastMessageShow(BA.ObjectToCharSequence("No tienes otro pack con espacio para este sticker."),true);
return;
}
// -1 leaves no item preselected, and the last argument lets the user cancel the list.
Common.InputListAsync(_names,BA.ObjectToCharSequence("AGREGAR A PACK"),-1,processBA,true);
Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
// A cancel gives a negative result.
if (_result > -1) {
// _result indexes the shortened lists, so picking the second entry of [a, c] copies the sticker to
// pack c.
utils._copystickertopack(mostCurrent.activityBA,_selectedindex,main._packname,BA.ObjectToString(_ids.Get(_result)));
Common.ToastMessageShow(BA.ObjectToCharSequence("Sticker agregado a "+BA.ObjectToString(_names.Get(_result))),false);
 };
break;
}
}
}
}
}
