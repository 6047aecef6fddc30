/*
 * Loads one Google Mobile Ads native ad and lays it out inside a panel given by the caller, then
 * reports ad lifecycle events back to a module the caller chooses. A caller runs _initialize with
 * a panel and a target, then awaits _loadnativead. Its resumable state machine builds an AdLoader,
 * waits for the loaded NativeAd, assembles labels, icon, media and a button inside a NativeAdView,
 * and adds that view to the root panel. MyAdListener turns the SDK's listener callbacks into
 * "<adname>_..." events on this instance, and callSub routes the NATIVEAD_ ones to methods that
 * pass them on to the stored target.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Implements SubDelegator so that events raised by name on this instance's BA can be dispatched
 * through callSub below.
 */
public class mwnative extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first instance to initialize fills it and
     * later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA for this instance only on the first call, but re-runs class_globals on every
     * call, so each call resets the root panel, event target and XUI to fresh objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.mwnative");
            
            // The static table is loaded only once per class, because later instances find it
            // already set.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // When the shell-mode check passes, the globals are set by invoking _class_globals through
        // reflection with a null argument; otherwise the same routine is raised as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", mwnative.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _rootpanel = null;
public Object _eventstarget = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4a.example.dateutils _dateutils = null;
public stickers.memetflix.main _main = null;
public stickers.memetflix.pack _pack = null;
public stickers.memetflix.userpack _userpack = null;
public stickers.memetflix.fx _fxmodule = null;
public stickers.memetflix.setup _setup = null;
public stickers.memetflix.backup _backup = null;
public stickers.memetflix.backupservice _backupservice = null;
public stickers.memetflix.search _search = null;
public stickers.memetflix.starter _starter = null;
public stickers.memetflix.utils _utils = null;
public stickers.memetflix.firebasemessaging _firebasemessaging = null;
public stickers.memetflix.navi _navi = null;
public stickers.memetflix.utilservices _utilservices = null;
public stickers.memetflix.httputils2service _httputils2service = null;
public stickers.memetflix.b4xcollections _b4xcollections = null;
public stickers.memetflix.xuiviewsutils _xuiviewsutils = null;

/**
 * Gives each global a new empty wrapper; the panel and target set here are placeholders that
 * _initialize replaces.
 */
public String  _class_globals() throws Exception{
_rootpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_eventstarget = new Object();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _p,Object _targetmodule) throws Exception{
// Must run before the two assignments below, because it calls class_globals, which would otherwise
// overwrite the given panel and target with empty objects.
innerInitialize(_ba);
_rootpanel = _p;
_eventstarget = _targetmodule;
return "";
}
/**
 * Starts the load and returns a wrapper the caller can wait on. The wrapped sub completes with
 * True once the ad view is added. A failed load raises no UnifiedAdLoaded event, so the wait in
 * state 0 is not resumed, and the failure reaches the target only through the listener events.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _loadnativead(String _adname,String _idad) throws Exception{
ResumableSub_LoadNativeAd rsub = new ResumableSub_LoadNativeAd(this,_adname,_idad);
// The first resume runs state 0 synchronously up to the WaitFor, so the ad request has already
// been issued when this method returns.
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Keeps the locals of LoadNativeAd as fields so they survive between resumes; state selects the
 * block to run next, and -1 ends the sub.
 */
