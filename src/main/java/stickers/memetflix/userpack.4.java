package stickers.memetflix;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class userpack extends Activity implements B4AActivity{
	public static userpack mostCurrent;
	public static BA processBA;
    BA activityBA;
public B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _packnamelbl = null;
public stickers.memetflix.main _main = null;
public stickers.memetflix.starter _starter = null;

/**
 * Coroutine for renaming the pack: each case is one step, and "break" loops back to the switch to
 * run the step in state. State -1 ends it.
 */
public static class ResumableSub_PackNameLbl_Click extends BA.ResumableSub {
public ResumableSub_PackNameLbl_Click(stickers.memetflix.userpack parent) {
this.parent = parent;
}
stickers.memetflix.userpack parent;
stickers.memetflix.b4xinputtemplate _inputtemplate = null;
String _title = "";
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
case 1:
this.state = 16;
// The rename dialog opens only while a rename is pending. Otherwise the click is only logged.
if (parent._renamepending) { 
this.state = 3;
}else {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
_inputtemplate = new stickers.memetflix.b4xinputtemplate();
parent.mostCurrent._dialog._overlayColor = Common.Colors.White;
// With both auto-dismiss and dismiss-on-touch off, the dialog closes only through its buttons.
parent.mostCurrent._dialog._autodismiss = false;
parent.mostCurrent._dialog._titlecolor = Common.Colors.DarkGray;
parent.mostCurrent._dialog._radius = 2;
parent.mostCurrent._dialog._dividercolor = Common.Colors.Gray;
parent.mostCurrent._dialog._borderwidth = Common.DipToCurrent(3);
parent.mostCurrent._dialog._panelcolor = -9633792;
parent.mostCurrent._dialog._buttontextcolor = Common.Colors.White;
parent.mostCurrent._dialog._minwidth = Common.DipToCurrent(50);
parent.mostCurrent._dialog._buttonscolor = Common.Colors.White;
parent.mostCurrent._dialog._dismissontouch = false;
parent.mostCurrent._dialog._dialogcolor = -9633792;
_inputtemplate._initialize(parent.mostCurrent.activityBA);
_inputtemplate._lbltitle.setText(BA.ObjectToCharSequence("RENOMBRAR"));
_inputtemplate._lbltitle.setTextColor(-9633792);
Common.LogImpl("110027035", parent.mostCurrent._packnamelbl.getText()+" : "+_inputtemplate._text, 0);
_inputtemplate._textfield1.setTextColor(Common.Colors.DarkGray);
_inputtemplate._text = "";
// strip the edit icon and carriage returns from the shown pack name
_title = parent.mostCurrent._packnamelbl.getText().replace("\ue3c9","");
_title = _title.replace(BA.ObjectToString(Common.Chr(13)),"");
_inputtemplate._text = _title.trim();
_sf = parent.mostCurrent._dialog.showAsync(_inputtemplate,"OK","","CANCELAR");
// Suspends until the dialog raises "complete". The return below hands control back, and resume
// re-enters at case 17 with the response in result[0].
Common.WaitFor("complete", processBA, this, _sf);
this.state = 17;
return;
case 17:
this.state = 4;
_result = (int) result[0];
if (true) break;

case 4:
this.state = 13;
// Only OK applies the name. Cancel or any other response skips to the end with nothing changed.
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 6;
} if (true) break;

case 6:
this.state = 7;
Common.LogImpl("110027049", _inputtemplate._text, 0);
if (true) break;

case 7:
this.state = 12;
// An empty name is refused with a message, and the stored name and label stay as they were.
if ((_inputtemplate._text).equals("") == false) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// The name is set in the commander before saving all packs, so the save and the reload both see
// the new name.
parent.mostCurrent._starter._commander.SetStickerPackName(processBA,parent.mostCurrent._main._packidentifier,_inputtemplate._text);
parent.mostCurrent._packnamelbl.setText(BA.ObjectToCharSequence(_inputtemplate._text));
parent.mostCurrent._starter._commander.SaveAllStickerPacks(processBA);
_reloadpack();
 if (true) break;

case 11:
this.state = 12;
Common.MsgboxAsync(BA.ObjectToCharSequence("El nombre del pack no puede estar vacío."),BA.ObjectToCharSequence("Error"),processBA);
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 16;
if (true) break;

case 15:
this.state = 16;
Common.LogImpl("110027060", "Userpack False", 0);
 if (true) break;

case 16:
this.state = -1;
if (true) break;
}
}
}
}

public static class ResumableSub_LoadPack extends BA.ResumableSub {
BA.IterableList filesGroup;
BA.IterableList pfilesGroup;
int filesGroupLen;
int pfilesGroupLen;
int filesIndex;
int pfilesIndex;
List _files = null;
List _pfiles = null;
Object _fn = null;
Object _pfile = null;
CSBuilder _cs = null;
stickers.memetflix.userpack parent;

public ResumableSub_LoadPack(stickers.memetflix.userpack parent) {
this.parent = parent;
}
}
}
