/*
 * A static code module of view helpers: padding a list's tail, building a default image view or a
 * label, and setting alpha, a bitmap, text or haptic feedback on a view. No instance is used, so
 * getObject throws. _process_globals resets the init flag and creates the XUI object, and
 * _initialize only sets that flag once.
 */
package stickers.memetflix;

import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;

public class xuiviewsutils {
private static xuiviewsutils mostCurrent = new xuiviewsutils();
public static boolean _isinitialized = false;
public static B4XViewWrapper.XUI _xui = null;

public Common __c = null;
public dateutils _dateutils = null;
public stickers.memetflix.main _mainmodule = null;
public stickers.memetflix.pack _packmodule = null;
public stickers.memetflix.userpack _userpackmodule = null;
public stickers.memetflix.fx _fxmodule = null;
public stickers.memetflix.setup _setupmodule = null;
public stickers.memetflix.backup _backupmodule = null;
public stickers.memetflix.backupservice _backupservicemodule = null;
public stickers.memetflix.search _searchmodule = null;
public stickers.memetflix.starter _starter = null;
public stickers.memetflix.utils _utilsmodule = null;
public stickers.memetflix.firebasemessaging _firebasemessagingmodule = null;
public stickers.memetflix.navi _navimodule = null;
public stickers.memetflix.utilservices _utilservicesmodule = null;
public stickers.memetflix.httputils2service _httputils2servicemodule = null;
public stickers.memetflix.b4xcollections _collectionsmodule = null;
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _initialize(BA _ba) throws Exception{
// Repeated calls return early; only the first flips the flag, and _performhapticfeedback calls it
// each time.
if (_isinitialized) { 
return "";}
_isinitialized = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _addbottomfiller(BA _ba,customlistview _list,int _color) throws Exception{
customlistview._clvitem _item = null;
B4XViewWrapper _v = null;
int _h = 0;
// With no items there is no last item to measure, so nothing is added.
if (_list._getsize()==0) { 
return "";}
_item = _list._getrawlistitem((int) (_list._getsize()-1));
// fill the space left below the last item
if (_item.Offset+_item.Panel.getHeight()<_list._asview().getHeight()) { 
_v = new B4XViewWrapper();
// The panel is created on the process BA when one exists, otherwise on the caller's BA.
_v = B4XViewWrapper.XUI.CreatePanel(_ba.processBA != null ? _ba.processBA : _ba,"stub");
_v.setColor(_color);
// For example, with a list height of 800, a last item at offset 500 and item height 200, and
// density 1, h = 800 - 500 - 200 - 3 = 97. On B4J it becomes 102.
_h = (int) (_list._asview().getHeight()-_item.Offset-_item.Panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
if (B4XViewWrapper.XUI.getIsB4J()) { 
_h = (int) (_h+5);}
_v.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_list._asview().getWidth(),_h);
_list._add(_v,"");
// Takes one divider size back from the content height that the add grew.
_list._sv.setScrollViewContentHeight((int) (_list._sv.getScrollViewContentHeight()-_list._getdividersize()));
 }
return "";
}
public static b4ximageview  _createimageview(BA _ba) throws Exception{
b4ximageview _iv = null;
B4XViewWrapper _panel = null;
_iv = new b4ximageview();
_iv._initialize(_ba,anywheresoftware.b4a.keywords.Common.Null,"");
_panel = new B4XViewWrapper();
_panel = B4XViewWrapper.XUI.CreatePanel(_ba.processBA != null ? _ba.processBA : _ba,"");
// The 100x100 dip panel stands in for a designer-created base view.
_panel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
// Passes no label, with properties for no rounding, FIT resize, grey background and zero corner
// radius.
_iv._designercreateview(_panel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(anywheresoftware.b4a.keywords.Common.Null)),anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("Round"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("ResizeMode"),(Object)("FIT"),(Object)("BackgroundColor"),(Object)(0xffaaaaaa),(Object)("CornersRadius"),(Object)(0)}));
return _iv;
}
public static B4XViewWrapper  _createlabel(BA _ba) throws Exception{
LabelWrapper _lbl = null;
_lbl = new LabelWrapper();
_lbl.Initialize(_ba,"");
// The native label is rewrapped so callers get a generic B4XView.
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject());
}
public static String  _performhapticfeedback(BA _ba,B4XViewWrapper _v) throws Exception{
JavaObject _j = null;
_initialize(_ba);
_j = new JavaObject();
_j = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject());
// The call goes through reflection on the underlying view.
_j.RunMethod("performHapticFeedback",new Object[]{(Object)(1)});
return "";
}
public static String  _process_globals() throws Exception{
_isinitialized = false;
_xui = new B4XViewWrapper.XUI();
return "";
}
public static String  _setviewalpha(BA _ba,B4XViewWrapper _iv,float _alpha) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _iv.getObject());
// Alpha is set by reflection on the native view, so it applies to any view type.
_jo.RunMethod("setAlpha",new Object[]{(Object)(_alpha)});
return "";
}
public static String  _setviewbitmap(BA _ba,B4XViewWrapper _iv,B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
ImageViewWrapper _imageview = null;
_iv.SetBitmap(_bmp.getObject());
_imageview = new ImageViewWrapper();
// The cast requires _iv to wrap an ImageView; any other view throws ClassCastException after the
// bitmap is already set.
_imageview = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView)(_iv.getObject()));
_imageview.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
return "";
}
public static String  _setviewtext(BA _ba,B4XViewWrapper _v,Object _sc) throws Exception{
// Any object is accepted and converted to a CharSequence before being set.
_v.setText(BA.ObjectToCharSequence(_sc));
return "";
}
}
