/*
 * Turns Firebase push broadcasts into notifications and saved notification records. onReceive sets
 * up the shared process BA on the first broadcast of the process, then raises receiver_receive,
 * which initializes the message wrapper with the "fm" event prefix on the first delivery and hands
 * it each intent. Each arrived message runs through a resumable state machine: it builds a
 * big-picture notification (with a downloaded image) below SDK 31, or a big-text one otherwise,
 * posts it depending on the "type" and "d" data, and then stores it through utils.
 * SubscribeToTopics subscribes to the "updates" and "apps" topics according to flags kept in
 * starter's preference manager.
 */
package stickers.memetflix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

public class firebasemessaging extends BroadcastReceiver {
	public static Phone phone;
	public static FirebaseNotificationsService.FirebaseMessageWrapper _firebasemessage;
	/**
	 * Stays true until the first onReceive finishes, so receiver_receive initializes the message
	 * wrapper only once per process.
	 */
	private static boolean firstTime = true;
	/**
	 * Overwritten by every onReceive, so it holds the instance that handled the latest broadcast.
	 */
	static firebasemessaging mostCurrent;
	public static BA processBA;
    private ReceiverHelper _receiver;

	public Common __c = null;
	public ReceiverHelper _receiverhelper = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public pack _pack = null;
	public userpack _userpack = null;
	public fx _fx = null;
	public setup _setup = null;
	public backup _backup = null;
	public backupservice _backupservice = null;
	public search _search = null;
	public starter _starter = null;
	public utils _utils = null;
	public navi _navi = null;
	public utilservices _utilservices = null;
	public httputils2service _httputils2service = null;
	public b4xcollections _b4xcollections = null;
	public xuiviewsutils _xuiviewsutils = null;

/**
 * Identifies this module, for example as the target module of the http job in the message handler.
 */
public static Class<?> getObject() {
return firebasemessaging.class;
}

@Override
public void onReceive(Context context, Intent intent) {
mostCurrent = this;
// Runs only while processBA is null, which is the first broadcast in this process. A reflection
// failure in main.initializeProcessGlobals is rethrown as a RuntimeException, which aborts this
// receive.
if (processBA == null) {
if (BA.isShellModeRuntimeCheck(processBA = new BA(context, null, null,
        BA.SharedProcessBA.ModuleType.RECEIVER, "stickers.memetflix.firebasemessaging"))) {
processBA.raiseEvent2(null, true, "SHELL", false);
}
try {
Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
        .invoke(null, null);
} catch (Exception e) {
throw new RuntimeException(e);
}
processBA.loadHtSubs(getClass());
}
// A fresh helper is made for every broadcast, unlike the one-time setup above.
_receiver = new ReceiverHelper(this);
if (BA.isShellModeRuntimeCheck(processBA)) {
processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.firebasemessaging", processBA,
        _receiver, Common.Density);
}
processBA.setActivityPaused(false);
BA.LogInfo("*** Receiver (firebasemessaging) Receive " + (firstTime ? "(first time)" : "") + " ***");
IntentWrapper wrapper = new IntentWrapper();
wrapper.setObject(intent);
// The current firstTime is passed before it is cleared on the next line, so only the first
// broadcast sees true.
processBA.raiseEvent(null, "receiver_receive", firstTime, wrapper);
firstTime = false;
}

	/**
	 * Only logs the new token. The returned empty string carries nothing.
	 */
	public static String _fm_tokenrefresh(String _token) throws Exception{
Common.LogImpl("130932993","TokenRefresh: "+_token,0);
return "";
}
public static void  _fm_messagearrived(final anywheresoftware.b4a.objects.FirebaseNotificationsService.RemoteMessageWrapper _message) throws Exception{
// The parent is null. resume runs synchronously until the first WaitFor, then continues when
// jobdone arrives.
ResumableSub_fm_MessageArrived rsub = new ResumableSub_fm_MessageArrived(null,_message);
rsub.resume(processBA, null);
}
public static class ResumableSub_fm_MessageArrived extends BA.ResumableSub {
public ResumableSub_fm_MessageArrived(firebasemessaging parent,anywheresoftware.b4a.objects.FirebaseNotificationsService.RemoteMessageWrapper _message) {
this.parent = parent;
this._message = _message;
}
firebasemessaging parent;
anywheresoftware.b4a.objects.FirebaseNotificationsService.RemoteMessageWrapper _message;
nb6 _n2 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _notibitmap = null;
httpjob _j = null;
/**
 * These start empty, so when "d" is not parsed the saved record gets empty filename and animated
 * values.
 */
String _pushdata = "";
String _animated = "";
String _filename = "";
String _read = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
// An exception in any state jumps to catchState when that is nonzero, and otherwise propagates.
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("130867457","Message arrived",0);
Common.LogImpl("130867458","Message data: "+Common.SmartStringFormatter("",_message.GetData().getObject()),0);
_n2 = new nb6();
break;

case 1:
// Before Android 12 a picture notification is shown, from then on a text one
this.state = 24;
// For example, SDK 30 goes to state 3 (picture) and SDK 31 to state 23 (big text). Both paths
// rejoin at state 24.
if (Phone.getSdkVersion()<31) { 
this.state = 3;
}else {
this.state = 23;
}
break;

case 3:
this.state = 4;
_notibitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
break;

case 4:
this.state = 21;
// Without a "pic" entry, state 20 falls back to the bundled miniicon.png.
if (_message.GetData().ContainsKey("pic")) { 
this.state = 6;
}else {
this.state = 20;
}
break;

case 6:
this.state = 7;
// The http service receiver is started before the job is created. The timeout of 120000 ms is two
// minutes, and WaitFor suspends here until state 46 resumes with the finished job in result[0].
Common.StartReceiver(processBA, httputils2service.getObject());
_j = new httpjob();
_j._initialize(processBA,"j",firebasemessaging.getObject());
_j._download(BA.ObjectToString(_message.GetData().Get("pic")));
_j._getrequest().setTimeout(120000);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 46;
return;
case 46:
this.state = 7;
_j = (httpjob) result[0];
break;

case 7:
this.state = 18;
if (_j._success) { 
this.state = 9;
}else {
this.state = 17;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 15;
// catchState 14 makes a failing bitmap read fall back to the asset icon instead of ending the sub.
this.catchState = 14;
this.state = 12;
break;

case 12:
this.state = 15;
this.catchState = 14;
_notibitmap = _j._getbitmap();
break;

case 14:
this.state = 15;
this.catchState = 0;
Common.LogImpl("130867485",BA.ObjectToString(Common.LastException(processBA)),0);
_notibitmap.Initialize(File.getDirAssets(),"miniicon.png");
break;

case 15:
this.state = 18;
this.catchState = 0;
break;

case 17:
this.state = 18;
Common.LogImpl("130867489","Error img Noti",Colors.Red);
_notibitmap.Initialize(File.getDirAssets(),"miniicon.png");
break;

case 18:
this.state = 21;
// Reached after both the success and the failure branches, so the job is released in either case.
_j._release();
break;

case 20:
this.state = 21;
Common.LogImpl("130867494","Err noti no pic",Colors.Red);
_notibitmap.Initialize(File.getDirAssets(),"miniicon.png");
break;

case 21:
this.state = 24;
// The same bitmap is passed twice, and any of the three image paths above has set it.
_n2._initialize(processBA,"default",B4AApplication.getLabelName(),"DEFAULT")._autocancel(true)._bigpicturestyle(_notibitmap,_notibitmap,_message.GetData().Get("title"),_message.GetData().Get("body"))._smallicon(Common.LoadBitmap(File.getDirAssets(),"miniicon.png"));
break;

case 23:
this.state = 24;
// The body is passed twice, once for each text argument after the title.
_n2._initialize(processBA,"default",B4AApplication.getLabelName(),"DEFAULT")._autocancel(true)._bigtextstyle(_message.GetData().Get("title"),_message.GetData().Get("body"),_message.GetData().Get("body"))._smallicon(Common.LoadBitmap(File.getDirAssets(),"miniicon.png"));
break;

case 24:
this.state = 39;
// With no "type", state 38 posts at once. A "type" of "pack" posts only when "d" is present, and
// any other type posts no notification but is still saved.
if (_message.GetData().ContainsKey("type")) { 
this.state = 26;
}else {
this.state = 38;
}
break;

case 26:
this.state = 27;
break;

case 27:
this.state = 36;
if (_message.GetData().Get("type").equals("pack")) { 
this.state = 29;
}
break;

case 29:
this.state = 30;
break;

case 30:
this.state = 35;
if (_message.GetData().Get("d")== null) { 
this.state = 32;
}else {
this.state = 34;
}
break;

case 32:
this.state = 35;
Common.LogImpl("130867507","no data",0);
break;

case 34:
// "d" holds "animated:fileName"
this.state = 35;
_pushdata = BA.ObjectToString(_message.GetData().Get("d"));
_animated = "";
_filename = "";
// For example, "1:sticker.webp" gives animated "1" and filename "sticker.webp". For "a:b:c", only
// "a" and "c" are kept.
_animated = _pushdata.substring(0,_pushdata.indexOf(":"));
_filename = _pushdata.substring(_pushdata.lastIndexOf(":")+1);
// The id comes from Rnd(0,20), so two messages that draw the same id share one notification slot.
_n2._build(_message.GetData().Get("title"),_message.GetData().Get("body"),"",main.getObject()).Notify(Common.Rnd(0,20));
break;

case 35:
this.state = 36;
break;

case 36:
this.state = 39;
break;

case 38:
this.state = 39;
_n2._build(_message.GetData().Get("title"),_message.GetData().Get("body"),"",main.getObject()).Notify(Common.Rnd(0,20));
break;

case 39:
this.state = 40;
// Every record is stored as unread, holding the string form of false.
_read = BA.ObjectToString(false);
break;

case 40:
this.state = 45;
// catchState 44 makes a failed save only log, so the sub still reaches its end.
this.catchState = 44;
this.state = 42;
break;

case 42:
this.state = 45;
this.catchState = 44;
// The raw "pic" and "type" values are stored alongside the parsed filename and animated.
utils._savenotification(processBA,BA.ObjectToString(_message.GetData().Get("a")),BA.ObjectToString(_message.GetData().Get("title")),BA.ObjectToString(_message.GetData().Get("body")),BA.ObjectToString(_message.GetData().Get("pic")),BA.ObjectToString(_message.GetData().Get("type")),_filename,_animated,_read);
break;

case 44:
this.state = 45;
this.catchState = 0;
Common.LogImpl("130867531",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 45:
this.state = -1;
this.catchState = 0;
break;
            }
        }
    } 
       catch (Exception e) {
			if (this.catchState == 0) {
				throw e;
			}
			this.state = this.catchState;
			processBA.setLastException(e);}
}
}
}
/**
 * Left empty: the jobdone raised for the job is taken by WaitFor in the message handler.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * The wrapper is only created here and becomes usable after Initialize in receiver_receive.
 */
