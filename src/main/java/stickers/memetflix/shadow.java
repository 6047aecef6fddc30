/*
 * Draws a shadow for a view by placing a second panel behind it inside the same parent, shifted by
 * a distance along an angle. The two show methods first record the parent, the target and its
 * bounds, then give the shadow panel a background, then place it. A corner value of zero or more
 * gives a plain rounded drawable. A negative one gives a bitmap that is cleared wherever the
 * target's pixels are nearly transparent. Every method shares the fields set by _placetarget, so
 * it must run before the others, because it also initializes the shadow panel.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class shadow extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; it is filled from the first instance's class and
     * reused after that.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only once per instance, then resets the fields through
     * _class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.shadow");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called by reflection; otherwise it is raised as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.shadow.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The shadow view itself; it is added to _parentpanel as a sibling of the target, so its position
 * uses the parent's coordinates.
 */
public anywheresoftware.b4a.objects.PanelWrapper _shadowpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _parentpanel = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _targetview = null;
/**
 * Bounds used for the shadow panel; for a Button they are the shrunken bounds set in _placetarget.
 */
public int _targetleft = 0;
public int _targettop = 0;
public int _targetwidth = 0;
public int _targetheight = 0;
public int _offsetx = 0;
public int _offsety = 0;
/**
 * Shadow distance in pixels, truncated from the float passed in.
 */
public int _shadowradius = 0;
public int _shadowangle = 0;
public b4a.example.dateutils _dateutils = null;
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
public stickers.memetflix.firebasemessaging _firebasemessaging = null;
public stickers.memetflix.navi _navi = null;
public stickers.memetflix.utilservices _utilservices = null;
public stickers.memetflix.httputils2service _httputils2service = null;
public stickers.memetflix.b4xcollections _b4xcollections = null;
public stickers.memetflix.xuiviewsutils _xuiviewsutils = null;
/**
 * Resets every field to a fresh wrapper or zero, undoing any earlier placement.
 */
public String  _class_globals() throws Exception{
_shadowpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_parentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_targetview = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_targetleft = 0;
_targettop = 0;
_targetwidth = 0;
_targetheight = 0;
_offsetx = 0;
_offsety = 0;
_shadowradius = 0;
_shadowangle = 0;
return "";
}
/**
 * Stores the parent, the target and the target's bounds, and initializes the shadow panel. It does
 * not add the panel to the parent.
 */
public String  _placetarget(anywheresoftware.b4a.objects.PanelWrapper _parent,anywheresoftware.b4a.objects.ConcreteViewWrapper _target,float _angle,float _radius,float _corners) throws Exception{
_shadowpanel.Initialize(ba,"p");
_parentpanel = _parent;
_shadowradius = (int) (_radius);
_shadowangle = (int) (_angle);
_targetview = _target;
_targetleft = _target.getLeft();
_targettop = _target.getTop();
_targetwidth = _target.getWidth();
_targetheight = _target.getHeight();
// switchObjectToInt returns the index of the first true test. A RadioButton gives 0, which has no
// case, so only a Button that is not a RadioButton reaches case 1.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,(_target.getObjectOrNull() instanceof android.widget.RadioButton),(_target.getObjectOrNull() instanceof android.widget.Button))) {
case 1: {
 // shrink the shadow area to the visible part of a button
_targetwidth = (int) (_targetwidth-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_targetleft = (int) (_targetleft+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
_targetheight = (int) (_targetheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12)));
_targettop = (int) (_targettop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)));
 break;
}
}
;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Removes the shadow panel and adds it back to the parent at the target's bounds, shifted by the
 * offsets for the given angle.
 */