public static class ResumableSub_LoadNativeAd extends BA.ResumableSub {
public ResumableSub_LoadNativeAd(stickers.memetflix.mwnative parent,String _adname,String _idad) {
this.parent = parent;
this._adname = _adname;
this._idad = _idad;
}
stickers.memetflix.mwnative parent;
String _adname;
String _idad;
String _adunitid = "";
anywheresoftware.b4j.object.JavaObject _ctxt = null;
anywheresoftware.b4j.object.JavaObject _builder = null;
Object _onunifiedadloadedlistener = null;
anywheresoftware.b4j.object.JavaObject _listener = null;
anywheresoftware.b4j.object.JavaObject _adloader = null;
anywheresoftware.b4j.object.JavaObject _adrequestbuilder = null;
String _methodname = "";
Object[] _args = null;
anywheresoftware.b4j.object.JavaObject _nativead = null;
anywheresoftware.b4j.object.JavaObject _nativeadview = null;
anywheresoftware.b4a.objects.PanelWrapper _pnativeadview = null;
anywheresoftware.b4a.objects.PanelWrapper _content = null;
anywheresoftware.b4a.objects.LabelWrapper _lblad = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl2 = null;
anywheresoftware.b4j.object.JavaObject _logo = null;
anywheresoftware.b4a.objects.PanelWrapper _logoview = null;
anywheresoftware.b4j.object.JavaObject _mediacontent = null;
anywheresoftware.b4j.object.JavaObject _vid = null;
anywheresoftware.b4j.object.JavaObject _mediaview = null;
anywheresoftware.b4a.objects.collections.List _images = null;
anywheresoftware.b4a.objects.ButtonWrapper _btaction = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and then either breaks to loop again or returns to suspend;
    // branches become state jumps, for example an ad without an icon goes from 1 straight to 4,
    // skipping 3.
    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
state = 1;
_adunitid = _idad;
_ctxt = new anywheresoftware.b4j.object.JavaObject();
_ctxt.InitializeContext(ba);
_builder = new anywheresoftware.b4j.object.JavaObject();
// Builds an AdLoader.Builder from the current context and the ad unit id passed as _idad.
_builder.InitializeNewInstance("com.google.android.gms.ads.AdLoader.Builder",new Object[]{_ctxt.getObject(),(Object)(_adunitid)});
// Creates a proxy that implements OnNativeAdLoadedListener; each call to it raises UnifiedAdLoaded
// on ba with the method name and argument array, which the WaitFor below receives.
_onunifiedadloadedlistener = _builder.CreateEventFromUI(ba,"com/google/android/gms/ads/nativead/NativeAd.OnNativeAdLoadedListener".replace("/","."),"UnifiedAdLoaded",anywheresoftware.b4a.keywords.Common.Null);
_builder.RunMethod("forNativeAd",new Object[]{_onunifiedadloadedlistener});
_listener = new anywheresoftware.b4j.object.JavaObject();
// The listener class is found by name at runtime as "<application package>.mwnative$MyAdListener",
// so it resolves only when the application package matches this class's package; the ad name
// becomes its event prefix and this instance its target.
_listener.InitializeNewInstance((""+anywheresoftware.b4a.keywords.Common.Application.getPackageName()+""+(".mwnative$MyAdListener")+""),new Object[]{(Object)(_adname),parent});
_builder.RunMethod("withAdListener",new Object[]{_listener.getObject()});
_adloader = new anywheresoftware.b4j.object.JavaObject();
// build() returns the raw AdLoader, which is wrapped so that loadAd can be called through
// reflection.
_adloader = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _builder.RunMethod("build",(Object[]) anywheresoftware.b4a.keywords.Common.Null));
_adrequestbuilder = new anywheresoftware.b4j.object.JavaObject();
_adrequestbuilder.InitializeNewInstance("com/google/android/gms/ads/AdRequest.Builder".replace("/","."),(Object[]) anywheresoftware.b4a.keywords.Common.Null);
// Requests the ad with a default AdRequest; no options are set on its builder.
_adloader.RunMethod("loadAd",new Object[]{_adrequestbuilder.RunMethod("build",(Object[]) anywheresoftware.b4a.keywords.Common.Null)});
anywheresoftware.b4a.keywords.Common.LogImpl("133161243","builder...",0);
// resumes in state 18 once the native ad has been delivered to the listener
anywheresoftware.b4a.keywords.Common.WaitFor("unifiedadloaded_event", ba, this, _builder.getObject());
// Returning here suspends the sub; the event later calls resume in state 18, with result holding
// the method name and the argument array.
this.state = 18;
return;
case 18:
this.state = 1;
_methodname = (String) result[0];
_args = (Object[]) result[1];
;
anywheresoftware.b4a.keywords.Common.LogImpl("133161245","builder ok",0);
_nativead = new anywheresoftware.b4j.object.JavaObject();
// args[0] is the NativeAd given to onNativeAdLoaded, that listener method's only parameter.
_nativead = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_args[(int) (0)]));
_nativeadview = new anywheresoftware.b4j.object.JavaObject();
// The NativeAdView is the container that the asset views are registered with; wrapping it as a
// PanelWrapper lets the AddView calls place children in it.
_nativeadview.InitializeNewInstance("com/google/android/gms/ads/nativead/NativeAdView".replace("/","."),new Object[]{_ctxt.getObject()});
_pnativeadview = new anywheresoftware.b4a.objects.PanelWrapper();
_pnativeadview = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_nativeadview.getObject()));
_content = new anywheresoftware.b4a.objects.PanelWrapper();
_content.Initialize(ba,"");
// The content panel spans 100% of the activity's width and 80% of its height, as given by
// PerXToCurrent and PerYToCurrent, not by the root panel's size.
_pnativeadview.AddView((android.view.View)(_content.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),ba));
_lblad = new anywheresoftware.b4a.objects.LabelWrapper();
_lblad.Initialize(ba,"");
_lblad.setTextSize((float) (11));
_lblad.setTextColor(parent._xui.Color_White);
_lblad.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lblad.setText(BA.ObjectToCharSequence("Anuncio"));
_lblad.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
_lblad.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// A fixed 45x14dip badge at the content's top-left corner; its text is a literal, not an asset
// taken from the ad.
_content.AddView((android.view.View)(_lblad.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (14)));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setTextSize((float) (14));
_lbl.setTextColor(parent._xui.Color_Black);
_lbl.setText(BA.ObjectToCharSequence(_nativead.RunMethod("getHeadline",(Object[]) anywheresoftware.b4a.keywords.Common.Null)));
// Headline width is the root width minus 40dip; for example, a 360-pixel root at density 1 gives a
// 320-pixel label starting 5dip from the left.
_content.AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (parent._rootpanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
// Registering the label as the headline view tells the NativeAdView which child shows that asset.
_nativeadview.RunMethod("setHeadlineView",new Object[]{(Object)(_lbl.getObject())});
_lbl2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl2.Initialize(ba,"");
_lbl2.setTextColor(parent._xui.Color_Black);
_lbl2.setText(BA.ObjectToCharSequence(_nativead.RunMethod("getBody",(Object[]) anywheresoftware.b4a.keywords.Common.Null)));
// The body label starts at 28dip from the top and uses the same width formula as the headline.
_content.AddView((android.view.View)(_lbl2.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (28)),(int) (parent._rootpanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_nativeadview.RunMethod("setBodyView",new Object[]{(Object)(_lbl2.getObject())});
_logo = new anywheresoftware.b4j.object.JavaObject();
// With no icon, getIcon yields null, so the wrapper is not initialized; state 1 tests for that.
_logo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _nativead.RunMethod("getIcon",(Object[]) anywheresoftware.b4a.keywords.Common.Null));
if (true) break;

case 1:
this.state = 4;
// Without an icon the flow goes straight to state 4, and no icon view is registered.
if (_logo.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_logoview = new anywheresoftware.b4a.objects.PanelWrapper();
_logoview.Initialize(ba,"");
_logoview.setBackground((android.graphics.drawable.Drawable)(_logo.RunMethod("getDrawable",(Object[]) anywheresoftware.b4a.keywords.Common.Null)));
// The icon sits at the root width minus 45dip with a 40dip size, leaving a 5dip right margin; a
// 360-pixel root at density 1 puts it from x=315 to x=355.
_content.AddView((android.view.View)(_logoview.getObject()),(int) (parent._rootpanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_nativeadview.RunMethod("setIconView",new Object[]{(Object)(_logoview.getObject())});
if (true) break;

case 4:
this.state = 5;
;
_mediacontent = new anywheresoftware.b4j.object.JavaObject();
_mediacontent = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _nativead.RunMethod("getMediaContent",(Object[]) anywheresoftware.b4a.keywords.Common.Null));
if (true) break;

case 5:
this.state = 8;
// The video controller is requested only when media content exists; otherwise _vid keeps its
// initial null.
if (_mediacontent.IsInitialized()) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_vid = new anywheresoftware.b4j.object.JavaObject();
_vid = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _mediacontent.RunMethod("getVideoController",(Object[]) anywheresoftware.b4a.keywords.Common.Null));
if (true) break;

case 8:
this.state = 17;
// The null test is needed because _vid is assigned only in state 7; when there is no usable video
// controller the flow takes the image branch in state 12.
if (_vid != null && _vid.IsInitialized()) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 17;
_mediaview = new anywheresoftware.b4j.object.JavaObject();
_mediaview.InitializeNewInstance("com/google/android/gms/ads/nativead/MediaView".replace("/","."),new Object[]{_ctxt.getObject()});
// The video path adds a 180dip-tall MediaView across the full root width, 60dip from the top, and
// registers it as the media view.
_content.AddView((android.view.View)(_mediaview.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),parent._rootpanel.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (180)));
_nativeadview.RunMethod("setMediaView",new Object[]{(Object)(_mediaview.getObject())});
if (true) break;

case 12:
this.state = 13;
_images = new anywheresoftware.b4a.objects.collections.List();
_images = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_nativead.RunMethod("getImages",(Object[]) anywheresoftware.b4a.keywords.Common.Null)));
if (true) break;

