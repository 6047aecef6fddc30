/*
 * Runs as the process's first Android service and drives the app's startup. A nested broadcast
 * receiver turns broadcasts into service starts. onCreate builds the shared BA runtime once per
 * process, runs the main class's process-globals setup and raises service_create. That event
 * starts an asynchronous chain: the HTTP receiver, messaging topics, file provider, ads, sticker
 * commander and folders, then billing, which restores subscription purchases and looks up their
 * prices. Static fields such as _serverlist, _prices and _pendingtext hold shared state, and each
 * ResumableSub class resumes from its saved state after a WaitFor or Sleep, so the state numbers
 * fix the order of its steps.
 */
package stickers.memetflix;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import ferdari.stickerComm.StickerCommander;

public class starter extends  android.app.Service{public static class starter_BR extends android.content.BroadcastReceiver{

@Override
public void onReceive(android.content.Context context, android.content.Intent intent) {
    BA.LogInfo("** Receiver (starter) OnReceive **");
    // Each broadcast becomes a start of this service; the original intent travels inside the new
    // one as the b4a_internal_intent extra, and a null intent just starts the service without that
    // extra.
    android.content.Intent in = new android.content.Intent(context, starter.class);
    if (intent != null)
        in.putExtra("b4a_internal_intent", intent);
    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
}

}
    /**
     * Last created instance, set in onCreate; static code reaches this service's _service helper
     * and module fields through it.
     */
    static starter mostCurrent;
	/**
	 * Process-wide runtime shared by every static sub here; only the first onCreate of the process
	 * creates it, and later creations reuse it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // This guard keeps a recreated service from building a second runtime or running the
        // process-globals setup twice.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "stickers.memetflix", "stickers.memetflix.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // The main class is found by package name at run time and its
                // initializeProcessGlobals is invoked; any failure is rethrown unchecked, so a
                // missing or failing main aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs by name in processBA.htSubs; handleStart later looks up
            // service_start there, so this must happen before any start is handled.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Unlike processBA, the helper is new for each instance; _service_start reaches it through
        // mostCurrent to leave automatic foreground mode.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Raising service_create runs _service_create only up to its first Sleep, so onCreate
        // returns before the asynchronous setup has finished.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When runWaitForLayouts returns false the service logs and stops itself; processBA and
        // the static fields stay set for the next creation.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
	}
    @Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older start callback is forwarded with zero flags and startId, so both callbacks
		// share one path.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the first runnable, it is responsible for calling handleStart. If
    	// it returns false, a second runnable is queued instead: it raises service_create, handles
    	// the start and then removes itself from the wait queue.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
				
				@Override
				public void run() {
		            handleStart(intent);
				}
			}))
		    ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				
				@Override
				public void run() {
					processBA.setActivityPaused(false);
			        BA.LogInfo("** Service (starter) Create **");
		            processBA.raiseEvent(null, "service_create");
		            handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});  
    	processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY the system does not recreate this service after killing the
		// process until another start request arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// service_start is looked up among the subs registered by loadHtSubs; without such a sub,
    	// starts are ignored.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The parameter count decides how the sub is called. _service_start takes one
    		// parameter, so the raw intent is first wrapped into an IntentWrapper.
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
		BA.LogInfo("** Service (starter) Timeout **");
		// The startId reaches the event inside a map; for example, a timeout of start 3 raises
		// service_timeout with {StartId: 3}.
		anywheresoftware.b4a.objects.collections.Map params = new anywheresoftware.b4a.objects.collections.Map();
		params.Initialize();
		params.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", params);
	}
	@Override
	public void onDestroy() {
        // Only logs; processBA, mostCurrent and the static fields survive, which is why onCreate
        // checks processBA before building it.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means no client can bind; the service is driven only by start requests.
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
public static fileprovider0 _fileprovider = null;
public static StickerCommander _stickercommander = null;
public b4a.example.dateutils _dateutilsmodule = null;
public static anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager _premanager = null;
public static anywheresoftware.b4a.objects.BillingClientWrapper _billingclient = null;
/**
 * Subscription product ids. Purchase handling compares each SKU against entries 0 and 1, and the
 * price query asks for every id in the list.
 */
public static anywheresoftware.b4a.objects.collections.List _ads_sdk_id = null;
/**
 * Computed once in _process_globals and passed to VerifyPurchase when a purchase is handled.
 */
public static String _billing_key = "";
/**
 * Server base addresses appended by _getservers; _service_create initializes the list, and
 * _getservers initializes it itself if that has not happened.
 */
public static anywheresoftware.b4a.objects.collections.List _serverlist = null;
/**
 * Set to "0" each time a purchase passes verification.
 */
public static String _pendingtext = "";
/**
 * Formatted prices under the keys "month" and "year", written by _getsubprice; the map must be
 * initialized before that sub runs.
 */
public static anywheresoftware.b4a.objects.collections.Map _prices = null;
public stickers.memetflix.main _mainmodule = null;
public stickers.memetflix.pack _packmodule = null;
public stickers.memetflix.userpack _userpackmodule = null;
public stickers.memetflix.fx _fxmodule = null;
public stickers.memetflix.setup _setupmodule = null;
public stickers.memetflix.backup _backupmodule = null;
public stickers.memetflix.backupservice _backupservicemodule = null;
public stickers.memetflix.search _searchmodule = null;
public stickers.memetflix.utils _utilsmodule = null;
public stickers.memetflix.firebasemessaging _firebasemessagingmodule = null;
public stickers.memetflix.navi _navimodule = null;
public stickers.memetflix.utilservices _utilservicesmodule = null;
public stickers.memetflix.httputils2service _httputils2servicemodule = null;
public stickers.memetflix.b4xcollections _b4xcollectionsmodule = null;
public stickers.memetflix.xuiviewsutils _xuiviewsutilsmodule = null;
/**
 * Empty subclass, so all provider behavior comes from its parent; it only supplies a provider
 * class nested in this package.
 */
public static class MyContentProvider extends com.stickerbook.StickerContentProvider{ }
/**
 * Logs the error message in yellow and the stack trace uncolored, then returns false.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("",_error.getMessage(),anywheresoftware.b4a.keywords.Common.Colors.Yellow);
anywheresoftware.b4a.keywords.Common.LogImpl("",_stacktrace,(int) (0));
return false;
}
/**
 * Handler for the billing client's purchases-updated event, reached through the "billing" prefix
 * given at Initialize. Only a successful result is processed; a failed one ends after the first
 * log line.
 */
public static String  _billing_purchasesupdated(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _purchases) throws Exception{
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p = null;
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("","Check what purchases",(int) (0));
if (_result.getIsSuccess()==anywheresoftware.b4a.keywords.Common.True) { 
_p = new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper();
{
final int step5 = 1;
// Inclusive upper bound: with two purchases the limit is 1 and _i takes 0 and 1; with none the
// limit is -1 and the body never runs.
final int limit5 = (int) (_purchases.getSize()-1);
// General stepped-loop form; with step 1 only the first condition can hold, so this is a plain
// ascending loop.
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_p = (anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper(), (com.android.billingclient.api.Purchase)(_purchases.Get(_i)));
// Only the two configured subscription ids are handled; any other product is logged and skipped.
if ((_p.getSku().equals(BA.ObjectToString(_ads_sdk_id.Get((int) (0)))) || _p.getSku().equals(BA.ObjectToString(_ads_sdk_id.Get((int) (1)))))) { 
// The handler may suspend at the acknowledgement, so the loop moves on to the next purchase
// without waiting for it.
_handleadspurchase(_p);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("","Unexpected product...",(int) (0));
 };
 }
};
 };
return "";
}
/**
 * Creates cache/packets under internal storage and packets under the file provider's shared
 * folder, so it must run after _fileprovider is initialized. It also sets AnimatedViewBoolean to
 * true on every call, overwriting any stored value.
 */
