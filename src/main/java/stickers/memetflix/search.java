/*
 * Runs one search over the sticker packs that main already holds as JSON, passes the matches back
 * to main, then stops itself. The service starts directly or through search_BR, which forwards the
 * received intent. onCreate builds the process-wide BA once. service_create is raised at creation,
 * or, when the starter helper defers it, together with service_start once layout is ready.
 * _service_create reads main's term and pack JSON through the static mostCurrent, posts the term
 * and awaits the job. It then filters the packs locally, calling AddPreSearchItem for each match
 * and SearchResults with the count.
 */
package stickers.memetflix;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class search extends  android.app.Service{
	/**
	 * Receiver that turns any broadcast it gets into a start of this service.
	 */
	public static class search_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (search) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, search.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Static handle to the live instance; the resumable subs reach every module reference through
     * it, and onDestroy clears it.
     */
    static search mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return search.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-level setup runs only for the first instance in the process; later creations
        // reuse processBA and its sub table.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "stickers.memetflix", "stickers.memetflix.search");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals are initialized through the main class found by reflection under
                // the package name; any failure is rethrown unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Each instance gets its own ServiceHelper, and processBA is pointed at this instance
        // before any event is raised.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.search", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper allows it, service_create is raised now; otherwise it is raised
        // from the runnable queued in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (search) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback forwards with zero flags and start id.
		onStartCommand(intent, 0, 0);
	}
     @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper takes the start now, handleStart runs through it; otherwise create and
    	// start are queued together until layout is ready, and the queued runnable removes its own
    	// wait when done.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (search) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky, so Android does not recreate the service on its own after killing its
		// process.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (search) Start **");
    	// service_start is optional; if it is declared with a parameter it receives the intent
    	// unwrapped by the helper, otherwise it is raised with no arguments.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (search) Timeout **");
       // The timeout event receives a map holding only the start id.
       anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
			m.Initialize();
			m.Put("StartId", startId);
			processBA.raiseEvent(null, "service_timeout", m);
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (search) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // Clearing the service link and mostCurrent after the destroy event means later code finds
        // no live instance.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public stickers.memetflix.main _main = null;
public stickers.memetflix.pack _pack = null;
public stickers.memetflix.userpack _userpack = null;
public stickers.memetflix.fx _fx = null;
public stickers.memetflix.setup _setup = null;
public stickers.memetflix.backup _backup = null;
public stickers.memetflix.backupservice _backupservice = null;
public stickers.memetflix.starter _starter = null;
public stickers.memetflix.utils _utils = null;
public stickers.memetflix.firebasemessaging _firebasemessaging = null;
public stickers.memetflix.navi _navi = null;
public stickers.memetflix.utilservices _utilservices = null;
public stickers.memetflix.httputils2service _httputils2service = null;
public stickers.memetflix.b4xcollections _b4xcollections = null;
public stickers.memetflix.xuiviewsutils _xuiviewsutils = null;
/**
 * The body is empty; the job in service_create is awaited with WaitFor on the jobdone event
 * instead.
 */
