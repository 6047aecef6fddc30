/*
 * Wraps the Google Mobile Ads rewarded and rewarded-interstitial formats for a B4A class, holding
 * at most one loaded ad and raising ReceiveAd, FailedToReceiveAd, Rewarded and AdClosed subs on a
 * caller-chosen target. Initialize stores the settings and the context. LoadAd builds the nested
 * callback objects by reflection and starts FetchAd, which repeats the static load every ten
 * seconds until a loaded ad sits in the holder's ad field. Show gives that ad the full-screen
 * callback, shows it and clears the field. SDK callbacks come back through
 * raiseEventFromDifferentThread into the adreward_* and adclosed_event subs, whose resumable subs
 * hold back delivery until the ad is gone.
 */
package stickers.memetflix;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.lang.reflect.Method;
import java.util.HashMap;

public class arfrewardedad extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table, loaded once and shared by all instances; the first instance fills it from
     * its BA.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only on the first call, so calling Initialize again keeps the same BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.arfrewardedad");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either path runs class_globals, which resets every field to its default, so this must
        // happen before Initialize assigns anything.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.arfrewardedad.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public Object _eventtarget = null;
public String _eventname = "";
public anywheresoftware.b4j.object.JavaObject _adcontext = null;
public String _adunitid = "";
public anywheresoftware.b4j.object.JavaObject _adholder = null;
public anywheresoftware.b4j.object.JavaObject _fullscreencallback = null;
/**
 * Set only by Initialize; SetEventTarget does nothing while this is false.
 */
public boolean _initialized = false;
public boolean _useinterstitial = false;
public boolean _reloadonclose = false;
public boolean _nonpersonalizedads = false;
public dateutils _dateutils = null;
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
public stickers.memetflix.firebasemessaging _firebase = null;
public stickers.memetflix.navi _navi = null;
public stickers.memetflix.utilservices _utilservices = null;
public stickers.memetflix.httputils2service _httputils2service = null;
public stickers.memetflix.b4xcollections _b4xcollections = null;
public stickers.memetflix.xuiviewsutils _xuiviewsutils = null;

public boolean _isinitialized() throws Exception{
		return _initialized;
	}
/**
 * Must be the first call: innerInitialize resets every field through class_globals, so any
 * assignment made before it would be lost, and _adcontext only exists after it.
 */
public String  _initialize(BA ba,Object _eventtarget1,String _eventname1,boolean _interstitial,String _adunitid1,boolean _reloadonclose1,boolean _nonpersonalizedad) throws Exception{
innerInitialize(ba);
_initialized = __c.True;
_eventtarget = _eventtarget1;
_eventname = _eventname1;
_useinterstitial = _interstitial;
_adunitid = _adunitid1;
_reloadonclose = _reloadonclose1;
_nonpersonalizedads = _nonpersonalizedad;
_adcontext.InitializeContext(this.ba);
return "";
}
public boolean  _loadad() throws Exception{
// Returns false without loading when no ad unit id is set or an ad is already held, so a second
// LoadAd while an ad waits to be shown does nothing.
if ((_adunitid).equals("") || _isadloaded()) { 
if (true) return __c.False;};
// the callback classes are created by name through reflection
if (_useinterstitial) { 
// The class name is the application's package name plus the nested class name, so it resolves only
// while the package matches this class's package.
_adholder.InitializeNewInstance(__c.Application.getPackageName()+".arfrewardedad$MyRewardedInterstitialAdLoadCallback",(Object[])(__c.Null));
 }else {
_adholder.InitializeNewInstance(__c.Application.getPackageName()+".arfrewardedad$MyRewardedAdLoadCallback",(Object[])(__c.Null));
 };
// configure gives the callback this class's BA, so its raiseEventFromDifferentThread calls reach
// the adreward_* subs below.
_adholder.RunMethod("configure",new Object[]{(Object)(this)});
_fullscreencallback.InitializeNewInstance(__c.Application.getPackageName()+".arfrewardedad$MyFullScreenContentCallback",(Object[])(__c.Null));
_fullscreencallback.RunMethod("configure",new Object[]{(Object)(this)});
_fetchad();
// True only means loading has started; the outcome arrives later as an event.
if (true) return __c.True;
return false;
}
public String  _class_globals() throws Exception{
_eventtarget = new Object();
_eventname = "";
_adcontext = new anywheresoftware.b4j.object.JavaObject();
_adunitid = "";
_adholder = new anywheresoftware.b4j.object.JavaObject();
_fullscreencallback = new anywheresoftware.b4j.object.JavaObject();
_initialized = false;
_useinterstitial = false;
_reloadonclose = false;
_nonpersonalizedads = false;
return "";
}
/**
 * Points events at a new target and rebinds the ad context to the current BA.
 */
