/*
 * Runs an Android service on top of the B4A runtime, which receives this service's lifecycle
 * callbacks as named events such as service_create, service_start, service_timeout and
 * service_destroy. The first onCreate in a process builds the static processBA, runs the
 * process-globals setup reached through the main class, and loads the event subs; later creations
 * reuse that BA. Start requests come either directly or through the nested receiver, which
 * forwards its own intent as an extra. The starter helper then runs handleStart at once or defers
 * the create event and the start until it allows them. mostCurrent points at the live instance
 * from onCreate until onDestroy.
 */
package stickers.memetflix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class utilservices extends Service {

	static utilservices mostCurrent;
	

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only ever started.
		return null;
	}

	public static class utilservices_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (utilservices) OnReceive **");
			Intent in = new Intent(context, utilservices.class);
			// A null broadcast intent starts the service with no forwarded extra, so service_start
			// then sees no trigger intent.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}

	@Override
	public void onCreate() {
           super.onCreate();
		mostCurrent = this;
        // processBA is static, so this setup runs once per process and a service recreated after
        // onDestroy skips it.
        if (processBA == null) {
			processBA = new BA(this, null, null, "stickers.memetflix", "stickers.memetflix.utilservices");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // sets up the process globals of all modules
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                        .invoke(null, (Object[]) null);
            } catch (Exception e) {
                // Any failure setting up the globals is rethrown unchecked, so creation stops
                // rather than running with uninitialized module fields.
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
        // The helper is per instance, and processBA.service is repointed so later events reach
        // this instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.utilservices", processBA, _service, Common.Density);
		}
        // When the helper returns false, service_create is not raised here but by the deferred
        // runnable in onStartCommand, just before handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (utilservices) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		// The legacy start path reuses onStartCommand, passing zero for both flags and startId.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			// the starter service is not ready yet, so create and start once it is
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (utilservices) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the system kills the process, the service is not restarted without a new
		// start request.
		return Service.START_NOT_STICKY;
        
    }
    @Override
	public void onTaskRemoved(Intent rootIntent){
		super.onTaskRemoved(rootIntent);
	}
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (utilservices) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The service_start sub may or may not declare a parameter, so the parameter count
    		// decides whether the wrapped start intent is built and passed.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    		BA.LogInfo("** Service (utilservices) Timeout **");
            // The timeout event gets the startId inside a Map under the key "StartId".
            Map m = new Map();
            m.Initialize();
            m.Put("StartId", startId);
            processBA.raiseEvent(null, "service_timeout", m);
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (utilservices) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        // service and mostCurrent are cleared only after service_destroy has run, so the handler
        // can still use them.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public Common __c = null;
public static BA processBA;
private ServiceHelper _service;
public dateutils _dateutils = null;
public stickers.memetflix.main _mainmodule = null;
public stickers.memetflix.pack _packmodule = null;
public stickers.memetflix.userpack _userpackmodule = null;
public stickers.memetflix.fx _fxmodule = null;
public stickers.memetflix.setup _setupmodule = null;
public stickers.memetflix.backup _backupmodule = null;
public stickers.memetflix.backupservice _backupservicemodule = null;
public stickers.memetflix.search _searchmodule = null;
public stickers.memetflix.starter _starter = null;
public stickers.memetflix.utils _utilsmodule = null;
public stickers.memetflix.firebasemessaging _firebasemessagingmodule = null;
public stickers.memetflix.navi _navimodule = null;
public stickers.memetflix.httputils2service _httputils2servicemodule = null;
public stickers.memetflix.b4xcollections _collectionsmodule = null;
public stickers.memetflix.xuiviewsutils _xuiviewsutils = null;
  public static Class<?> getObject() {
    return utilservices.class;
  }
public static String _service_create() throws Exception{
return "";
}
public static String _service_start(IntentWrapper _startingintent) throws Exception{
// This works only while mostCurrent is set, that is, between onCreate and onDestroy.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String _service_destroy() throws Exception{
return "";
}
public static String _process_globals() throws Exception{
return "";
}
}
