/*
 * Holds no state and runs nothing: the globals sub returns an empty string, and getObject always
 * throws.
 */
package stickers.memetflix;

/**
 * Module declared as a field type in the other modules; nothing calls into it.
 */
public class pack {
private static pack mostCurrent = new pack();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
}