public static String  _process_globals() throws Exception{
_firebasemessage = new anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper();
phone = new Phone();
return "";
}
public static String  _receiver_receive(boolean _firsttime,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
if (_firsttime) { 
// The "fm" prefix routes the wrapper's events to _fm_tokenrefresh and _fm_messagearrived.
_firebasemessage.Initialize(processBA,"fm");}
_firebasemessage.HandleIntent(_intent.getObject());
return "";
}
public static void  _subscribetotopics() throws Exception{
ResumableSub_SubscribeToTopics rsub = new ResumableSub_SubscribeToTopics(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_SubscribeToTopics extends BA.ResumableSub {
public ResumableSub_SubscribeToTopics(stickers.memetflix.firebasemessaging parent) {
this.parent = parent;
}
stickers.memetflix.firebasemessaging parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.StartReceiver(processBA, httputils2service.getObject());
// Sleep(1) yields once before logging the token, and resumes at state 14.
Common.Sleep(processBA,this,1);
this.state = 14;
return;
case 14:
this.state = 1;
Common.LogImpl("130801923",_firebasemessage.getToken(),0);
break;

case 1:
this.state = 4;
// An empty flag means no subscription yet: subscribe, then store "1". States 7 to 12 then
// subscribe again for flag "1", so the first run subscribes each topic twice and later runs once.
// A flag with any other value, such as "0", skips the topic.
if (starter._premanager.GetString("NotiUpdates").equals("")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.LogImpl("130801925","Sin subs UPDATES, suscribiendo..",0);
_firebasemessage.SubscribeToTopic("updates");
starter._premanager.SetString("NotiUpdates","1");
break;

case 4:
this.state = 7;
if (starter._premanager.GetString("NotiApps").equals("")) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
Common.LogImpl("130801931","Sin subs APPS, suscribiendo..",0);
_firebasemessage.SubscribeToTopic("apps");
starter._premanager.SetString("NotiApps","1");
break;

case 7:
this.state = 10;
if (starter._premanager.GetString("NotiUpdates").equals("1")) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
Common.LogImpl("130801937","Suscrito UPDATES",0);
_firebasemessage.SubscribeToTopic("updates");
break;

case 10:
this.state = 13;
if (starter._premanager.GetString("NotiApps").equals("1")) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
Common.LogImpl("130801941","Suscrito APPS",0);
_firebasemessage.SubscribeToTopic("apps");
break;

case 13:
this.state = -1;
break;
}
}
}
}
}