case 13:
this.state = 16;
// The image path is used only when getImages gives a non-empty list; otherwise the flow goes
// through 16 to 17 without any media view.
if (_images.IsInitialized() && _images.getSize()>0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_mediaview = new anywheresoftware.b4j.object.JavaObject();
_mediaview.InitializeNewInstance("com/google/android/gms/ads/nativead/MediaView".replace("/","."),new Object[]{_ctxt.getObject()});
// The image path uses a MediaView 1200dip tall, registered through setImageView instead of
// setMediaView.
_content.AddView((android.view.View)(_mediaview.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),parent._rootpanel.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1200)));
_nativeadview.RunMethod("setImageView",new Object[]{(Object)(_mediaview.getObject())});
if (true) break;

case 16:
this.state = 17;
;
if (true) break;

case 17:
// Every branch ends up here; this block adds the call-to-action button, attaches the ad and sets
// state -1 to finish.
this.state = -1;
;
_btaction = new anywheresoftware.b4a.objects.ButtonWrapper();
_btaction.Initialize(ba,"");
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// A solid fill with 3dip rounded corners used as the button background.
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (166),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_btaction.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_btaction.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_btaction.setText(BA.ObjectToCharSequence(_nativead.RunMethod("getCallToAction",(Object[]) anywheresoftware.b4a.keywords.Common.Null)));
// The button is placed from the root's bottom-right corner: x = width − 155dip, y = height −
// 50dip, size 150x40dip, leaving 5dip on the right and 10dip below; a 360x640-pixel root at
// density 1 puts it at 205,590.
_content.AddView((android.view.View)(_btaction.getObject()),(int) (parent._rootpanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (155))),(int) (parent._rootpanel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_nativeadview.RunMethod("setCallToActionView",new Object[]{(Object)(_btaction.getObject())});
// setNativeAd comes after every asset view has been set, so the view receiving the ad already has
// its headline, body, icon, media and button views.
_nativeadview.RunMethod("setNativeAd",new Object[]{(Object)(_nativead.getObject())});
// Only at this step is the assembled ad view attached to the root panel, filling its whole width
// and height.
parent._rootpanel.AddView((android.view.View)(_pnativeadview.getObject()),(int) (0),(int) (0),parent._rootpanel.getWidth(),parent._rootpanel.getHeight());
// Completes the wrapper returned by _loadnativead with True, which resumes any caller waiting on
// it.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));
return;
}
}
}
}
/**
 * Empty handler for the event named in the WaitFor; the loaded ad's arguments are read by the
 * resumed state machine in state 18 instead.
 */