public static String  _createfolders() throws Exception{
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"cache/packets/");
anywheresoftware.b4a.keywords.Common.File.MakeDir(_fileprovider._sharedfolder,"packets");
_premanager.SetBoolean("AnimatedViewBoolean",anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _getservers() throws Exception{
// The first resume runs synchronously up to the HTTP wait; the returned wrapper lets callers
// WaitFor the sub's complete event.
ResumableSub_getServers rsub = new ResumableSub_getServers(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine behind _getservers: each case is one step, "break" moves on to the stored next
 * state, and "return" suspends until the awaited event calls resume with its result array.
 */
public static class ResumableSub_getServers extends BA.ResumableSub {
public ResumableSub_getServers(stickers.memetflix.starter parent) {
this.parent = parent;
}
stickers.memetflix.starter parent;
stickers.memetflix.httpjob _j = null;
String[] _servs = null;
String[] group49;
int index49;
int groupLen49;
String _serv = "";

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Makes sure the HTTP helper module is started before any job is created.
anywheresoftware.b4a.keywords.Common.StartReceiver(processBA,mostCurrent._httputils2servicemodule.getObject());
if (true) break;

case 1:
this.state = 4;
// The list is initialized only if nothing did so before; otherwise new entries are appended to the
// existing ones.
if (parent._serverlist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._serverlist.Initialize();
 if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("","GetServers",(int) (0));
_j = new stickers.memetflix.httpjob();
_j._initialize(processBA,"",starter.getObject());
_j._download("https://cdn.stickerserver.example/stickergal0/servers.list");
// 5000 ms timeout; a job that fails for any reason takes the fallback branch in state 19.
_j._getrequest().setTimeout((int) (5000));
_j._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
// Suspends until jobdone is raised for this job; the job is the sender filter, and resume receives
// the finished job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 21;
return;
case 21:
this.state = 5;
_j = (stickers.memetflix.httpjob) result[0];
if (true) break;

case 5:
this.state = 20;
if (_j._success) { 
this.state = 7;
}else {
this.state = 19;
}if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 17;
// A comma means several servers: a body of "a,b,c" adds three entries, while a body without a
// comma is added whole as one entry.
if (_j._getstring().contains(",")) { 
this.state = 10;
}else {
this.state = 16;
}if (true) break;

case 10:
this.state = 11;
_servs = new String[(int) (0)];
java.util.Arrays.fill(_servs,"");
_servs = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_j._getstring());
 if (true) break;

case 11:
this.state = 14;
// The array loop is spread over three states: 22 tests the index and loads _serv, 13 appends it,
// and 23 advances the index.
group49 = _servs;
index49 = 0;
groupLen49 = group49.length;
this.state = 22;
if (true) break;

case 13:
this.state = 23;
parent._serverlist.Add((Object)(_serv));
 if (true) break;

case 14:
this.state = 17;
 if (true) break;

case 16:
this.state = 17;
parent._serverlist.Add((Object)(_j._getstring()));
 if (true) break;

case 17:
this.state = 20;
// The job is released before True is returned to the waiting caller.
_j._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 19:
this.state = 20;
// A failed download adds one fixed fallback base address, so the list gains an entry even then,
// and the sub returns False.
parent._serverlist.Add((Object)("https://cdn.stickerserver.example/stickergal0/"));
_j._release();
anywheresoftware.b4a.keywords.Common.LogImpl("","No servers",(int) (0));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 20:
this.state = -1;
if (true) break;

case 22:
this.state = 14;
if (index49 < groupLen49) {
this.state = 13;
_serv = group49[index49];
}
if (true) break;

case 23:
this.state = 22;
index49++;
if (true) break;

            }
        }
    }
}
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _getsubprice() throws Exception{
// Runs up to the billing connection wait and returns a wrapper the caller can WaitFor.
ResumableSub_GetSubPrice rsub = new ResumableSub_GetSubPrice(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine behind _getsubprice: connect, query subscription details, then store two prices
 * and return True, or return False on the first failure.
 */
public static class ResumableSub_GetSubPrice extends BA.ResumableSub {
public ResumableSub_GetSubPrice(stickers.memetflix.starter parent) {
this.parent = parent;
}
stickers.memetflix.starter parent;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;
Object _sf = null;
anywheresoftware.b4a.objects.collections.List _skudetails = null;
anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper _sku = null;
anywheresoftware.b4a.objects.collections.List _offers = null;
anywheresoftware.b4j.object.JavaObject _offer = null;
anywheresoftware.b4j.object.JavaObject _pricingphases = null;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4j.object.JavaObject _pricingphase = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("","getting price..",(int) (0));
// ConnectIfNeeded returns the object whose billing_connected event ends this wait; result[0] is
// its BillingResultWrapper.
anywheresoftware.b4a.keywords.Common.WaitFor("billing_connected", processBA, this, (Object)(_billingclient.ConnectIfNeeded(processBA)));
this.state = 28;
return;
case 28:
this.state = 1;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
if (true) break;

case 1:
this.state = 27;
if (_result.getIsSuccess()) { 
this.state = 3;
}else {
this.state = 26;
}if (true) break;

case 3:
this.state = 4;
// Queries subscription ("subs") details for every id in _ads_sdk_id.
_sf = _billingclient.QuerySkuDetails(processBA,"subs",_ads_sdk_id);
anywheresoftware.b4a.keywords.Common.WaitFor("billing_skuquerycompleted", processBA, this, _sf);
this.state = 29;
return;
case 29:
this.state = 4;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
_skudetails = (anywheresoftware.b4a.objects.collections.List) result[1];
if (true) break;

case 4:
this.state = 24;
// Both a successful response and at least one detail entry are required; otherwise the response
// code is logged and False is returned.
if (_result.getIsSuccess() && _skudetails.getSize()>0) { 
this.state = 6;
}else {
this.state = 23;
}if (true) break;

case 6:
this.state = 7;
_sku = new anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper();
// Entry 0 is stored as the monthly price and entry 1, below, as the yearly one, so the order of
// the returned list decides which key each price gets.
_sku = (anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper(), (com.android.billingclient.api.ProductDetails)(_skudetails.Get((int) (0))));
 if (true) break;

case 7:
this.state = 12;
// An empty getPrice is replaced by a price read from the offer details; a non-empty one is stored
// as is.
if (_sku.getPrice().equals("")) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// subscriptions carry their price in the first pricing phase of the first offer
_offers = new anywheresoftware.b4a.objects.collections.List();
_offers = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) ((anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _sku.getObject())).RunMethod("getSubscriptionOfferDetails",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_offer = new anywheresoftware.b4j.object.JavaObject();
_offer = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _offers.Get((int) (0)));
_pricingphases = new anywheresoftware.b4j.object.JavaObject();
_pricingphases = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _offer.RunMethod("getPricingPhases",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_l = new anywheresoftware.b4a.objects.collections.List();
_l = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _pricingphases.RunMethod("getPricingPhaseList",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_pricingphase = new anywheresoftware.b4j.object.JavaObject();
_pricingphase = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _l.Get((int) (0)));
// The formatted price of the first phase, as the billing library returns it, becomes the month
// entry.
_prices.Put((Object)("month"),_pricingphase.RunMethod("getFormattedPrice",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)));
 if (true) break;

case 11:
this.state = 12;
_prices.Put((Object)("month"),(Object)(_sku.getPrice()));
 if (true) break;

case 12:
this.state = 13;
_sku = new anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper();
_sku = (anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper(), (com.android.billingclient.api.ProductDetails)(_skudetails.Get((int) (1))));
 if (true) break;

case 13:
this.state = 18;
if (_sku.getPrice().equals("")) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
_offers = new anywheresoftware.b4a.objects.collections.List();
_offers = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) ((anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _sku.getObject())).RunMethod("getSubscriptionOfferDetails",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_offer = new anywheresoftware.b4j.object.JavaObject();
_offer = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _offers.Get((int) (0)));
_pricingphases = new anywheresoftware.b4j.object.JavaObject();
_pricingphases = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _offer.RunMethod("getPricingPhases",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_l = new anywheresoftware.b4a.objects.collections.List();
_l = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _pricingphases.RunMethod("getPricingPhaseList",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_pricingphase = new anywheresoftware.b4j.object.JavaObject();
_pricingphase = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _l.Get((int) (0)));
_prices.Put((Object)("year"),_pricingphase.RunMethod("getFormattedPrice",(java.lang.Object[])(anywheresoftware.b4a.keywords.Common.Null)));
 if (true) break;

case 17:
this.state = 18;
_prices.Put((Object)("year"),(Object)(_sku.getPrice()));
 if (true) break;

case 18:
this.state = 21;
// Both branches lead to state 21, so this test does not change the outcome.
if (_result.getIsSuccess()) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
if (true) break;

case 21:
this.state = 24;
// Logs both stored prices in green and returns True.
anywheresoftware.b4a.keywords.Common.LogImpl("","Year price: "+BA.ObjectToString(_prices.Get((Object)("year")))+" Month price: "+BA.ObjectToString(_prices.Get((Object)("month"))),anywheresoftware.b4a.keywords.Common.Colors.Green);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 23:
this.state = 24;
anywheresoftware.b4a.keywords.Common.LogImpl("","No products, reason: "+_result.getResponseCodeString(),anywheresoftware.b4a.keywords.Common.Colors.Yellow);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 24:
this.state = 27;
 if (true) break;

case 26:
this.state = 27;
// A failed connection logs its response code and returns False without querying any products.
anywheresoftware.b4a.keywords.Common.LogImpl("","Error connecting Billing, reason: "+_result.getResponseCodeString(),anywheresoftware.b4a.keywords.Common.Colors.Yellow);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 27:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Creates the shared static objects; the billing key is derived once here by
 * main._decodebillingkey and kept for purchase verification.
 */
public static String  _process_globals() throws Exception{
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
_fileprovider = new fileprovider0();
_stickercommander = new StickerCommander();
_premanager = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager();
_billingclient = new anywheresoftware.b4a.objects.BillingClientWrapper();
_ads_sdk_id = new anywheresoftware.b4a.objects.collections.List();
// Replaces the list just created with one built from a fixed string array.
_ads_sdk_id = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{});
_billing_key = main._decodebillingkey(new byte[]{},(int) (385224));
_serverlist = new anywheresoftware.b4a.objects.collections.List();
_pendingtext = "";
// Only created here; _service_create initializes it before the price query writes to it.
_prices = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _restorepurchases() throws Exception{
// Runs up to the billing connection wait and returns a wrapper the caller can WaitFor.
ResumableSub_RestorePurchases rsub = new ResumableSub_RestorePurchases(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine behind _restorepurchases. Every step from the connection on runs with catchState
 * 23, so any exception ends the sub by returning False.
 */
public static class ResumableSub_RestorePurchases extends BA.ResumableSub {
public ResumableSub_RestorePurchases(stickers.memetflix.starter parent) {
this.parent = parent;
}
stickers.memetflix.starter parent;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;
anywheresoftware.b4a.objects.collections.List _purchases = null;
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p = null;
boolean _ok = false;
BA.IterableList group7;
int index7;
int groupLen7;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
			case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 24;
this.catchState = 23;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 23;
// The client connects first; if that fails, state 20 returns False without querying.
anywheresoftware.b4a.keywords.Common.WaitFor("billing_connected", processBA, this, (Object)(_billingclient.ConnectIfNeeded(processBA)));
this.state = 25;
return;
case 25:
this.state = 4;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
if (true) break;

case 4:
this.state = 21;
if (_result.getIsSuccess()) { 
this.state = 6;
}else {
this.state = 20;
}if (true) break;

case 6:
this.state = 7;
// Queries owned subscriptions; result[0] is the billing result and result[1] the list of
// purchases.
anywheresoftware.b4a.keywords.Common.WaitFor("billing_purchasesquerycompleted", processBA, this, (Object)(_billingclient.QueryPurchases(processBA,"subs")));
this.state = 26;
return;
case 26:
this.state = 7;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
_purchases = (anywheresoftware.b4a.objects.collections.List) result[1];
anywheresoftware.b4a.keywords.Common.LogImpl("","Query completed: "+BA.ObjectToString(_result.getIsSuccess()),(int) (0));
if (true) break;

case 7:
this.state = 18;
// A failed query skips the purchase loop, but the price lookup in state 18 still runs.
if (_result.getIsSuccess()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 17;
_p = new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper();
// The purchase loop is spread over states 27, 12, 13, 15, 16 and 28.
group7 = _purchases;
index7 = 0;
groupLen7 = group7.getSize();
this.state = 27;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
// Same two-id check as _billing_purchasesupdated, but other purchases are passed over without a
// log line.
if ((_p.getSku().equals(BA.ObjectToString(_ads_sdk_id.Get((int) (0)))) || _p.getSku().equals(BA.ObjectToString(_ads_sdk_id.Get((int) (1)))))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// The handler may still be waiting on its acknowledgement when this loop moves on.
_handleadspurchase(_p);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.NumberToString(_p.getPurchaseState()),(int) (0));
 if (true) break;

case 16:
this.state = 28;
// Logged once per loop pass, for matching and non-matching purchases alike.
anywheresoftware.b4a.keywords.Common.LogImpl("","purchases restored",(int) (0));
 if (true) break;

case 17:
this.state = 18;
 if (true) break;

case 18:
this.state = 21;
// Waits for _getsubprice; its True or False lands in _ok, but the sub returns True either way.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_getsubprice()));
this.state = 29;
return;
case 29:
this.state = 21;
_ok = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 20:
this.state = 21;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 21:
this.state = 24;
 if (true) break;

case 23:
this.state = 24;
this.catchState = 0;
// Catch target: an exception in the protected states ends here and the caller receives False.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 24:
this.state = -1;
this.catchState = 0;
if (true) break;

case 27:
this.state = 17;
if (index7 < groupLen7) {
this.state = 12;
_p = (anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper(), (com.android.billingclient.api.Purchase)(group7.Get(index7)));
}
if (true) break;

case 28:
this.state = 27;
index7++;
if (true) break;
}
        } 
       catch (Exception e) {
			// A catchState of 0 means no protected region is active, so the exception propagates
			// to whoever called resume. Otherwise the machine jumps to the catch state and stores
			// the exception for LastException.
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
        }
    }
}
}
public static void  _service_create() throws Exception{
// Raised from onCreate and from a queued start; no wrapper is returned, so nothing waits on this
// sub.
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
/**
 * Startup sequence whose order matters. The file provider is set up before the folders are made in
 * its shared folder. The billing client and _prices are initialized before the restore, because
 * the restore ends in a price lookup that writes into _prices.
 */
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(stickers.memetflix.starter parent) {
this.parent = parent;
}
stickers.memetflix.starter parent;
anywheresoftware.b4a.admobwrapper.AdViewWrapper.MobileAdsWrapper _mobileads = null;
boolean _ok = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_triggerreceiver();
// Sleep(0) suspends and resumes from the message queue, so onCreate returns before the rest of the
// setup runs.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 7;
return;
case 7:
this.state = 1;
_serverlist.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("","FM Start",(int) (0));
// CallSubDelayed queues SubscribeToTopics on the messaging module instead of calling it now; this
// sub does not wait for it.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._firebasemessagingmodule.getObject()),"SubscribeToTopics");
_fileprovider._initialize(processBA);
_mobileads = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.MobileAdsWrapper();
// Waits for the ads SDK's mobileads_ready event before going on.
anywheresoftware.b4a.keywords.Common.WaitFor("mobileads_ready", processBA, this, (Object)(_mobileads.Initialize(processBA)));
this.state = 8;
return;
case 8:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// Only the sticker commander's initialization is protected: an exception there is logged from
// LastException in state 5, and setup continues at state 6.
this.catchState = 5;
this.state = 3;
 if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
_stickercommander.Initialize(processBA);
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),(int) (0));
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
_createfolders();
anywheresoftware.b4a.keywords.Common.LogImpl("","starting billing",(int) (0));
// The "billing" prefix routes the client's events to the billing_* subs in this class.
_billingclient.Initialize(processBA,"billing");
anywheresoftware.b4a.keywords.Common.LogImpl("","restore purchases",(int) (0));
_prices.Initialize();
// Waits for the restore to complete; its result goes into _ok and is not used further.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_restorepurchases()));
this.state = 9;
return;
case 9:
this.state = -1;
_ok = (Boolean) result[0];
if (true) break;

            }
        }
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
        }
    }
}
}
/**
 * Does nothing, and onDestroy here does not raise it.
 */
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Runs on every start: makes sure the HTTP helper receiver is started and leaves automatic
 * foreground mode through the instance helper.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.keywords.Common.StartReceiver(processBA,mostCurrent._httputils2servicemodule.getObject());
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * While the HTTP helper module's _receiverstate is an empty string, a new instance of its class is
 * created by name and its onReceive is called directly with a null context and intent; otherwise
 * nothing happens.
 */
