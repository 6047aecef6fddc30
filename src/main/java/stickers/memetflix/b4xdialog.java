/*
 * Builds the overlay and the dialog panel anew on every show, attaches them to the parent and
 * suspends until a close. A fresh token object links the two ends. Show waits for dialog_closed
 * with the token as sender, and close clears the token, removes the overlay and raises that event
 * with the response. Button and overlay clicks call close. Only one dialog is shown at a time, and
 * isReady and resize act only while a token exists. Style fields are read while building, so a
 * change takes effect from the next show.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A dialog drawn over a parent view: a dimmed overlay covering the parent, a panel in the middle
 * holding the content, and a row of up to three buttons (Cancel, No, Yes from left to right).
 * Showing returns a resumable sub that completes with the DialogResponse of the button or close
 * call that ended it: POSITIVE -1, NEGATIVE -2, CANCEL -3.
 */
public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.b4xdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.b4xdialog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Wrapped as a panel to receive the overlay, so it must be a view group; its width and height size
 * the overlay.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _mparent = null;
/**
 * Overlay of the current showing; close removes it, and the dialog panel and content go with it.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _background = null;
/**
 * Dialog panel inside the overlay, placed by resize.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _base = null;
/**
 * Set only by showAsync and cleared by every close.
 */
public stickers.memetflix.b4xinputtemplate _template = null;
/**
 * Non-null exactly while a dialog is shown. Each show makes a new object, so a dialog_closed event
 * from an earlier showing never resumes a later wait.
 */
public Object _token = null;
public int _overlaycolor = 0;
public boolean _putattop = false;
public boolean _blurbackground = false;
public int _backgroundcolor = 0;
public int _dialogcolor = 0;
public int _borderwidth = 0;
public int _bordercornersradius = 0;
public int _titlebarheight = 0;
public int _titlecolor = 0;
public int _dividercolor = 0;
public int _panelcolor = 0;
/**
 * Zero or less hides every button, along with the divider and the bar.
 */
public int _buttonsheight = 0;
public int _buttonscolor = 0;
public int _buttontextcolor = 0;
public int _radius = 0;
/**
 * Smallest button width, in pixels.
 */
public int _minwidth = 0;
/**
 * Fade-in length in ms; a negative value counts as 0.
 */
public int _animationduration = 0;
public boolean _autodismiss = false;
public boolean _dismissontouch = false;
/**
 * The parent is the view the overlay covers, usually the activity.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _parent) throws Exception{
innerInitialize(_ba);
_mparent = _parent;
return "";
}
/**
 * Shown from the moment a show call builds the dialog until a close call ends it.
 */
public boolean  isReady() throws Exception{
return _token!=null;
}
/**
 * Runs the coroutine's first step at once, so the dialog is on screen when this returns; the
 * caller waits on the returned wrapper for the response. The content's width and height must be
 * set beforehand, because the layout reads them.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _showcustom(anywheresoftware.b4a.objects.B4XViewWrapper _vcontent,Object _yes,Object _no,Object _cancel) throws Exception{
ResumableSub_ShowCustom rsub = new ResumableSub_ShowCustom(this,_vcontent,_yes,_no,_cancel);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Coroutine of a shown dialog: case 0 builds and shows it, case 1 runs when a close call raises
 * dialog_closed for this showing, and hands the response to whoever waits.
 */