public String  _placeshadow(float _angle) throws Exception{
float _modulus = 0f;
_shadowangle = (int) (_angle);
// Removing first lets this run again, as _setshadowangle does, without adding the panel a second
// time.
_shadowpanel.RemoveView();
 // normalize the angle to the range 0..360
_modulus = (float) ((_angle+360)%360);
 // split the shadow distance into horizontal and vertical offsets
_offsetx = (int) (anywheresoftware.b4a.keywords.Common.Abs(_shadowradius*anywheresoftware.b4a.keywords.Common.SinD(_modulus)));
_offsety = (int) (anywheresoftware.b4a.keywords.Common.Abs(_shadowradius*anywheresoftware.b4a.keywords.Common.CosD(_modulus)));
 // one case per axis or quadrant of the normalized angle
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,_modulus==0,_modulus>0&&_modulus<90,_modulus==90,_modulus>90&&_modulus<180,_modulus==180,_modulus>180&&_modulus<270,_modulus==270,_modulus>270&&_modulus<360)) {
case 0: {
_parentpanel.AddView((android.view.View)(_shadowpanel.getObject()),_targetleft,(int) (_targettop+_offsety),_targetwidth,_targetheight);
 break;
}
case 1: {
_parentpanel.AddView((android.view.View)(_shadowpanel.getObject()),(int) (_targetleft-_offsetx),(int) (_targettop+_offsety),_targetwidth,_targetheight);
 break;
}
case 2: {
_parentpanel.AddView((android.view.View)(_shadowpanel.getObject()),(int) (_targetleft-_offsetx),_targettop,_targetwidth,_targetheight);
 break;
}
case 3: {
_parentpanel.AddView((android.view.View)(_shadowpanel.getObject()),(int) (_targetleft-_offsetx),(int) (_targettop-_offsety),_targetwidth,_targetheight);
 break;
}
case 4: {
_parentpanel.AddView((android.view.View)(_shadowpanel.getObject()),_targetleft,(int) (_targettop-_offsety),_targetwidth,_targetheight);
 break;
}
case 5: {
_parentpanel.AddView((android.view.View)(_shadowpanel.getObject()),(int) (_targetleft+_offsetx),(int) (_targettop-_offsety),_targetwidth,_targetheight);
 break;
}
case 6: {
_parentpanel.AddView((android.view.View)(_shadowpanel.getObject()),(int) (_targetleft+_offsetx),_targettop,_targetwidth,_targetheight);
 break;
}
case 7: {
_parentpanel.AddView((android.view.View)(_shadowpanel.getObject()),(int) (_targetleft+_offsetx),(int) (_targettop+_offsety),_targetwidth,_targetheight);
 break;
}
}
;
 // keep the target above its shadow
_targetview.BringToFront();
return "";
}
/**
 * Builds a shadow bitmap filled by the given drawable, then clears it where the target is nearly
 * transparent. The result becomes the shadow panel's background.
 */
public String  _createshadowbitmap(Object _drawa) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvsshadow = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpshadow = null;
int _w = 0;
int _h = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect = null;
int _i = 0;
int _j = 0;
int _pixelcolor = 0;
_cvsshadow = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// This canvas is only used to read the target's pixels through its bitmap.
_cvs.Initialize((android.view.View)(_targetview.getObject()));
_bmpshadow = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_w = _targetwidth;
_h = _targetheight;
// For a plain Button, width and height grow back by the 8 and 12 dips taken off in _placetarget,
// so the bitmap covers the whole view.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,(_targetview.getObjectOrNull() instanceof android.widget.RadioButton),(_targetview.getObjectOrNull() instanceof android.widget.Button))) {
case 1: {
_w = (int) (_targetwidth+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_h = (int) (_targetheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12)));
 break;
}
}
;
// The loops below read pixels over this same w by h area of the target's bitmap.
_bmpshadow.InitializeMutable(_w,_h);
_cvsshadow.Initialize2((android.graphics.Bitmap)(_bmpshadow.getObject()));
_rect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_rect.Initialize((int) (0),(int) (0),_w,_h);
// The drawable fills the whole bitmap before any pixel is cleared.
_cvsshadow.DrawDrawable((android.graphics.drawable.Drawable)(_drawa),(android.graphics.Rect)(_rect.getObject()));
 // clear the shadow wherever the target is almost transparent
{
final int step14 = 1;
final int limit14 = (int) (_w-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
{
final int step15 = 1;
final int limit15 = (int) (_h-1);
_j = (int) (0) ;
for (;_j <= limit15 ;_j = _j + step15 ) {
_pixelcolor = _cvs.getBitmap().GetPixel(_i,_j);
// The mask and shift give the alpha byte. 0x30FFFFFF gives 48, which is below 50, so that point is
// cleared; 0x80000000 gives 128 and is kept.
if (anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(anywheresoftware.b4a.keywords.Common.Bit.And(_pixelcolor,(int) (0xff000000)),(int) (24))<50) { 
_cvsshadow.DrawPoint(_i,_j,anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 };
 }
};
 }
};
// Replaces any background set earlier; the panel is not moved.
_shadowpanel.SetBackgroundImageNew((android.graphics.Bitmap)(_bmpshadow.getObject()));
return "";
}
/**
 * Changes only the shadow's fill on a shadow already set up. It needs _placetarget to have run so
 * that the panel and target exist.
 */
