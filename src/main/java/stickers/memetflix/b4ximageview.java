/*
 * Turns the designer's base view into a picture frame. It gives the base a rounded background from
 * the designer properties, clips the base's children to that outline and adds an ImageView that
 * fills it. _class_globals creates the ImageView wrapper that designer creation initializes, so
 * the shared setup in Initialize has to run first.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * An ImageView filling its base panel; it keeps the whole picture (ResizeMode FIT, not Round, the
 * only form its caller asks for). Designer properties: BackgroundColor and CornersRadius.
 */
public class b4ximageview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.b4ximageview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.b4ximageview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
/**
 * Created empty by _class_globals and initialized at designer creation.
 */
public anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
/**
 * Callback and event name are not kept; nothing here raises events.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Base is the panel view itself or a wrapper of it.
 */
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
android.graphics.drawable.GradientDrawable _bg = null;
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base);
_iv.Initialize(ba,"");
((android.widget.ImageView)(_iv.getObject())).setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
_bg = new android.graphics.drawable.GradientDrawable();
// Transparent when the property is absent.
_bg.setColor((int)(BA.ObjectToNumber(_props.GetDefault((Object)("BackgroundColor"),(Object)(anywheresoftware.b4a.keywords.Common.Colors.Transparent)))));
// The radius comes in dip and is converted to pixels: 8 dip at density 2 is 16 px; an absent
// property means square corners.
_bg.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(BA.ObjectToNumber(_props.GetDefault((Object)("CornersRadius"),(Object)(0)))))));
((android.view.View)(_mbase.getObject())).setBackground(_bg);
// the picture is cut to the background's shape; the ImageView fills the base
((android.view.View)(_mbase.getObject())).setClipToOutline(anywheresoftware.b4a.keywords.Common.True);
((anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _mbase.getObject())).AddView((android.view.View)(_iv.getObject()),(int) (0),(int) (0),android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
return "";
}
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
