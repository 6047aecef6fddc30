package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A one-line text input for b4xdialog's ShowTemplate: a title label over a text field. Text holds
 * the starting text before showing and, after the dialog closes with POSITIVE, what the user typed.
 */
public class b4xinputtemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.b4xinputtemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.b4xinputtemplate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _mbase = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.EditTextWrapper _textfield1 = null;
public String _text = "";
/**
 * Builds the 300 x 110 dip panel: the title 30 dip high at the top, the field 50 dip high below.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_mbase.Initialize(ba,"");
_mbase.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_mbase.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (110)));
_lbltitle.Initialize(ba,"");
_lbltitle.setTextSize((float) (16));
_lbltitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_textfield1.Initialize(ba,"textfield1");
((android.widget.EditText)(_textfield1.getObject())).setSingleLine(true);
_mbase.AddView((android.view.View)(_lbltitle.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (280)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_mbase.AddView((android.view.View)(_textfield1.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (280)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
return "";
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _getpanel(stickers.memetflix.b4xdialog _dialog) throws Exception{
return (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _mbase.getObject());
}
/**
 * The field starts with Text, the cursor at its end.
 */
public String  _show(stickers.memetflix.b4xdialog _dialog) throws Exception{
_textfield1.setText(BA.ObjectToCharSequence(_text));
((android.widget.EditText)(_textfield1.getObject())).setSelection(_text.length());
((android.widget.EditText)(_textfield1.getObject())).requestFocus();
return "";
}
/**
 * Only POSITIVE takes the typed text; any other result leaves Text as it was.
 */
public String  _dialogclosed(int _result) throws Exception{
if (_result==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) { 
_text = _textfield1.getText();};
return "";
}
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.PanelWrapper();
_lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_textfield1 = new anywheresoftware.b4a.objects.EditTextWrapper();
_text = "";
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
