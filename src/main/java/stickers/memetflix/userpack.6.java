package stickers.memetflix;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.ref.WeakReference;

/**
 * Activity for a user sticker pack. The static mostCurrent points at the live instance, and the
 * resumable subs and runnables below reach the views through it.
 */
public class userpack extends Activity implements B4AActivity{
	public static userpack mostCurrent;
	static boolean afterFirstLayout;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
public ButtonWrapper _addtowhatsapp = null;
public ButtonWrapper _backbtn = null;
public LabelWrapper _packlblauthor = null;
public LabelWrapper _packnamelbl = null;
public PanelWrapper _packcontentpnl = null;
public B4XViewWrapper activityView = null;
public ImageViewWrapper _trayimagepreview = null;
public static boolean animated = false;
public static String adFlag = "";
public ButtonWrapper _animpacklbl = null;
public PanelWrapper _titlebarpnl = null;
public PanelWrapper _addpanel = null;
public main mainModule;
public starter starterModule;
public utils utilsModule;
/**
 * State machine for adding a pack. Each return pauses until WaitFor or Sleep resumes it with
 * result, and each state sets the next one before acting.
 */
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
// More than 2 means at least 3 stickers, which matches the message shown in state 27.
if (parent.mostCurrent.starterModule.stickerCommander.getAllStickers(parent.processBA,_id).getSize()>2) { 
state = 3;
}else {
state = 27;
}if (true) break;

case 3:
//C
state = 4;
// The pack data must finish loading before WhatsApp is queried. The boolean it reports is read in
// state 29.
Common.WaitFor("complete", userpack.processBA, this, userpack.loadPackData());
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
// This launch intent only probes whether the app is present. State 4 treats an uninitialized
// intent as not installed, and state 6 replaces it.
_in = parent.mostCurrent.packageManager.GetApplicationIntent("com.whatsapp");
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
_in.Initialize("com.whatsapp.intent.action.ENABLE_STICKER_PACK","");
_in.PutExtra("sticker_pack_id",_id);
// The authority is built from this app's package name, so it follows any package rename.
_in.PutExtra("sticker_pack_authority",(Object)(Common.Application.getPackageName()+".stickercontentprovider"));
_title = parent.mostCurrent.starterModule.stickerCommander.GetStickerPackName(parent.processBA,_id);
_in.PutExtra("sticker_pack_name",(Object)(_title));
// grant read URI permission
_in.setFlags(1);
userpack.launchIntent(_in);
if (true) break;

case 8:
//C
this.state = 9;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// Fallback for the Business variant, tried only when the regular app was not found.
_in = parent.mostCurrent.packageManager.GetApplicationIntent("com.whatsapp.w4b");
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
_title = parent.mostCurrent.starterModule.stickerCommander.GetStickerPackName(parent.processBA,_id);
_in.PutExtra("sticker_pack_name",(Object)(_title));
// grant read URI permission
_in.setFlags(1);
userpack.launchIntent(_in);
if (true) break;

case 13:
//C
this.state = 14;
Common.LogImpl("19109540","No hay WA",0);
// Keeps the result non-positive if the dialog result is never cast, so the store is not opened by
// default.
_result = 0;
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
// Only the positive button opens the store. Cancel and dismissal end the sub.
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
// The catch target is armed before StartActivity, so a device with no store lands in state 21
// instead of throwing.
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
// Disarmed again so that later exceptions propagate to the caller.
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
        // A catchState of 0 means no handler is active. Otherwise the sub jumps to the handler and
        // records the exception for LastException.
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
        switch (state) {
            case -1:
                return;

case 0:
//C
this.state = 1;
parent.mostCurrent._activity.LoadLayout("packviewUser",parent.mostCurrent.activityBA);
// Yielding once lets the loaded layout settle before its views are styled.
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
// States 1 and 3 do nothing. The branch that matters is state 4.
if (userpack.adFlag.equals("0")) { 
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
if (!userpack.adFlag.equals("0")) { 
this.state = 6;
}else if (userpack.adFlag.equals("0")) { 
this.state = 8;
}
break;

case 6:
//C
this.state = 9;
userpack.setupExtraLayout();
break;

case 8:
//C
this.state = 9;
// let the content panel fill the space between the title bar and the add panel
parent.mostCurrent._packcontentpnl.setTop(parent.mostCurrent._titlebarpnl.getHeight()+Common.DipToCurrent(10));
// Height is 100%y minus both bars. For example, on 800 px with a 100 px title bar and a 150 px add
// panel, the height is 550 and the add panel top is 650.
parent.mostCurrent._packcontentpnl.setHeight(Common.PerYToCurrent(100.0F,parent.mostCurrent.activityBA)-parent.mostCurrent._titlebarpnl.getHeight()-parent.mostCurrent._addpanel.getHeight());
parent.mostCurrent._addpanel.setTop(parent.mostCurrent._packcontentpnl.getHeight()+parent.mostCurrent._titlebarpnl.getHeight());
break;

case 9:
//C
this.state = -1;
utils.styleButton(parent.mostCurrent.activityBA,parent.mostCurrent._addtowhatsapp);
parent.mostCurrent.activityView = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.mostCurrent._activity.getObject());
parent.mostCurrent.viewOverlay._initialize(parent.mostCurrent.activityBA,parent.mostCurrent.activityView);
// Must be set before refreshPackView, which runs next.
userpack.animated = starter.stickerCommander.isAnimated(userpack.processBA,main.selectedPackId);
Common.LogImpl("18716317","Is animated: "+BA.ObjectToString(starter.stickerCommander.isAnimated(userpack.processBA,main.selectedPackId)),0);
userpack.refreshPackView();
Common.Sleep(parent.mostCurrent.activityBA,this,1);
this.state = 11;
return;
case 11:
//C
this.state = -1;
// Text colors are applied only after the pack contents report complete.
Common.WaitFor("complete", userpack.processBA, this, userpack.loadPackContents());
this.state = 12;
return;
case 12:
//C
this.state = -1;
_ok = (Boolean) result[0];
utils.setBarColor(parent.mostCurrent.activityBA,-5898240);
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
private static class ResumeMessage implements Runnable {
    /**
     * A weak reference so that a queued resume does not keep a finished activity alive.
     */
    private final WeakReference<Activity> activity;

	public ResumeMessage(Activity activity) {
	    this.activity = new WeakReference<Activity>(activity);
	}

	public void run() {
	    // The resume is dropped if another instance became current while this one was queued.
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
        // A null or true reply from the keypress event consumes the key. Only a false reply lets
        // Back close the activity.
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
/**
 * Runs at most once per process because afterFirstLayout is static.
 */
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
        // Pins the layout params to the first measured size, so later measurements keep that size.
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}
}
