/*
 * Acts as the app-wide HTTP engine, held in static state by a broadcast receiver. The first
 * onReceive builds the process BA and raises receiver_receive, which creates the OkHttp client
 * with a host-rewriting interceptor, the task map and the download folder, and marks the receiver
 * started. SubmitJob maps a new task id to the job and runs it asynchronously; ResponseSuccess
 * streams the body to a file, and StreamFinish or ResponseError end in CompleteJob, which removes
 * the job from the map and completes it. Every callback looks the job up by task id first, so a
 * job no longer in the map is ignored.
 */
package stickers.memetflix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/**
 * The one HTTP path of the app. httpjob hands its request over with SubmitJob; the request runs on
 * OkHttp's threads, the body of a successful response is written to a file named by the task id in
 * _downloaddir, and the job is completed on the main looper.
 */
public class httputils2service extends BroadcastReceiver {
	/**
	 * True only for the first onReceive in this process; passed on to receiver_receive.
	 */
	private static boolean firstTime = true;
	static httputils2service mostCurrent;
	public static BA processBA;
    private ReceiverHelper _receiver;

	public Common __c = null;
public static OkHttpClientWrapper _httpclient = null;
/**
 * Task id -> httpjob of every running job. Uninitialized until the receiver has started.
 */
public static anywheresoftware.b4a.objects.collections.Map _tasktojob = null;
public static String _downloaddir = "";
public static int _taskidcounter = 0;
/**
 * Empty until the receiver has started (starter's TriggerReceiver tests it).
 */
public static String _receiverstate = "";

public static Class<?> getObject() {
return httputils2service.class;
}

@Override
public void onReceive(Context context, Intent intent) {
mostCurrent = this;
// starter's TriggerReceiver calls this with no context and no intent.
if (context == null)
context = BA.applicationContext;
// The process BA and process globals are set up once per process; later receives reuse them.
if (processBA == null) {
processBA = new BA(context, null, null, "stickers.memetflix", "stickers.memetflix.httputils2service");
if (BA.isShellModeRuntimeCheck(processBA)) {
processBA.raiseEvent2(null, true, "SHELL", false);
}
try {
// The main class's initializeProcessGlobals is found by reflection; any failure is rethrown as a
// RuntimeException because onReceive cannot throw checked exceptions.
Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
        .invoke(null, (Object[]) null);
} catch (Exception e) {
throw new RuntimeException(e);
}
processBA.loadHtSubs(getClass());
}
_receiver = new ReceiverHelper(this);
if (BA.isShellModeRuntimeCheck(processBA)) {
processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.httputils2service", processBA,
        _receiver, Common.Density);
}
processBA.setActivityPaused(false);
BA.LogInfo("*** Receiver (httputils2service) Receive " + (firstTime ? "(first time)" : "") + " ***");
IntentWrapper wrapper = new IntentWrapper();
wrapper.setObject(intent);
// Dispatched to _receiver_receive through the sub table loaded above.
processBA.raiseEvent(null, "receiver_receive", firstTime, wrapper);
firstTime = false;
}

public static String  _process_globals() throws Exception{
_httpclient = new OkHttpClientWrapper();
_tasktojob = new anywheresoftware.b4a.objects.collections.Map();
_downloaddir = "";
_taskidcounter = 0;
_receiverstate = "";
return "";
}
public static String  _receiver_receive(boolean _firsttime,anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Set up once; later receives (every StartReceiver) find it ready.
if (_httpclient.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_httpclient.Initialize(processBA,"hc");
// The memetflix.server setting: when the system property holds a base URL, every request goes to
// its scheme, host and port, keeping its own path and query. The call keeps the URL it was made
// with, so requestsmanager still finds it by that URL.
_httpclient.client = _httpclient.client.newBuilder().addInterceptor(new okhttp3.Interceptor() {
@Override
public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
okhttp3.Request _request = chain.request();
return chain.proceed(_request.newBuilder().url(_serverurl(_request.url())).build());
}
}).build();
_tasktojob.Initialize();
_downloaddir = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
_receiverstate = "started";
 };
return "";
}
public static okhttp3.HttpUrl  _serverurl(okhttp3.HttpUrl _url) {
// The property is read on every request, so a change applies from the next call on.
String _server = System.getProperty("memetflix.server","");
okhttp3.HttpUrl _base = null;
if ((_server).equals("")) { 
return _url;};
_base = okhttp3.HttpUrl.parse(_server);
// An unparsable setting leaves the URL unchanged.
if (_base== null) { 
return _url;};
// Scheme, host and port come from the setting while path and query stay: a setting with scheme
// http, host s and port 8080 turns an https request to host h, path /a into http on s:8080, path
// /a.
return _url.newBuilder().scheme(_base.scheme()).host(_base.host()).port(_base.port()).build();
}
public static String  _submitjob(stickers.memetflix.httpjob _job) throws Exception{
int _taskid = 0;
_taskidcounter = (int) (_taskidcounter+1);
// Task ids start at 1: fx reads 0 as "not found yet".
_taskid = _taskidcounter;
// The map must already be initialized, which is why httpjob makes sure the receiver has started
// before submitting.
_tasktojob.Put((Object)(_taskid),(Object)(_job));
// The task id travels with the request, so each OkHttp callback names the job it belongs to.
_httpclient.ExecuteAsync(_job._getrequest(),_taskid);
return "";
}
public static String  _hc_responsesuccess(OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
stickers.memetflix.httpjob _job = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_job = (stickers.memetflix.httpjob)(_tasktojob.Get((Object)(_taskid)));
// A job no longer in the map was cancelled: its response is dropped.
if (_job== null) { 
_response.Release();
return "";};
_job._response = _response;
// The body stream is the job's stream: closing it stops the download.
_job._stream.setObject(_response.GetInputStream());
// Append is False, so a leftover file with the same task id is overwritten.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_downloaddir,BA.NumberToString(_taskid),anywheresoftware.b4a.keywords.Common.False);
// GetAsynchronously copies the body into the file, closing it because the flag is True, and then
// raises response_StreamFinish with the task id.
_response.GetAsynchronously(processBA,"response",_out.getObject(),anywheresoftware.b4a.keywords.Common.True,_taskid);
return "";
}
public static String  _response_streamfinish(boolean _success,int _taskid) throws Exception{
stickers.memetflix.httpjob _job = null;
_job = (stickers.memetflix.httpjob)(_tasktojob.Get((Object)(_taskid)));
if (_job== null) { 
return "";};
if (_success) { 
_completejob(_taskid,_success,"");
 }else {
// On a stream failure the message comes from the response's StreamError.
_completejob(_taskid,_success,_job._response.StreamError);
 };
return "";
}
public static String  _hc_responseerror(OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _taskid) throws Exception{
// Release is called only on an initialized response.
if (_response.IsInitialized()) { 
_response.Release();};
_completejob(_taskid,anywheresoftware.b4a.keywords.Common.False,_reason);
return "";
}
public static String  _completejob(int _taskid,boolean _success,String _errormessage) throws Exception{
stickers.memetflix.httpjob _job = null;
_job = (stickers.memetflix.httpjob)(_tasktojob.Get((Object)(_taskid)));
// A task already removed only logs, so a job is completed at most once.
if (_job== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","task "+BA.NumberToString(_taskid)+" has already ended",0);
return "";};
// Removing the entry before Complete keeps any later callback for this id from reaching the job
// again.
_tasktojob.getObject().remove((Object)(_taskid));
_job._success = _success;
_job._errormessage = _errormessage;
_job._complete(_taskid);
return "";
}
}