public void  _unifiedadloaded_event(String _methodname,Object[] _args) throws Exception{
}
public String  _myevent_fire(int _value) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("133095681","Fire: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_value)),0);
return "";
}
/**
 * CallSubDelayed passes the event on to the stored target, whose NativeAd_AdOpened runs after the
 * current event has finished rather than inside this call.
 */
public String  _nativead_adopened() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,_eventstarget,"NativeAd_AdOpened");
return "";
}
/**
 * The error text comes from MyAdListener, which turns the LoadAdError into a string with
 * String.valueOf.
 */
public String  _nativead_failedtoreceivead(String _error) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_eventstarget,"NativeAd_FailedToReceiveAd",(Object)(_error));
return "";
}
public String  _nativead_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,_eventstarget,"NativeAd_ReceiveAd");
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so the called sub can read it while it runs.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "NATIVEAD_ADOPENED"))
	return _nativead_adopened();
if (BA.fastSubCompare(sub, "NATIVEAD_FAILEDTORECEIVEAD"))
	return _nativead_failedtoreceivead((String) args[0]);
if (BA.fastSubCompare(sub, "NATIVEAD_RECEIVEAD"))
	return _nativead_receivead();
// Any other name, including the closed, left-application and clicked events that MyAdListener
// raises, returns SubNotFound from this method.
return BA.SubDelegator.SubNotFound;
}

