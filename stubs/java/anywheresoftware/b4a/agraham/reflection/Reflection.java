// Stand-in for the Reflection library (agraham) used by B4A apps: written from this app's callers.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls methods of Target by name, with the parameter types given as names. */
public class Reflection {
    /** The object the calls go to. */
    public Object Target;

    /**
     * Calls the public method name(types) on Target with args. The type names passed are
     * "java.lang.int" and "java.lang.float", the primitive types.
     */
    public Object RunMethod4(String name, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            classes[i] = typeOf(types[i]);
        Method m = Target.getClass().getMethod(name, classes);
        try {
            return m.invoke(Target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof Exception ? (Exception) t : e;
        }
    }

    private static Class<?> typeOf(String name) {
        // Any name but java.lang.int gives float here, while the library also maps the other
        // primitive names and loads named classes.
        return "java.lang.int".equals(name) ? int.class : float.class;
    }
}