public static class ResumableSub_ShowCustom extends BA.ResumableSub {
public ResumableSub_ShowCustom(stickers.memetflix.b4xdialog parent,anywheresoftware.b4a.objects.B4XViewWrapper _vcontent,Object _yes,Object _no,Object _cancel) {
this.parent = parent;
this._vcontent = _vcontent;
this._yes = _yes;
this._no = _no;
this._cancel = _cancel;
}
stickers.memetflix.b4xdialog parent;
anywheresoftware.b4a.objects.B4XViewWrapper _vcontent;
Object _yes;
Object _no;
Object _cancel;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.PanelWrapper _bar = null;
/**
 * Slots 0, 1 and 2 hold Cancel, No and Yes; a slot stays null when its button is skipped.
 */
anywheresoftware.b4a.objects.LabelWrapper[] _btns = null;
int[] _widths = null;
Object[] _texts = null;
/**
 * The response for each slot, stored as that button's tag.
 */
int[] _results = null;
int _width = 0;
int _height = 0;
int _buttonswidth = 0;
int _x = 0;
int _i = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and returns, so the loop runs one case per resume.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = -1;
// A second show replaces the first one, which completes with CANCEL.
if (parent.isReady()) { 
// Closing raises dialog_closed with the old token, which completes the earlier wait; the fields
// are rebuilt only after that.
parent._close(anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);};
_texts = new Object[]{_cancel,_no,_yes};
_results = new int[]{anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL,anywheresoftware.b4a.keywords.constants.DialogResponse.NEGATIVE,anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE};
// the overlay: a click on it is a click outside the dialog
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
// The background prefix routes overlay clicks to _background_click.
_pnl.Initialize(ba,"background");
parent._background = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _pnl.getObject());
_pnl.setColor(parent._overlaycolor);
// the dialog panel: the content, then a divider and the buttons bar; a tap on it stays on it
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(ba,"");
((android.view.View)(_pnl.getObject())).setClickable(true);
parent._base = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _pnl.getObject());
parent._base.SetColorAndBorder(parent._backgroundcolor,parent._borderwidth,parent._dialogcolor,parent._bordercornersradius);
// a button is as wide as its text plus 16 dip each side, and at least MinWidth
_btns = new anywheresoftware.b4a.objects.LabelWrapper[3];
_widths = new int[3];
_buttonswidth = 0;
for (_i = 0; _i <= 2; _i++) {
// A button is skipped when its text is empty, and every button is skipped when ButtonsHeight is 0
// or less; a skipped button's width stays 0.
if ((BA.ObjectToString(_texts[_i])).equals("") || parent._buttonsheight<=0) { 
continue;};
_btns[_i] = new anywheresoftware.b4a.objects.LabelWrapper();
// The button prefix routes clicks to _button_click, which closes with the tag set on the next
// line.
_btns[_i].Initialize(ba,"button");
_btns[_i].setTag((Object)(_results[_i]));
_btns[_i].setText(BA.ObjectToCharSequence(_texts[_i]));
_btns[_i].setTextColor(parent._buttontextcolor);
_btns[_i].setTextSize((float) (15));
_btns[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _btns[_i].getObject())).SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),parent._buttonscolor,parent._radius);
// At density 2, text measuring 40 px plus 64 px of padding gives 104, which is raised to
// MinWidth's 140 px.
_widths[_i] = (int) (Math.max(parent._minwidth,((android.widget.TextView)(_btns[_i].getObject())).getPaint().measureText(BA.ObjectToString(_texts[_i]))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32))));
// Each button adds its width plus a 5 dip gap: two 140 px buttons at density 2 total 140+10+140+10
// = 300.
_buttonswidth = (int) (_buttonswidth+_widths[_i]+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
}
// One more 5 dip is added, so buttons totalling 300 need 310; content 500 wide gives a width of
// 500.
_width = (int) (Math.max(_vcontent.getWidth(),_buttonswidth+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
_height = _vcontent.getHeight();
// The content is centred across the width: 200 wide in a 310 dialog sits at left 55.
_pnl.AddView((android.view.View)(_vcontent.getObject()),(int) ((_width-_vcontent.getWidth())/(double)2),(int) (0),_vcontent.getWidth(),_vcontent.getHeight());
// no divider and no buttons bar when no button shows
if (_buttonswidth>0) { 
_bar = new anywheresoftware.b4a.objects.PanelWrapper();
_bar.Initialize(ba,"");
_bar.setColor(parent._dividercolor);
// A 1 dip divider in DividerColor sits right under the content.
_pnl.AddView((android.view.View)(_bar.getObject()),(int) (0),_height,_width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_height = (int) (_height+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_bar = new anywheresoftware.b4a.objects.PanelWrapper();
_bar.Initialize(ba,"");
_bar.setColor(parent._panelcolor);
_pnl.AddView((android.view.View)(_bar.getObject()),(int) (0),_height,_width,parent._buttonsheight);
// the buttons keep to the right: Cancel, No, Yes
_x = (int) (_width-_buttonswidth);
for (_i = 0; _i <= 2; _i++) {
if (_btns[_i]==null) { 
continue;};
// Each button is inset 5 dip from the bar's top and is 10 dip shorter than the bar, which centres
// it; Max keeps the height at 0 when ButtonsHeight is under 10 dip.
_bar.AddView((android.view.View)(_btns[_i].getObject()),_x,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),_widths[_i],(int) (Math.max(0,parent._buttonsheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)))));
_x = (int) (_x+_widths[_i]+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
}
// Total height is the content plus 1 dip plus ButtonsHeight.
_height = (int) (_height+parent._buttonsheight);
 };
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), parent._background.getObject());
// Placed at 0,0 here; resize moves it to the middle.
_pnl.AddView((android.view.View)(parent._base.getObject()),(int) (0),(int) (0),_width,_height);
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), parent._mparent.getObject());
_pnl.AddView((android.view.View)(parent._background.getObject()),(int) (0),(int) (0),parent._mparent.getWidth(),parent._mparent.getHeight());
((android.view.View)(parent._background.getObject())).bringToFront();
// The token is set before resize, which does nothing without it.
parent._token = new Object();
parent._resize(parent._mparent.getWidth(),parent._mparent.getHeight());
// fades in over AnimationDuration ms
((android.view.View)(parent._background.getObject())).setAlpha(0f);
((android.view.View)(parent._background.getObject())).animate().alpha(1f).setDuration((long) (Math.max(0,parent._animationduration)));
// Waits for a dialog_closed event whose sender is this token; the event's argument comes back in
// result at state 1.
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_closed", ba, this, parent._token);
this.state = 1;
return;
case 1:
//C
this.state = -1;
// The single event argument is the response that _close passed.
_result = (int) (BA.ObjectToNumber(result[0]));
// Completes the wrapper that _showcustom returned, with that response.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_result));
return;
            }
        }
    }
}
/**
 * Shows the input template, 300 x 110 dip: its title 30 dip high at the top, its field 50 dip high
 * below, starting with its Text. Closing with POSITIVE sets Text from the field.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  showAsync(stickers.memetflix.b4xinputtemplate _inputtemplate,Object _yes,Object _no,Object _cancel) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(ba,"");
// A zero-duration layout gives the panel the size _showcustom reads.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (110)));
_pnl.AddView((android.view.View)(_inputtemplate._lbltitle.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (280)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_pnl.AddView((android.view.View)(_inputtemplate._textfield1.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (280)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
// The field starts with Text, and the next lines put the cursor at its end and the focus on it.
_inputtemplate._textfield1.setText(BA.ObjectToCharSequence(_inputtemplate._text));
((android.widget.EditText)(_inputtemplate._textfield1.getObject())).setSelection(_inputtemplate._text.length());
((android.widget.EditText)(_inputtemplate._textfield1.getObject())).requestFocus();
_rs = _showcustom((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _pnl.getObject()),_yes,_no,_cancel);
// set after the show, which closes a dialog still shown
_template = _inputtemplate;
return _rs;
}
/**
 * Closes the dialog: the input template takes the field's text on POSITIVE, the views are removed,
 * and the waiting show completes with the given result. Returns false when nothing was shown.
 */