// Forwards AdMob listener callbacks to the target class as "<eventName>_..." events
public static class MyAdListener extends AdListener {
/**
 * Lowercased prefix for every raised event; with the ad name "NativeAd", onAdLoaded raises
 * "nativead_receivead", which callSub matches as NATIVEAD_RECEIVEAD.
 */
String eventName;
B4AClass target;
public MyAdListener(String eventName, B4AClass target) {
	// Lowercases with BA.cul so the event names come out the same however the caller spells the ad
	// name.
	this.eventName = eventName.toLowerCase(BA.cul);
	BA.Log("setting ad listener " + this.eventName);
	this.target = target;
}
@Override
public void onAdClosed() {
	// Each callback raises its event through raiseEventFromDifferentThread on the target's BA, not
	// by calling a sub directly from the SDK callback.
	target.getBA().raiseEventFromDifferentThread(null, null, 0, eventName + "_adclosed", false, null);
}
@Override
public void onAdFailedToLoad(LoadAdError error) {
	BA.Log("Native ad failed to load " + error);
	// The error is sent as its single string argument, matching the one String parameter of
	// _nativead_failedtoreceivead.
	target.getBA().raiseEventFromDifferentThread(null, null, 0, eventName + "_failedtoreceivead", false, new Object[]{String.valueOf(error)});
}
public void onAdLeftApplication() {
	target.getBA().raiseEventFromDifferentThread(null, null, 0, eventName + "_adleftapplication", false, null);
}
@Override
public void onAdLoaded() {
	target.getBA().raiseEventFromDifferentThread(null, null, 0, eventName + "_receivead", false, null);
}
@Override
public void onAdOpened() {
	target.getBA().raiseEventFromDifferentThread(null, null, 0, eventName + "_adopened", false, null);
}
@Override
public void onAdClicked() {
	target.getBA().raiseEventFromDifferentThread(null, null, 0, eventName + "_clicked", false, null);
}
}
}
