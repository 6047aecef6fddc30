/*
 * Creates its title label and single-line field in Initialize, which must run before b4xdialog's
 * showAsync places them. The dialog copies Text into the field on show and copies the field back
 * into Text on a POSITIVE close.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A one-line text input for b4xdialog's showAsync: a title label over a text field. Text holds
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
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.EditTextWrapper _textfield1 = null;
/**
 * Not tied to the field: it changes only when b4xdialog closes with POSITIVE, never while the user
 * types.
 */
public String _text = "";
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Both views get an empty event name, so neither raises events.
_lbltitle.Initialize(ba,"");
_lbltitle.setTextSize((float) (16));
_lbltitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_textfield1.Initialize(ba,"");
((android.widget.EditText)(_textfield1.getObject())).setSingleLine(true);
return "";
}
public String  _class_globals() throws Exception{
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