public String  _seteventtarget(Object _target) throws Exception{
if (__c.Not(_isinitialized())) { 
__c.LogImpl("127459586","call initialize first",0);
if (true) return "";
 };
_eventtarget = _target;
_adcontext.InitializeContext(ba);
return "";
}
public String  _show() throws Exception{
anywheresoftware.b4j.object.JavaObject _ad = null;
try { 
if (_adholder.IsInitialized()==__c.False) { 
if (true) return "";};
// Does nothing while a full-screen ad is already on screen, as tracked by the callback's
// isShowingAd flag.
if ((_fullscreencallback.GetField("isShowingAd")).equals(__c.True)) { 
if (true) return "";};
_ad = new anywheresoftware.b4j.object.JavaObject();
// ad is null before a load succeeds and after an earlier Show, which leads to the nothing-to-show
// branch.
_ad.setObject((java.lang.Object)(_adholder.GetField("ad")));
if (_ad.IsInitialized()) { 
_ad.RunMethod("setFullScreenContentCallback",new Object[]{_fullscreencallback.getObject()});
_adholder.RunMethod("show",(Object[])(__c.Null));
// Clearing the field makes IsAdLoaded false and lets LoadAd or a reload on close fetch a fresh ad,
// so each ad is shown at most once.
_adholder.SetField("ad",__c.Null);
 }else {
__c.LogImpl("127787275","nothing to show",0);
 };
 } 
       catch (Exception e9) {
			// Reflection or SDK failures are logged rather than passed to the caller.
			ba.setLastException(e9);
__c.LogImpl("127787278",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return "";
}

public void _fetchad() throws Exception{
// The resumable sub returns at its first Sleep, so the caller is not blocked by the retry loop.
new ResumableSub_FetchAd(this).resume(ba, null);
}

public static class ResumableSub_FetchAd extends BA.ResumableSub {
public ResumableSub_FetchAd(stickers.memetflix.arfrewardedad parent) {
this.parent = parent;
}
stickers.memetflix.arfrewardedad parent;
/**
 * Static accessor for the chosen ad class, because load is a static method.
 */
anywheresoftware.b4j.object.JavaObject _rad = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // Each Sleep stores the next state and returns; when the timer ends, resume runs again
        // from that state.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_rad = new anywheresoftware.b4j.object.JavaObject();
if (true) break;

case 1:
this.state = 6;
if (parent._useinterstitial) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_rad.InitializeStatic("com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd");
 if (true) break;

case 5:
this.state = 6;
_rad.InitializeStatic("com.google.android.gms.ads.rewarded.RewardedAd");
 if (true) break;

case 6:
// keep trying until an ad is held, then leave the loop
this.state = 15;
if (true) this.state = 8;
if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 14;
// The holder's ad field only becomes non-null in onAdLoaded, and that ends the loop.
if (parent._adholder.GetField("ad")==parent.__c.Null) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
// Arguments are context, ad unit id, request, and the holder itself as load callback; this repeats
// every ten seconds while no ad is held, for example after a failed load.
_rad.RunMethod("load",new Object[]{(Object)(parent._adcontext.getObject()),(Object)(parent._adunitid),(Object)(parent._buildadrequest()),(Object)(parent._adholder.getObject())});
 if (true) break;

case 13:
this.state = 14;
// An ad is held, so the loop ends through state 15.
this.state = 15;
if (true) break;

case 14:
this.state = 6;
// Waits 10000 ms, then state 16 goes back to the check at state 6.
parent.__c.Sleep(parent.getActivityBA(),this,10000);
this.state = 16;
return;

case 15:
this.state = -1;
if (true) break;

case 16:
this.state = 6;
if (true) break;
}
}
}
}
public static class ResumableSub_AdClosed_Event extends BA.ResumableSub {
public ResumableSub_AdClosed_Event(stickers.memetflix.arfrewardedad parent) {
this.parent = parent;
}
stickers.memetflix.arfrewardedad parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// With reload on close, waits one second and starts a new fetch before raising AdClosed.
if (parent._reloadonclose) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.__c.Sleep(parent.getActivityBA(),this,1000);
this.state = 10;
return;

case 10:
this.state = 4;
parent._fetchad();
if (true) break;

case 4:
this.state = 9;
// Ends quietly when the target has no <eventname>_AdClosed sub.
if (parent.__c.Not(parent.__c.SubExists(ba,parent._eventtarget,(parent._eventname+"_AdClosed")))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
return;

case 9:
this.state = -1;
// A further 100 ms pause comes before the target's AdClosed sub is called.
parent.__c.Sleep(parent.getActivityBA(),this,100);
this.state = 11;
return;

case 11:
this.state = -1;
parent.__c.CallSubNew(ba,parent._eventtarget,(parent._eventname+"_AdClosed"));
if (true) break;

            }
        }
    }
}
public static class ResumableSub_AdReward_Event extends BA.ResumableSub {
/**
 * _rewarditem is the SDK's RewardItem, read by reflection below.
 */
public ResumableSub_AdReward_Event(stickers.memetflix.arfrewardedad parent,Object _rewarditem) {
this.parent = parent;
this._rewarditem = _rewarditem;
}
stickers.memetflix.arfrewardedad parent;
Object _rewarditem;
JavaObject _reward = null;
int _amount = 0;
String _rewardtype = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// The reward is dropped when the target has no <eventname>_Rewarded sub.
if (parent.__c.Not(parent.__c.SubExists(ba,parent._eventtarget,(parent._eventname+"_Rewarded")))) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
_reward = new JavaObject();
_reward.setObject((java.lang.Object)(_rewarditem));
// Amount and type are read at once, before any waiting.
_amount = (int)(BA.ObjectToNumber(_reward.RunMethod("getAmount",(Object[])(parent.__c.Null))));
_rewardtype = BA.ObjectToString(_reward.RunMethod("getType",(Object[])(parent.__c.Null)));
 if (true) break;

case 7:
// wait while the ad is still on screen
this.state = 10;
// Checked every 100 ms; onAdDismissedFullScreenContent clears the flag, so Rewarded runs only
// after the ad is dismissed.
Object _showing = parent._fullscreencallback.GetField("isShowingAd");
if ((_showing).equals((Object)(parent.__c.True))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 7;
parent.__c.Sleep(parent.getActivityBA(),this,100);
this.state = 11;
return;

case 10:
this.state = -1;
parent.__c.Sleep(parent.getActivityBA(),this,100);
this.state = 12;
return;

case 11:
this.state = 7;
if (true) break;

case 12:
this.state = -1;
// The sub gets the reward type first, then the amount, for example "coins" and 10.
parent.__c.CallSubNew2(ba,parent._eventtarget,(parent._eventname+"_Rewarded"),(Object)(new Object[]{_rewardtype,_amount}));
if (true) break;

            }
        }
    }
}
public void  _adclosed_event() throws Exception{
new ResumableSub_AdClosed_Event(this).resume(ba, null);
}
public boolean  _isadloaded() throws Exception{
Object _ad = null;
try { 
_ad = _adholder.GetField("ad");
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
if (true) return __c.False;
 };
// Any exception from GetField counts as no ad loaded.
return _ad!= null;
}
public Object  _buildadrequest() throws Exception{
AdViewWrapper.AdRequestBuilderWrapper _adbuilder = null;
JavaObject _req = null;
_adbuilder = new AdViewWrapper.AdRequestBuilderWrapper();
_adbuilder.Initialize();
// Asks for non-personalized ads when Initialize was given true for it.
if (_nonpersonalizedads) { 
_adbuilder.NonPersonalizedAds();
 };
// The native builder is wrapped in a JavaObject so build can be called by reflection, giving the
// AdRequest passed to load.
_req = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _adbuilder.getObject());
if (true) return _req.RunMethod("build",(Object[])(__c.Null));
return null;
}
public void  _adreward_event(Object _rewarditem) throws Exception{
new ResumableSub_AdReward_Event(this,_rewarditem).resume(ba, null);
}
/**
 * Raised from onAdFailedToLoad with the error text as its only argument.
 */
