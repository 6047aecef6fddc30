/*
 * Static code module with no state of its own: its globals initializer only returns an empty
 * string, and getObject always throws.
 */
package b4a.example;

/**
 * Module declared as a field type in the app's modules; nothing calls into it.
 */
public class dateutils {
private static dateutils mostCurrent = new dateutils();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
}
