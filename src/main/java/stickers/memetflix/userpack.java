package stickers.memetflix;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

public class userpack extends Activity implements B4AActivity{
	public static boolean _animated;
	public static String _adflag = "";
	public static userpack mostCurrent;
    public static BA processBA;
	ActivityWrapper _activity;
	BA activityBA;
	public B4XViewWrapper.XUI _xui = null;
	public main mainModule = null;
	public starter _starter = null;
	public utils _utils = null;

/**
 * Returning true consumes the key event; false lets the activity handle it as usual. Back is
 * consumed only while the dialog is initialized and ready.
 */
public static boolean _activity_keypress(int KeyCode) throws Exception{
		if (mostCurrent._dialog.IsInitialized() && mostCurrent._dialog.isReady()) {
			if (KeyCode==KeyCodes.KEYCODE_BACK) {
				//dismiss and consume event if back pressed and dialog visible
				mostCurrent._dialog.close(Common.DialogResponse.CANCEL);
			return true;
			}
		// Keys other than back pass through even while the dialog is showing.
		return false;
		}
		else if ((KeyCode==KeyCodes.KEYCODE_BACK)) {
			//allow normal handling when dialog not visible
			return false;
		}
		return false;
	}
	public static void _addstickerpack(String stickerPackName) throws Exception{
// Starts the resumable sub and returns at its first wait, so callers do not wait for the pack to
// be added.
new ResumableSub_addStickerPack(null, stickerPackName).resume(processBA, null);
	}
	public static void _addtopackbutton_click() throws Exception{
new ResumableSub_AddToPackButton_Click(null).resume(processBA, null);
		
	}
public static String  _addtowhatsapp_click() throws Exception{
// Always adds the default pack, whatever pack is being viewed.
_addstickerpack(main._defaultpackname);
return "";
}
public static String  _animatedlbl_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Sticker animado"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _backbtn_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _closelbl_click() throws Exception{
mostCurrent._dialog.close(anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL);
return "";
}
public static String  _deletebtn_click() throws Exception{
// The dialog is closed first, so it is dismissed even if the deletion below throws.
mostCurrent._dialog.close(anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL);
try {
utils._deletestickerfrompack(mostCurrent.activityBA,BA.NumberToString(_selectedindex),main._defaultpackname);
// Saving right after the delete keeps the stored packs in step with the in-memory change.
starter.packStore.SaveAllStickerPacks(processBA);
 } 
       catch (Exception e12) {
			// Recording the exception here is what lets LastException on the next line report this
			// error.
			processBA.setLastException(e12);Common.ToastMessageShow(BA.ObjectToCharSequence("Ocurrió un error!, intenta de nuevo."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("110223626",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
// rebuild the activity so the pack content reflects the deletion
mostCurrent._activity.RemoveAllViews();
// Runs whether or not the delete succeeded, so the rebuilt screen shows whatever state the packs
// are in.
_activity_create(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// reads the static processBA field of this activity's class by reflection ("class " prefix stripped)
public static Object  getProcessBaField() throws Exception {
	 JavaObject js = new JavaObject();
	// "class " is six characters, so "class stickers.memetflix.userpack" becomes
	// "stickers.memetflix.userpack".
	js.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
	return js.GetField("processBA");
}
/**
 * Resets every view reference and state flag; the selected index and page index go back to 0.
 */
public static String  _globals() throws Exception{
mostCurrent._addtowhatsapp = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._rp = new anywheresoftware.b4a.objects.RuntimePermissions();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
mostCurrent._interstitialad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper();
mostCurrent._adview = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._backbtn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._imgpreview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._panelimgpreview = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._packlblauthor = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._packnamelbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._packcontentpnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._gridview = new grid();
_pageindex = 0;
mostCurrent._packlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._confirmdialog = new b4xdialog();
_loaded = false;
mostCurrent._activityview = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._animatedlbl = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._freepackscombo = new b4xcombobox();
mostCurrent._addtopacklbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._addtopackbutton = new anywheresoftware.b4a.objects.LabelWrapper();
_selectedindex = 0;
mostCurrent._confirmdialog = new b4xdialog();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._activityview = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._sharebtn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._deletebtn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._infopnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._animpreview = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._sizelbl = new anywheresoftware.b4a.objects.LabelWrapper();
_showinginfo = false;
mostCurrent._trayimagepreview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._animpacklbl = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._setastraybtn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._listavailablebtn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._availloadingindicator = new b4xloadingindicator();
_animated = false;
// Copies the starter's flag at this moment; later changes to it are not seen until this runs
// again.
_adflag = starter._adflag;
mostCurrent._titlebarpnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._dialog = new b4xdialog();
mostCurrent._closelbl = new anywheresoftware.b4a.objects.LabelWrapper();
_closing = false;
mostCurrent._addpanel = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
}