public String  _adreward_failed(String _error) throws Exception{
__c.CallSubNew2(ba,_eventtarget,_eventname+"_FailedToReceiveAd",(Object)(_error));
return "";
}
public String  _adreward_receivead() throws Exception{
__c.CallSubNew(ba,_eventtarget,_eventname+"_ReceiveAd");
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Show is the only sub that can be called by name; any other name returns SubNotFound.
if (BA.fastSubCompare(sub, "SHOW"))
	return _show();
return BA.SubDelegator.SubNotFound;
}

public static class MyRewardedAdLoadCallback extends RewardedAdLoadCallback {
/**
 * Read by the outer class as the holder's ad field; set in onAdLoaded and cleared by Show.
 */
public RewardedAd ad;
private BA ba;

public void configure(B4AClass bac) {
ba = bac.getBA();
}

@Override
public void onAdFailedToLoad(LoadAdError e) {
// Event names are the outer class's lowercase sub names, so this call and the one in onAdLoaded
// reach _adreward_failed and _adreward_receivead.
ba.raiseEventFromDifferentThread(null, null, 0, "adreward_failed", false, new Object[]{String.valueOf(e)});
BA.Log("Failed to load RewardedAd: " + e);
}

@Override
public void onAdLoaded(RewardedAd ad) {
ba.raiseEventFromDifferentThread(null, null, 0, "adreward_receivead", false, null);
BA.Log("RewardedAd received");
this.ad = ad;
}

public void show() {
// Shows on the BA's activity; the reward listener passes the RewardItem on to _adreward_event.
ad.show(ba.activity, new OnUserEarnedRewardListener() {
@Override
public void onUserEarnedReward(RewardItem item) {
BA.Log("User earned reward");
ba.raiseEventFromDifferentThread(this, null, 0, "adreward_event", false, new Object[]{item});
}
});
}
}

