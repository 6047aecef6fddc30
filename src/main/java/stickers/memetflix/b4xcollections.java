/*
 * Holds no state: createset makes a b4xset and runs its initialize with the caller's BA, so the
 * set comes back ready for add and contains.
 */
package stickers.memetflix;

import anywheresoftware.b4a.BA;

/**
 * Code module that makes collections.
 */
public class b4xcollections {
private static b4xcollections mostCurrent = new b4xcollections();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * A new, empty set.
 */
public static stickers.memetflix.b4xset  _createset(BA _ba) throws Exception{
stickers.memetflix.b4xset _set = null;
_set = new stickers.memetflix.b4xset();
_set._initialize(_ba);
return _set;
}
public static String  _process_globals() throws Exception{
return "";
}
}
