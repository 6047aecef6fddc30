/*
 * Creates an Android horizontal ProgressBar at designer creation and fills the base panel with it.
 * The setters act on that bar, so designer creation must come first, because _pb is null until
 * then. Setting a progress value always ends indeterminate mode, while switching indeterminate
 * leaves the stored progress unchanged.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A horizontal progress bar from 0 to 100 filling its designer panel; indeterminate shows an
 * endless animation instead of a value.
 */
public class anotherprogressbar extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Same setup as the other classes: one BA per instance, one sub table per class, then
     * _class_globals, which sets _pb to null.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.anotherprogressbar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.anotherprogressbar.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public android.widget.ProgressBar _pb = null;
/**
 * Callback and event name are not kept; the bar raises no events.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
// This style attribute gives a bar rather than the default spinning circle.
_pb = new android.widget.ProgressBar(((android.view.View)(_base.getObject())).getContext(),null,android.R.attr.progressBarStyleHorizontal);
_pb.setMax((int) (100));
// It fills the base panel and follows its size.
_base.AddView((android.view.View)(_pb),(int) (0),(int) (0),android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
return "";
}
/**
 * Shows the value, 0 to 100, and stops the indeterminate animation.
 */
public String  _setprogress(int _value) throws Exception{
_pb.setIndeterminate(anywheresoftware.b4a.keywords.Common.False);
// Clamped to the max of 100 set at creation: -5 shows 0 and 150 shows 100.
_pb.setProgress((int) (Math.max(0,Math.min(100,_value))));
return "";
}
public String  _setindeterminate(boolean _value) throws Exception{
// True starts the endless animation; false shows the last progress value again.
_pb.setIndeterminate(_value);
return "";
}
public String  _class_globals() throws Exception{
_pb = null;
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