public static class MyRewardedInterstitialAdLoadCallback extends RewardedInterstitialAdLoadCallback {
public RewardedInterstitialAd ad;
private BA ba;

public void configure(B4AClass bac) {
ba = bac.getBA();
}

public void show() {
ad.show(ba.activity, new OnUserEarnedRewardListener() {
@Override
public void onUserEarnedReward(RewardItem item) {
BA.Log("User earned reward");
ba.raiseEventFromDifferentThread(this, null, 0, "adreward_event", false, new Object[]{item});
}
});
}

@Override
public void onAdFailedToLoad(LoadAdError e) {
// Only logs, so with the interstitial format FailedToReceiveAd is not raised and FetchAd retries.
BA.Log("Failed to load RewardedInterstitialAd: " + e);
}

@Override
public void onAdLoaded(RewardedInterstitialAd ad) {
// Logs without raising ReceiveAd; storing the ad is what ends FetchAd's loop.
BA.Log("RewardedInterstitialAd received");
this.ad = ad;
}
}

public static class MyFullScreenContentCallback extends FullScreenContentCallback {
private BA ba;
/**
 * Read by Show and by the reward wait loop to tell whether the ad is on screen.
 */
public boolean isShowingAd;

public void configure(B4AClass bac) {
ba = bac.getBA();
}

@Override
public void onAdDismissedFullScreenContent() {
isShowingAd = false;
BA.Log("full screen content dismissed");
// Leads to _adclosed_event, which may reload and then raises AdClosed.
ba.raiseEventFromDifferentThread(this, null, 0, "adclosed_event", false, null);
}

@Override
public void onAdShowedFullScreenContent() {
isShowingAd = true;
}

@Override
public void onAdFailedToShowFullScreenContent(AdError e) {}
}
}