public static String  _triggerreceiver() throws Exception{
anywheresoftware.b4j.object.JavaObject _receiver = null;
if (mostCurrent._httputils2servicemodule._receiverstate.equals("")) { 
_receiver = new anywheresoftware.b4j.object.JavaObject();
_receiver.InitializeNewInstance(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+".httputils2service",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_receiver.RunMethod("onReceive",new Object[]{anywheresoftware.b4a.keywords.Common.Null,anywheresoftware.b4a.keywords.Common.Null});
 };
return "";
}
/**
 * Empty handlers named after the events this class awaits with WaitFor; they do nothing.
 */
public static void  _billing_acknowledgecompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static void  _billing_connected(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static void  _billing_purchasesquerycompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _purchases) throws Exception{
}
public static void  _billing_skuquerycompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _skudetails) throws Exception{
}
public static void  _complete(boolean _ok) throws Exception{
}
public static void  _jobdone(stickers.memetflix.httpjob _job) throws Exception{
}
public static void  _mobileads_ready() throws Exception{
}
/**
 * Starts the state machine for one purchase and returns once it first suspends or finishes, so
 * callers are not held up by the acknowledgement.
 */
public static void  _handleadspurchase(anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p) throws Exception{
ResumableSub_HandleAdsPurchase rsub = new ResumableSub_HandleAdsPurchase(null,_p);
rsub.resume(processBA, null);
}
/**
 * Handles one purchase: stop if it is not in the purchased state, stop if VerifyPurchase fails
 * with _billing_key, acknowledge it if needed, then tell the main module to unlock premium.
 */
