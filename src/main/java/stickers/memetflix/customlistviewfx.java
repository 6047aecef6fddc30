/*
 * Adapts the base list view to the method names fx calls: each wrapper forwards to an inherited
 * underscore method, and the list's own view supplies both the item width and the panel handed
 * back.
 */
package stickers.memetflix;

/**
 * fx's list: the one list class, b4a.example3.customlistview, under the member names fx calls.
 */
public class customlistviewfx extends b4a.example3.customlistview{
/**
 * The panel gets the list's width and the given height before it is added.
 */
public void addItem(anywheresoftware.b4a.objects.PanelWrapper _pnl,int _height,Object _value) throws Exception{
// A duration of 0 sizes the panel at once, and taking the width from the list's view makes every
// item exactly as wide as the list.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_asview().getWidth(),_height);
_add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _pnl.getObject()),_value);
}
public anywheresoftware.b4a.objects.PanelWrapper getListPanel() throws Exception{
return (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _asview().getObject());
}
public int getSize() throws Exception{
return _getsize();
}
public void scrollTo(int _index) throws Exception{
_jumptoitem(_index);
}
}
