/*
 * Stacks caller panels down a ScrollView and maps taps back to the values given with them.
 * Designer creation puts the ScrollView in the base panel, and Initialize readies the item list;
 * add needs both first. Each add wraps the caller's panel in a transparent holder tagged with its
 * index, records an _clvitem with its offset and height, and grows the scroll content. The click
 * handlers read that tag to find the item.
 */
package b4a.example3;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A vertical list of panels in a ScrollView, each item followed by a DividerSize gap. A click or
 * long click on an item raises <EventName>_ItemClick / _ItemLongClick (Index, Value) on the
 * callback module.
 */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA once and loads the sub table once per class into the static
     * htSubs, which all instances share. It then runs _class_globals, by reflection in shell mode
     * or as an event otherwise, so every field has its starting value before Initialize uses it.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example3.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(b4a.example3.customlistview.class);
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   b4a.example3.customlistview.class.getMethod("_class_globals", b4a.example3.customlistview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * One item: Panel is the holder on the scroll panel, Size its height in pixels, Offset its top
 * within the scroll content, and Value what the item events pass back.
 */
public static class _clvitem{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.B4XViewWrapper Panel;
public int Size;
public Object Value;
public int Offset;
public void Initialize() {
IsInitialized = true;
Panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
Size = 0;
Value = new Object();
Offset = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _sv = null;
/**
 * Items in add order; an item's position here equals the tag on its holder, which the click
 * handlers rely on.
 */
public anywheresoftware.b4a.objects.collections.List _items = null;
public float _dividersize = 0f;
public Object _callback = null;
public String _eventname = "";
/**
 * Runs the shared setup first, so the list made by _class_globals exists before it is initialized
 * here.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
_items.Initialize();
return "";
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.ScrollViewWrapper _scroll = null;
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base.getObject());
_scroll = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_scroll.Initialize2(ba,(int) (0),"sv");
_scroll.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_sv = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _scroll.getObject());
// The ScrollView fills the base panel and follows it when the base is resized.
_base.AddView((android.view.View)(_scroll.getObject()),(int) (0),(int) (0),android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
return "";
}
/**
 * Adds the panel at the end with its current height; its value comes back in the item events.
 */
public String  _add(anywheresoftware.b4a.objects.B4XViewWrapper _pnl,Object _value) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_clvitem _item = null;
int _offset = 0;
// The first item starts at 0, and each later one starts one divider below the last: a last item at
// offset 0 with size 100 and a 2 px divider puts the next at 102.
_offset = 0;
if (_items.getSize()>0) { 
_item = (_clvitem)(_items.Get((int) (_items.getSize()-1)));
_offset = (int) (_item.Offset+_item.Size+_dividersize);
 };
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// The event prefix panel routes taps on the holder to _panel_click and _panel_longclick.
_p.Initialize(ba,"panel");
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// The current size is the index this item gets once added, which _raiseitemevent reads back.
_p.setTag((Object)(_items.getSize()));
// Inside the holder the caller's panel takes the ScrollView's width and keeps its own height, so
// that height must be set before add.
_p.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),_sv.getWidth(),_pnl.getHeight());
_item = new _clvitem();
_item.Initialize();
_item.Panel = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _p.getObject());
_item.Size = _pnl.getHeight();
_item.Value = _value;
_item.Offset = _offset;
_items.Add((Object)(_item));
((anywheresoftware.b4a.objects.ScrollViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ScrollViewWrapper(), _sv.getObject())).getPanel().AddView((android.view.View)(_p.getObject()),(int) (0),_offset,_sv.getWidth(),_item.Size);
// Content ends one divider past the new item: at offset 102 and 100 high, the height becomes 204.
_sv.setScrollViewContentHeight((int) (_offset+_item.Size+_dividersize));
return "";
}
public int  _getsize() throws Exception{
return _items.getSize();
}
/**
 * The index must be in 0 to size-1, or the list get throws.
 */
public _clvitem  _getrawlistitem(int _index) throws Exception{
return (_clvitem)(_items.Get(_index));
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _asview() throws Exception{
return _mbase;
}
public float  _getdividersize() throws Exception{
return _dividersize;
}
/**
 * Scrolls so the item is at the top; an index past the end goes to the last item.
 */
public String  _jumptoitem(int _index) throws Exception{
// Without this return, clamping on an empty list gives index 0 and the lookup fails.
if (_items.getSize()==0) { 
return "";};
// Clamps: with 5 items, -3 becomes 0 and 9 becomes 4.
_index = (int) (Math.max(0,Math.min(_index,_items.getSize()-1)));
((android.widget.ScrollView)(_sv.getObject())).scrollTo((int) (0),_getrawlistitem(_index).Offset);
return "";
}
public String  _panel_click() throws Exception{
_raiseitemevent("_ItemClick");
return "";
}
public String  _panel_longclick() throws Exception{
_raiseitemevent("_ItemLongClick");
return "";
}
/**
 * The clicked item's index is its panel's tag.
 */
public String  _raiseitemevent(String _event) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _pnl = null;
int _index = 0;
_pnl = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_index = (int)(BA.ObjectToNumber(_pnl.getTag()));
// Nothing happens unless the callback defines EventName plus the suffix, for example CLV_ItemClick
// for event name CLV; that sub gets the index and the item's value.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_eventname+_event)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callback,_eventname+_event,(Object)(_index),_getrawlistitem(_index).Value);};
return "";
}
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_sv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
_dividersize = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
_callback = new Object();
_eventname = "";
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