public static class ResumableSub_HandleAdsPurchase extends BA.ResumableSub {
public ResumableSub_HandleAdsPurchase(stickers.memetflix.starter parent,anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p) {
this.parent = parent;
this._p = _p;
}
stickers.memetflix.starter parent;
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// In the billing library, state 1 is the purchased state; any other state shows a toast saying the
// purchase was cancelled and ends the sub.
if (_p.getPurchaseState()!=1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Compra cancelada, vuelve a intentarlo."),anywheresoftware.b4a.keywords.Common.True);
return;

case 4:
this.state = 7;
// A failed signature check only logs and stops; the user sees no message.
if (!_billingclient.VerifyPurchase(_p,_billing_key)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.LogImpl("","Invalid purchase",(int) (0));
return;

case 7:
this.state = 10;
// Only unacknowledged purchases are acknowledged; the result is logged, and either outcome
// continues to state 10.
if (_p.getIsAcknowledged()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.WaitFor("billing_acknowledgecompleted", processBA, this, (Object)(_billingclient.AcknowledgePurchase(processBA,_p.getPurchaseToken(),"")));
this.state = 11;
return;
case 11:
this.state = 10;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("","Acknowledged: "+BA.ObjectToString(_result.getIsSuccess()),(int) (0));
 if (true) break;

case 10:
this.state = -1;
// CallSubDelayed queues ClosePremiumbox and, below, hidediamond on the main module instead of
// calling them now.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._mainmodule.getObject()),"ClosePremiumbox");
// Set on every purchase that reaches this point, including ones restored at startup.
_pendingtext = "0";
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._mainmodule.getObject()),"hidediamond");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Ahora eres PREMIUM, disfruta los beneficios."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("","AdsRemoved",(int) (0));
if (true) break;

            }
        }
    }
}
}