public static void  _jobdone(stickers.memetflix.httpjob _j) throws Exception{
}
public static void  _service_create() throws Exception{
// No parent instance is passed; the sub reaches module state through the static mostCurrent and
// processBA.
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(stickers.memetflix.search parent) {
this.parent = parent;
}
stickers.memetflix.search parent;
stickers.memetflix.httpjob _j = null;
anywheresoftware.b4a.objects.collections.Map _searchmap = null;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.List _wpacks = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _wpack = null;
String _tfind = "";
String _afind = "";
stickers.memetflix.main._carddata _cd = null;
BA.IterableList packGroup;
int packIndex;
int packCount;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 29;
// An empty search term skips the request and filtering: state 28 logs and reports 0 results.
if (mostCurrent._main._wtitle /*String*/ .length()>0) { 
this.state = 3;
}else {
this.state = 28;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 26;
// Empty pack JSON likewise reports 0 results, from state 25.
if (mostCurrent._main._wjson /*String*/ .length()>0) { 
this.state = 6;
}else {
this.state = 25;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// catchState 11 sends any exception from building, sending or awaiting the job to state 11, where
// it is logged and filtering still goes ahead.
this.catchState = 11;
this.state = 9;
if (true) break;

case 9:
this.state = 12;
this.catchState = 11;
_j = new stickers.memetflix.httpjob();
_j._initialize(processBA,"",search.getObject());
_searchmap = new anywheresoftware.b4a.objects.collections.Map();
_searchmap.Initialize();
_searchmap.Put((Object)("term"),(Object)(mostCurrent._main._wtitle /*String*/ .toLowerCase()));
_searchmap.Put((Object)("user"),(Object)(mostCurrent._main._user));
_j._postmultipart("https://cdn.stickerhost.example/stickergal0/com.php?a=searchterm",_searchmap,(anywheresoftware.b4a.objects.collections.List) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
// WaitFor suspends here; the sub resumes in state 30 with the finished job in result[0], which is
// then released.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 30;
return;
case 30:
this.state = 12;
_j = (stickers.memetflix.httpjob) result[0];
_j._release();
if (true) break;

case 11:
this.state = 12;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("117825810",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
// The packs are filtered from the list already held by main, not from the request's response.
mostCurrent._main._iswjson = anywheresoftware.b4a.keywords.Common.True;
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
// The JSON must start with an array whose elements are maps. catchState is 0 from state 12 on, so
// a parse error escapes resume.
_json.Initialize(mostCurrent._main._wjson /*String*/ );
_wpacks = new anywheresoftware.b4a.objects.collections.List();
_wpacks = _json.NextArray();
_i = (int) (0);
if (true) break;

case 13:
this.state = 23;
_wpack = new anywheresoftware.b4a.objects.collections.Map();
packGroup = _wpacks;
packIndex = 0;
packCount = packGroup.getSize();
this.state = 31;
if (true) break;

case 15:
this.state = 16;
// Title and author are stripped of accents before lowercasing, while the term is lowercased first
// and then stripped.
_tfind = mostCurrent._utils._removeaccents(processBA,BA.ObjectToString(_wpack.Get((Object)("title"))));
_afind = mostCurrent._utils._removeaccents(processBA,BA.ObjectToString(_wpack.Get((Object)("author"))));
if (true) break;

case 16:
this.state = 19;
// The title is tested first, and the author only when the title fails, so a pack matching both is
// added once. Example: of three packs matching by title, by author only and by neither, two cards
// are sent and the count is 2.
if ((_tfind).toLowerCase().contains(mostCurrent._utils._removeaccents(processBA,mostCurrent._main._wtitle /*String*/ .toLowerCase()))) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 22;
_i = (int) (_i+1);
_cd = new stickers.memetflix.main._carddata();
_cd.Initialize();
_cd.Title /*String*/  = BA.ObjectToString(_wpack.Get((Object)("title")));
_cd.Creator /*String*/  = BA.ObjectToString(_wpack.Get((Object)("author")));
_cd.Filename /*String*/  = BA.ObjectToString(_wpack.Get((Object)("filename")));
_cd.BitmapFile /*String*/  = BA.ObjectToString(_wpack.Get((Object)("preview-image")));
_cd.Animated /*String*/  = BA.ObjectToString(_wpack.Get((Object)("animated")));
// Each match is handed to main's AddPreSearchItem as it is found, before the final count is sent.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"AddPreSearchItem",(Object)(_cd));
if (true) break;

case 19:
this.state = 22;
if ((_afind).toLowerCase().contains(mostCurrent._utils._removeaccents(processBA,mostCurrent._main._wtitle /*String*/ .toLowerCase()))) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_i = (int) (_i+1);
_cd = new stickers.memetflix.main._carddata();
_cd.Initialize();
_cd.Title /*String*/  = BA.ObjectToString(_wpack.Get((Object)("title")));
_cd.Creator /*String*/  = BA.ObjectToString(_wpack.Get((Object)("author")));
_cd.Filename /*String*/  = BA.ObjectToString(_wpack.Get((Object)("filename")));
_cd.BitmapFile /*String*/  = BA.ObjectToString(_wpack.Get((Object)("preview-image")));
_cd.Animated /*String*/  = BA.ObjectToString(_wpack.Get((Object)("animated")));
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"AddPreSearchItem",(Object)(_cd));
if (true) break;

case 22:
this.state = 32;
if (true) break;

case 23:
this.state = 26;
// Every outcome ends in SearchResults followed by StopService, so a new search needs a fresh
// creation for service_create to run again.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"SearchResults",(Object)(_i));
anywheresoftware.b4a.keywords.Common.StopService(processBA,search.getObject());
if (true) break;

case 25:
this.state = 26;
anywheresoftware.b4a.keywords.Common.LogImpl("117825857","no wjson",0);
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"SearchResults",(Object)(0));
anywheresoftware.b4a.keywords.Common.StopService(processBA,search.getObject());
if (true) break;

case 26:
this.state = 29;
if (true) break;

case 28:
this.state = 29;
anywheresoftware.b4a.keywords.Common.LogImpl("117825862","no term",0);
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"SearchResults",(Object)(0));
anywheresoftware.b4a.keywords.Common.StopService(processBA,search.getObject());
if (true) break;

case 29:
this.state = -1;
if (true) break;

case 31:
this.state = 23;
if (packIndex < packCount) {
this.state = 15;
// Each element is wrapped as a Map; an element that is not a map fails this cast and escapes
// resume.
_wpack = (anywheresoftware.b4a.objects.collections.Map) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(packGroup.Get(packIndex))));
}
if (true) break;

case 32:
this.state = 31;
packIndex++;
if (true) break;
}
        } catch (Exception e) {
            // With catchState 0 the exception leaves resume; otherwise it is stored as the last
            // exception and the loop continues at the catch state.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Start only turns off automatic foreground mode; the search itself runs from service_create.
mostCurrent._service.StopAutomaticForeground();
return "";
}
}
