/*
 * Keeps the keys of a Map whose values are all empty strings, so membership is a key lookup and
 * duplicates collapse. Initialize must run first, because it readies the map made by
 * _class_globals.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A set of keys: each key is held once, in the order it was first added.
 */
public class b4xset extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.b4xset");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.b4xset.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.Map _data = null;
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_data.Initialize();
return "";
}
/**
 * Adding a key that is already there changes nothing.
 */
public String  _add(Object _key) throws Exception{
// Put on an existing key only overwrites the empty value; the key is not added a second time.
_data.Put(_key,(Object)(""));
return "";
}
public boolean  _contains(Object _key) throws Exception{
// Keys match by equals, so an Int 1 and a Double 1.0 are different keys.
return _data.ContainsKey(_key);
}
public String  _class_globals() throws Exception{
_data = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
