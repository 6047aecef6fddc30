/*
 * Runs the app's first screen as an Android activity and passes its lifecycle, menu, key and
 * permission callbacks to subs that are raised by name through the shared processBA. onCreate sets
 * up the process-wide BA once and posts WaitForLayout. WaitForLayout polls until the layout has a
 * size and then calls afterFirstLayout, which builds activityBA, runs the process and activity
 * globals, and raises activity_create and then activity_resume. Static state such as mostCurrent,
 * isFirst and previousOne is shared by every instance, so each callback first checks that it still
 * belongs to the current instance. The subs at the end load the layout, wait for starter's servers
 * and a catalog download, list sticker packs as labels and start the pack and search screens.
 */
package stickers.memetflix;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance that events and static subs act on. onCreate and onResume set it, and a real
	 * pause clears it. Static subs such as _globals and _loadpacks reach views only through it, so
	 * calling them while it is null throws a NullPointerException.
	 */
	public static main mostCurrent;
	/**
	 * Set once the layout has a size. It stops WaitForLayout, so afterFirstLayout runs at most
	 * once for each onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised. It is passed as
	 * FirstTime and then cleared.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the _process_globals subs of every listed class run
     * only once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * The last instance that paused without finishing. It is held weakly, so a finished activity
     * can still be collected.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the activity
     * marked as not paused.
     */
    public static boolean dontPause;
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is created once per process. Later instances reuse it and instead finish the
		// instance that was left paused.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "stickers.memetflix", "stickers.memetflix.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout clears the flag after
        // activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The no-title feature has to be requested before setContentView below, because Android
		// rejects requestFeature once content has been added.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        
        // Cleared so that nothing sees a stale activity BA before the layout is ready.
        // afterFirstLayout sets it again.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset for each instance, so that the flag left true by an earlier instance cannot make
		// the new WaitForLayout skip its work.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Layout is awaited only if the starter service is already running. Otherwise the starter
        // helper is expected to run wl itself.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
			// Width stays 0 until the first layout pass, so this re-posts itself every 5 ms until
			// it is non-zero.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout to its first measured size before any views are added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become mostCurrent while this one waited for layout. The older
        // one then does nothing.
        if (this != mostCurrent)
			return;
		// The activity-level BA binds events to this instance's layout and to processBA. It is
		// built only here, after the layout has a size.
		activityBA = new BA(this, layout, processBA, "stickers.memetflix", "stickers.memetflix.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised once per process and CREATE hands this activity's objects
        // over, after which the activity wrapper is reinitialised for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters here. Process globals are set once per process, then the per-instance view
        // fields, and both come before activity_create uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst reaches _activity_create as its _firsttime argument.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced the activity, so resume is raised only if
		// this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Reflection keeps the options menu refresh working below API 11, where
        // invalidateOptionsMenu does not exist.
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
		// The list is created lazily. With no items, onCreateOptionsMenu returns false and no menu
		// is shown.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection, and only when the app handles
            // activity_actionbarhomeclick. A failure, such as getActionBar returning null, is only
            // printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely, and menuItems is then ignored.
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
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with BA.cul, so an item with event name "MnuSave" raises
			// "mnusave_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the action bar home item is handled here. The other items are handled by the click
    // listeners set in onCreateOptionsMenu.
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
    // Returns true whatever the hook does, so the menu is always shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 /**
  * onStart, onStop, onNewIntent and onDestroy do their platform work and then only pass control to
  * the matching hook.
  */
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
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Passed to httpjob._initialize in ResumableSub_Activity_Create as the class that the job
     * works with.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Caches the subExists lookup for this instance. Null means the lookup has not been made yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any sub is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the back key is handled in a later message. The key-down is consumed
			// immediately, and the app sub then decides whether to finish.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
		// Reached when there is no activity_keypress sub, or when the sub returned false for a key
		// other than back.
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result from activity_keypress consumes the key. False on the back key
			// finishes the activity, and false on other keys falls through to the default
			// handling.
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
		// Uses the same caching as onKeyDown. A null or true result from activity_keyup consumes
		// the key.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launch
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null wrapper means afterFirstLayout never ran, so there is no pause event to raise.
        if (_activity == null)
            return;
		// An older instance that pauses after a newer one has taken over raises nothing.
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // mostCurrent is cleared only when the pause is real. With dontPause set, the pause event
        // is raised but the activity stays current.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// After a destroy, the next onCreate has no earlier instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Resuming always makes this instance current, which undoes the null that onPause set.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activityBA is null until afterFirstLayout has run, and that method raises the first
        // resume itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted, so it runs after onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds a weak reference so that a queued message does not keep a closed activity alive. It
     * raises nothing if another instance has become current in the meantime.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // mostCurrent is checked again because setActivityPaused or the log call may run code
            // that changes it.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         // processBA handles the result first. The hook gets only the two codes, not the data
         // intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals sub, which gives mostCurrent fresh view wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // grantResults is read at the same index as permissions, so it must be at least as long.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // 0 is PackageManager.PERMISSION_GRANTED. Each permission raises its own
            // activity_permissionresult event.
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    public static void initializeProcessGlobals() {
             // The flag is set before the calls, so the list runs only once even if a sub throws.
             // The exception is then rethrown unchecked.
             if (main.processGlobalsRun == false) {
			    main.processGlobalsRun = true;
			    try {
		            // Every module of the app sets its process globals here, with main first.
		            main._process_globals();
starter._process_globals();
userpack._process_globals();
fx._process_globals();
backup._process_globals();
backupservice._process_globals();
search._process_globals();
utils._process_globals();
firebasemessaging._process_globals();
navi._process_globals();
utilservices._process_globals();
httputils2service._process_globals();
b4xcollections._process_globals();
xuiviewsutils._process_globals();
		
                } catch (Exception e) {
				    throw new RuntimeException(e);
			    }
            }
    }

/**
 * Process-wide values shared between modules. _wtitle holds the search text, _packname holds the
 * pack picked in _pack_click, and navi reads _weburl and _webtitle.
 */
public static String _wtitle = "";
public static String _wjson = "";
public static boolean _iswjson = false;
public static String _user = "";
public static String _pid = "";
public static String _weburl = "";
public static String _webtitle = "";
public static String _packname = "";
public static String _basedir = "";
/**
 * Per-instance fields that _globals replaces on every create. _activity_create then swaps
 * _packspnl for the scroll view's inner panel.
 */
public Common __c = null;
public EditTextWrapper _searchtxt = null;
public ButtonWrapper _searchbtn = null;
public LabelWrapper _resultslbl = null;
public LabelWrapper _countlbl = null;
public ScrollViewWrapper _packssv = null;
public PanelWrapper _packspnl = null;
public starter _starter = null;
public search _search = null;
public userpack _userpack = null;
public utils _utils = null;

/**
 * Record for one search result, of which _addpresearchitem shows Title and Creator.
 */
public static class _carddata{
public boolean IsInitialized;
public String Title;
public String Creator;
public String Filename;
public String BitmapFile;
public String Animated;
/**
 * Fields are null until Initialize sets them to empty strings and marks the record as initialised.
 */
public void Initialize() {
IsInitialized = true;
Title = "";
Creator = "";
Filename = "";
BitmapFile = "";
Animated = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Resets the process-wide strings. It runs once per process through initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_wtitle = "";
_wjson = "";
_iswjson = false;
_user = "";
_pid = "";
_weburl = "";
_webtitle = "";
_packname = "";
_basedir = "";
return "";
}
/**
 * Depends on mostCurrent being set, which afterFirstLayout ensures by returning early otherwise.
 */
public static String  _globals() throws Exception{
mostCurrent._searchtxt = new EditTextWrapper();
mostCurrent._searchbtn = new ButtonWrapper();
mostCurrent._resultslbl = new LabelWrapper();
mostCurrent._countlbl = new LabelWrapper();
mostCurrent._packssv = new ScrollViewWrapper();
mostCurrent._packspnl = new PanelWrapper();
return "";
}
/** Hides the app's own strings: this copy decodes nothing and gives "". */
public static String  _decodebillingkey(byte[] _data,int _key) throws Exception{
return "";
}
/**
 * Runs activity_create as a resumable sub, so it can wait for the servers and the catalog download
 * by returning and being resumed later.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * A state machine. State 0 loads the layout and waits for starter._getservers, state 1 lists the
 * packs and starts the catalog download, and state 2 stores the download and ends at -1.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(stickers.memetflix.main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
stickers.memetflix.main parent;
boolean _firsttime;
boolean _ok = false;
stickers.memetflix.httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
// Labels go into the scroll view's inner panel, so _packspnl is replaced by that panel.
mostCurrent._packspnl = mostCurrent._packssv.getPanel();
// On later creates the sub ends here and is dropped, so the servers and the catalog are fetched
// only on the first create in the process.
if (_firsttime==Common.False) { 
if (true) return ;};
// Returns for now. The complete event from starter._getservers resumes this object at state 1 with
// its result.
Common.WaitFor("complete", processBA, this, (Object)(starter._getservers()));
return;

case 1:
this.state = 2;
_ok = (Boolean) result[0];
_loadpacks();
_j = new stickers.memetflix.httpjob();
_j._initialize(processBA,"",main.getObject());
// Downloads catalog.json from the first server in starter._serverlist.
_j._download(BA.ObjectToString(starter._serverlist.Get((int) (0)))+"catalog.json");
// The jobdone event resumes the sub at state 2, with the finished job as result[0].
Common.WaitFor("jobdone", processBA, this, (Object)(_j));
return;

case 2:
this.state = -1;
_j = (stickers.memetflix.httpjob) result[0];
// If the download fails, _wjson keeps its previous value.
if (_j._success) { 
_wjson = _j._getstring();
 };
// The job is released on both success and failure.
_j._release();
break;
            }
        }
    }
}
public static String  _activity_resume() throws Exception{
// The panel is initialised only after LoadLayout has run, so from then on each resume rebuilds the
// pack list, for example after returning from userpack.
if (mostCurrent._packspnl.IsInitialized()) { 
_loadpacks();
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Rebuilds the list from scratch with one 50dip label per pack at y = i * 50dip, using the pack id
 * as the tag and the pack name as the text. With 3 packs at density 2, the rows start at 0, 100
 * and 200 px and the panel is 300 px tall.
 */
public static String  _loadpacks() throws Exception{
BA.IterableList _packs = null;
LabelWrapper _lbl = null;
int _i = 0;
// Removing the old labels first stops repeated calls from stacking duplicates.
mostCurrent._packspnl.RemoveAllViews();
_packs = starter._stickercommander.getAllStickerPacks(processBA);
for (_i = 0; _i < _packs.getSize(); _i++) {
_lbl = new LabelWrapper();
// The event prefix "pack" sends clicks on every label to _pack_click.
_lbl.Initialize(mostCurrent.activityBA,"pack");
_lbl.setTag(_packs.Get(_i));
_lbl.setText(BA.ObjectToCharSequence(starter._stickercommander.GetStickerPackName(processBA,BA.ObjectToString(_packs.Get(_i)))));
mostCurrent._packspnl.AddView((android.view.View)(_lbl.getObject()),(int) (0),(int) (_i*Common.DipToCurrent((int) (50))),mostCurrent._packspnl.getWidth(),Common.DipToCurrent((int) (50)));
}
// The height follows the row count so that the scroll view can scroll. With no packs it becomes 0.
mostCurrent._packspnl.setHeight((int) (_packs.getSize()*Common.DipToCurrent((int) (50))));
return "";
}
public static String  _pack_click() throws Exception{
LabelWrapper _lbl = new LabelWrapper();
// The sender is the clicked label, whose tag holds the pack id that _loadpacks stored.
_lbl = (LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (android.widget.TextView)(Common.Sender(mostCurrent.activityBA)));
_packname = BA.ObjectToString(_lbl.getTag());
// _packname is set before userpack starts, so the chosen pack is already in place.
Common.StartActivity(processBA,(Object)(mostCurrent._userpack.getObject()));
return "";
}
public static String  _searchbtn_click() throws Exception{
// The query is handed over in the process global _wtitle. Old results are cleared before the
// search service is started.
_wtitle = mostCurrent._searchtxt.getText();
mostCurrent._resultslbl.setText(BA.ObjectToCharSequence(""));
Common.StartService(processBA,(Object)(mostCurrent._search.getObject()));
return "";
}
public static String  _addpresearchitem(stickers.memetflix.main._carddata _cd) throws Exception{
// Appends one line per result, in the form "Title - Creator" followed by CRLF.
mostCurrent._resultslbl.setText(BA.ObjectToCharSequence(mostCurrent._resultslbl.getText()+_cd.Title+" - "+_cd.Creator+Common.CRLF));
return "";
}
public static String  _searchresults(int _count) throws Exception{
// For example, a count of 12 is shown as "12 resultados".
mostCurrent._countlbl.setText(BA.ObjectToCharSequence(BA.NumberToString(_count)+" resultados"));
return "";
}
}
