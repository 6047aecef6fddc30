/*
 * Lays out square tiles in a fixed number of columns inside a scroll view placed over a parent
 * panel, and each tile shows either a still bitmap or an animated webp. _initialize must run
 * first: it builds the runtime context, resets state through _class_globals, sizes the scroll view
 * to the parent and derives the cell size. Each add call takes the column from a running counter
 * and the row from the count of items already stored. It then records the label and tag under the
 * next integer key and grows the scroll panel to cover that row. Tile clicks reach _panel_click,
 * which passes the tile's tag to the parent's grid_ItemClick sub when the parent has one.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class grid extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA context only once per instance. The sub table is static, so it is reflected
     * from the class once and shared by every grid. The method then runs _class_globals, which
     * resets the fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.grid");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.grid.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview = null;
public anywheresoftware.b4a.objects.collections.Map _items = null;
public anywheresoftware.b4a.objects.collections.Map _tags = null;
public Object _eventtarget = null;
public int _columns = 0;
public int _currentcolumn = 0;
public int _itemcount = 0;
public anywheresoftware.b4a.objects.PanelWrapper _itempanel = null;
public int _padding = 0;
public int _cellsize = 0;
public b4a.example.dateutils _dateutils = null;
public stickers.memetflix.main _main = null;
public stickers.memetflix.pack _pack = null;
public stickers.memetflix.userpack _userpack = null;
public stickers.memetflix.fx _fx = null;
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
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,anywheresoftware.b4a.objects.PanelWrapper _parentpanel,int _numberofcolumns,int _itemwidth,int _itemheight,int _horizontalitemspacing,int _verticalitemspacing,int _padding,boolean _addverticalscrollbar) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
innerInitialize(_ba);
_columns = _numberofcolumns;
_eventtarget = _parent;
_items.Initialize();
_tags.Initialize();
// The inner panel starts with height 0, and each add call grows it.
_scrollview.Initialize2(ba,(int) (0),"sv");
_scrollview.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_parentpanel.AddView((android.view.View)(_scrollview.getObject()),(int) (0),(int) (0),_parentpanel.getWidth(),_parentpanel.getHeight());
// Takes the truncated share of the parent width, so 1080 px over 3 columns gives cells of 360.
// numberofcolumns must be above zero.
_cellsize = (int) (_parentpanel.getWidth()/(double)_columns);
this._padding = _padding;
// the scroll bar is switched on the underlying Android ScrollView
_jo = new anywheresoftware.b4j.object.JavaObject();
// Wraps the native view in a JavaObject so that a method with no wrapper can be called by name.
_jo = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_scrollview.getObject())));
_jo.RunMethod("setVerticalScrollBarEnabled",new Object[]{(Object)(_addverticalscrollbar)});
return "";
}
public String  _panel_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _pnl = null;
// When the parent defines no grid_ItemClick, the click is dropped silently.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_eventtarget,"grid_ItemClick")) { 
_pnl = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Sender is the tile panel that raised the "panel" event, and its tag is the int given to the add
// call.
_pnl = (anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(ba))));
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_eventtarget,"grid_ItemClick",(Object)(_pnl.getTag()));
 };
return "";
}
public String  _addbitmapitem(int _tag,String _label,String _imagekey,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
int _x = 0;
int _row = 0;
int _offset = 0;
// Wraps the column back to 0 once it passes the last one. With 3 columns the fourth item gets x 0
// and row (int)(3/3.0) = 1. The column counter and the item count stay in step because each
// advances once per item.
if (_currentcolumn>_columns-1) { 
_currentcolumn = (int) (0);};
_x = (int) (_cellsize*_currentcolumn);
// Uses the size before this item is stored, so the row is zero-based. Item index 4 with 3 columns
// lands in row 1.
_row = (int) (_items.getSize()/(double)_columns);
_currentcolumn = (int) (_currentcolumn+1);
// The keys are the running size (0, 1, 2 and so on), so repeated labels or tags never overwrite
// each other.
_items.Put(_items.getSize(),(Object)(_label));
_tags.Put(_tags.getSize(),(Object)(_tag));
// The single field panel is reinitialized for each item, so it refers only to the latest tile,
// while earlier tiles stay inside the scroll panel. The "panel" event name routes clicks on every
// tile to _panel_click.
_itempanel.Initialize(ba,"panel");
_scrollview.getPanel().AddView((android.view.View)(_itempanel.getObject()),_x,(int) (_cellsize*_row),_cellsize,_cellsize);
_itempanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_itempanel.setTag((Object)(_tag));
// image side length: a fraction of the cell, less the padding of all columns
_offset = (int) (_itempanel.getWidth()/(double)1.3-_padding*_columns);
_itemcount = (int) (_itemcount+1);
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"iv");
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_iv.setBitmap((android.graphics.Bitmap)(_bmp.getObject()));
// centred horizontally, placed a quarter of the free space down, raised by 1%y
_itempanel.AddView((android.view.View)(_iv.getObject()),(int) ((_itempanel.getWidth()-_offset)/(double)2),(int) ((_itempanel.getHeight()-_offset)/(double)4-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),ba)),_offset,_offset);
// With cell 360 and row 1, the scroll panel becomes 720 tall. A later item in the same row sets
// the same height again.
_scrollview.getPanel().setHeight((int) ((_row+1)*_itempanel.getHeight()));
return "";
}
/**
 * Uses the same placement and bookkeeping as _addbitmapitem, but an activity method fills the
 * image view from the file dir/filename.
 */
