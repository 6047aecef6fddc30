/*
 * Wraps an Android Notification.Builder for the app's B4A code. _initialize must run first: it
 * resets the class globals (which null the builder), registers the channel on API 26 and later,
 * creates the builder and sets a default small icon. The setters change that one builder and
 * return the instance, so calls chain. _build adds the title, the text and a tap intent, then
 * returns the built notification wrapped for B4A. The progress fields mirror what was last passed
 * to setProgress, so one of its three values can change without the others.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Notification builder. Initialize names the channel (created on API 26+); the setters return the
 * builder so they chain; Build gives the notification, which opens the given activity when tapped.
 */
public class nb6 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance: the first instance loads it from this class and
     * later ones reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is made only once per instance, but the globals reset below runs on every call.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.nb6");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is called by reflection; otherwise it is raised as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.nb6.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Null until _initialize. Every setter and _build dereference it, so calling them first throws a
 * NullPointerException.
 */
public android.app.Notification.Builder _nbuilder = null;
/**
 * Kept with _progressmax so that _setindeterminate can resend the last value and maximum.
 */
public int _progress = 0;
public int _progressmax = 0;
public boolean _indeterminate = false;
public String  _class_globals() throws Exception{
_nbuilder = null;
_progress = 0;
_progressmax = 0;
_indeterminate = false;
return "";
}
/**
 * The channel has the default importance (callers pass "DEFAULT"). The small icon is the app's
 * drawable "icon" until SmallIcon sets another.
 */
public nb6  _initialize(anywheresoftware.b4a.BA _ba,String _channelid,String _channelname,String _importance) throws Exception{
android.content.Context _ctx = null;
int _level = 0;
int _icon = 0;
innerInitialize(_ba);
_ctx = BA.applicationContext;
// Fixed at the default level; on API 26 and later this is the channel importance.
_level = android.app.NotificationManager.IMPORTANCE_DEFAULT;
// Channels exist only from API 26, where the builder is bound to the channel id; older versions
// take a priority instead.
if (android.os.Build.VERSION.SDK_INT>=26) { 
android.app.NotificationChannel _channel = new android.app.NotificationChannel(_channelid,_channelname,_level);
((android.app.NotificationManager) _ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).createNotificationChannel(_channel);
_nbuilder = new android.app.Notification.Builder(_ctx,_channelid);
 }else {
_nbuilder = new android.app.Notification.Builder(_ctx);
// Maps importance to priority: IMPORTANCE_DEFAULT is 3 and PRIORITY_DEFAULT is 0, so 3 - 3 gives
// 0.
_nbuilder.setPriority(_level-3);
 };
// getIdentifier returns 0 when the package has no drawable named icon, and then the application's
// own icon is used.
_icon = _ctx.getResources().getIdentifier("icon","drawable",_ctx.getPackageName());
if (_icon==0) { 
_icon = _ctx.getApplicationInfo().icon;};
_nbuilder.setSmallIcon(_icon);
// Resets progress, so a reused instance starts with no bar values from an earlier run.
_progress = 0;
_progressmax = 0;
_indeterminate = false;
return this;
}
public nb6  _smallicon(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon) throws Exception{
// Icon.createWithBitmap needs API 23. On older versions, or with an uninitialized bitmap, the icon
// from _initialize stays.
if (_icon.IsInitialized() && android.os.Build.VERSION.SDK_INT>=23) { 
_nbuilder.setSmallIcon(android.graphics.drawable.Icon.createWithBitmap(_icon.getObject()));};
return this;
}
public nb6  _autocancel(boolean _value) throws Exception{
_nbuilder.setAutoCancel(_value);
return this;
}
public nb6  _setongoing(boolean _value) throws Exception{
_nbuilder.setOngoing(_value);
return this;
}
/**
 * A progress bar of value out of max.
 */
public nb6  _setprogress(int _value,int _max,boolean _isindeterminate) throws Exception{
_progress = _value;
_progressmax = _max;
_indeterminate = _isindeterminate;
// Notification.Builder takes the maximum first: _setprogress(40, 100, false) calls
// setProgress(100, 40, false).
_nbuilder.setProgress(_progressmax,_progress,_indeterminate);
return this;
}
public nb6  _setindeterminate(boolean _isindeterminate) throws Exception{
_indeterminate = _isindeterminate;
// Resends the stored values: after _setprogress(40, 100, false), _setindeterminate(true) calls
// setProgress(100, 40, true).
_nbuilder.setProgress(_progressmax,_progress,_indeterminate);
return this;
}
/**
 * Expanded, the notification shows the picture with the title and summary; collapsed, the large
 * icon.
 */
public nb6  _bigpicturestyle(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _largeicon,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _picture,Object _contenttitle,Object _summarytext) throws Exception{
android.app.Notification.BigPictureStyle _style = new android.app.Notification.BigPictureStyle();
// Uninitialized bitmaps are skipped, which leaves the style without a picture or the builder
// without a large icon.
if (_picture.IsInitialized()) { 
_style.bigPicture(_picture.getObject());};
_style.setBigContentTitle(BA.ObjectToCharSequence(_contenttitle));
_style.setSummaryText(BA.ObjectToCharSequence(_summarytext));
if (_largeicon.IsInitialized()) { 
_nbuilder.setLargeIcon(_largeicon.getObject());};
// A later style call replaces this one, so of the two style methods only the last one called
// counts.
_nbuilder.setStyle(_style);
return this;
}
public nb6  _bigtextstyle(Object _contenttitle,Object _summarytext,Object _bigtext) throws Exception{
android.app.Notification.BigTextStyle _style = new android.app.Notification.BigTextStyle();
_style.setBigContentTitle(BA.ObjectToCharSequence(_contenttitle));
_style.setSummaryText(BA.ObjectToCharSequence(_summarytext));
_style.bigText(BA.ObjectToCharSequence(_bigtext));
_nbuilder.setStyle(_style);
return this;
}
/**
 * The notification with this title and text; a tap opens the activity (its class).
 */
public anywheresoftware.b4a.objects.NotificationWrapper  _build(Object _title,Object _content,String _tag,Object _activity) throws Exception{
android.content.Context _ctx = BA.applicationContext;
android.content.Intent _in = null;
// The activity argument must be a Class; the cast throws for anything else.
_in = new android.content.Intent(_ctx,(Class<?>) _activity);
// SINGLE_TOP delivers the tap to an instance already on top instead of starting another.
_in.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
_nbuilder.setContentTitle(BA.ObjectToCharSequence(_title));
_nbuilder.setContentText(BA.ObjectToCharSequence(_content));
// Request code 0 with FLAG_UPDATE_CURRENT makes notifications built here for the same activity
// share one PendingIntent. FLAG_IMMUTABLE is mandatory for apps targeting API 31 and later.
_nbuilder.setContentIntent(android.app.PendingIntent.getActivity(_ctx,(int) (0),_in,android.app.PendingIntent.FLAG_UPDATE_CURRENT|android.app.PendingIntent.FLAG_IMMUTABLE));
// Title, text and intent stay in the shared builder, so a later _build on this instance overwrites
// them.
return (anywheresoftware.b4a.objects.NotificationWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.NotificationWrapper(), _nbuilder.build());
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Stores the sender, then reports every name as not found here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