public boolean  _close(int _result) throws Exception{
Object _t = null;
// With no token, nothing is shown or it was already closed: this returns false and raises nothing,
// so a second close cannot complete the wait again.
if (_token==null) { 
return false;};
_t = _token;
// Cleared before anything else, so during the close isReady is false and resize does nothing.
_token = null;
if (_template!=null && _result==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) { 
// Cancel and No leave Text as it was.
_template._text = _template._textfield1.getText();};
_template = null;
_background.RemoveViewFromParent();
// The old token is the sender, so only the wait of this showing resumes.
ba.raiseEventFromUI(_t,"dialog_closed",new Object[]{(Object)(_result)});
return true;
}
/**
 * Fits the overlay to width x height and puts the dialog in its middle.
 */
public String  _resize(int _width,int _height) throws Exception{
int _top = 0;
// Does nothing unless a dialog is shown.
if (_token==null) { 
return "";};
_background.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_width,_height);
// A parent 800 high and a dialog 400 high give top 200; a dialog taller than the parent gets top
// 0.
_top = (int) ((_height-_base.getHeight())/(double)2);
_base.SetLayoutAnimated((int) (0),(int) ((_width-_base.getWidth())/(double)2),(int) (Math.max(0,_top)),_base.getWidth(),_base.getHeight());
return "";
}
public String  _button_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _btn = null;
// Sender is the tapped button label; its tag is the response set when the button was built.
_btn = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_close((int)(BA.ObjectToNumber(_btn.getTag())));
return "";
}
/**
 * A click on the overlay around the dialog closes it with CANCEL when AutoDismiss is set.
 */
public String  _background_click() throws Exception{
if (_autodismiss) { 
_close(anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);};
return "";
}
/**
 * Defaults: a half-black overlay, a white panel with a grey 1 dip border, 50 dip buttons bar with
 * dark grey text, a click outside closes, 200 ms fade.
 */
public String  _class_globals() throws Exception{
_mparent = new anywheresoftware.b4a.objects.B4XViewWrapper();
_background = new anywheresoftware.b4a.objects.B4XViewWrapper();
_base = new anywheresoftware.b4a.objects.B4XViewWrapper();
_template = null;
_token = null;
_overlaycolor = 0x80000000;
_putattop = false;
_blurbackground = false;
_backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_dialogcolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
_borderwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
_bordercornersradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
_titlebarheight = 0;
_titlecolor = anywheresoftware.b4a.keywords.Common.Colors.DarkGray;
_dividercolor = 0xFFD0D0D0;
_panelcolor = anywheresoftware.b4a.keywords.Common.Colors.Transparent;
_buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
_buttonscolor = anywheresoftware.b4a.keywords.Common.Colors.Transparent;
_buttontextcolor = anywheresoftware.b4a.keywords.Common.Colors.DarkGray;
_radius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
_minwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70));
_animationduration = (int) (200);
_autodismiss = anywheresoftware.b4a.keywords.Common.True;
_dismissontouch = anywheresoftware.b4a.keywords.Common.False;
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