public String  _addwebpitem(int _tag,String _label,String _imagekey,String _dir,String _filename) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
int _row = 0;
int _offset = 0;
int _x = 0;
if (_currentcolumn>_columns-1) { 
_currentcolumn = (int) (0);};
_x = (int) (_cellsize*_currentcolumn);
_row = (int) (_items.getSize()/(double)_columns);
_currentcolumn = (int) (_currentcolumn+1);
_items.Put(_items.getSize(),(Object)(_label));
_tags.Put(_tags.getSize(),(Object)(_tag));
_itempanel.Initialize(ba,"panel");
_scrollview.getPanel().AddView((android.view.View)(_itempanel.getObject()),_x,(int) (_cellsize*_row),_cellsize,_cellsize);
_itempanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_itempanel.setTag((Object)(_tag));
// image side length: a fraction of the cell, less the padding of all columns
_offset = (int) (_itempanel.getWidth()/(double)1.3-_padding*_columns);
_itemcount = (int) (_itemcount+1);
// A failure while creating or loading the image is logged and swallowed, and the tile is still
// placed, just without the animation.
try {_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"iv");
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_iv.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// the animated webp is loaded by a method of the activity context
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(ba);
_jo.RunMethod("loadAnimatedWebp",new Object[]{(Object)(_iv.getObject()),(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_dir,_filename))});
 } 
       catch (Exception e32) {
			ba.setLastException(e32);
anywheresoftware.b4a.keywords.Common.LogImpl("132309313",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// centred horizontally, placed a quarter of the free space down, raised by 1%y
_itempanel.AddView((android.view.View)(_iv.getObject()),(int) ((_itempanel.getWidth()-_offset)/(double)2),(int) ((_itempanel.getHeight()-_offset)/(double)4-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),ba)),_offset,_offset);
_iv.BringToFront();
_scrollview.getPanel().setHeight((int) ((_row+1)*_itempanel.getHeight()));
return "";
}
/**
 * Runs on every _initialize through innerInitialize. It sets 2 columns and zero counters and
 * creates fresh wrappers and maps.
 */
public String  _class_globals() throws Exception{
_scrollview = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_items = new anywheresoftware.b4a.objects.collections.Map();
_tags = new anywheresoftware.b4a.objects.collections.Map();
_eventtarget = new Object();
_columns = (int) (2);
_currentcolumn = 0;
_itemcount = 0;
_itempanel = new anywheresoftware.b4a.objects.PanelWrapper();
_padding = 0;
_cellsize = 0;
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
return "";
}
}