public String  _setpanelbackground(int _color,float _corners) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _drawa = null;
_drawa = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_drawa.Initialize(_color,(int) (_corners));
 // a negative corner radius gives a shadow shaped like the target
if (_corners>=0) { 
_shadowpanel.setBackground((android.graphics.drawable.Drawable)(_drawa.getObject()));
 }else {
_createshadowbitmap(_drawa.getObject());
 };
return "";
}
/**
 * The angle is truncated to an int before placing, so 45.7 places the shadow as for 45.
 */
public String  _setshadowangle(float _angle) throws Exception{
 // sets the shadow angle and repositions it at the stored distance
_shadowangle = (int) (_angle);
_placeshadow(_shadowangle);
return "";
}
/**
 * Sets the same Android rotation on the shadow panel and the target through JavaObject. Positions
 * are left unchanged.
 */
public String  _rotateviews(float _angle) throws Exception{
anywheresoftware.b4j.object.JavaObject _rotated = null;
_rotated = new anywheresoftware.b4j.object.JavaObject();
_rotated = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_shadowpanel.getObject()));
_rotated.RunMethod("setRotation",new Object[]{(Object)(_angle)});
_rotated = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_targetview.getObject()));
_rotated.RunMethod("setRotation",new Object[]{(Object)(_angle)});
return "";
}
/**
 * Runs placing, background and positioning in that order for a single solid color.
 */
public String  _showcolorshadow(anywheresoftware.b4a.objects.PanelWrapper _parent,anywheresoftware.b4a.objects.ConcreteViewWrapper _target,int _color,float _angle,float _radius,float _corners) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _drawa = null;
_placetarget(_parent,_target,_angle,_radius,_corners);
_drawa = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Both branches build the same drawable. Only how it is applied differs: directly as a background,
// or through the alpha-masked bitmap.
if (_corners>=0) { 
_drawa.Initialize(_color,(int) (_corners));
_shadowpanel.setBackground((android.graphics.drawable.Drawable)(_drawa.getObject()));
 }else {
_drawa.Initialize(_color,(int) (_corners));
_createshadowbitmap(_drawa.getObject());
 };
_placeshadow(_angle);
return "";
}
/**
 * Same sequence as _showcolorshadow, but the shadow is filled with a gradient of the given colors.
 */
public String  _showgradientshadow(anywheresoftware.b4a.objects.PanelWrapper _parent,anywheresoftware.b4a.objects.ConcreteViewWrapper _target,int[] _colors,String _orientation,float _angle,float _radius,float _corners) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gradients = null;
_placetarget(_parent,_target,_angle,_radius,_corners);
_gradients = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
// The orientation string must match a GradientDrawable.Orientation constant name such as
// TOP_BOTTOM.
_gradients.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,_orientation),_colors);
_gradients.setCornerRadius(_corners);
if (_corners>=0) { 
_shadowpanel.setBackground((android.graphics.drawable.Drawable)(_gradients.getObject()));
 }else {
_createshadowbitmap(_gradients.getObject());
 };
_placeshadow(_angle);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports no sub, so BA falls back to its own lookup in htSubs.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
