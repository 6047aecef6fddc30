// Stand-in for the B4A runtime's JavaObject (reflection helper): written from this app's callers.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Holds any object and reaches its members by name. After InitializeStatic the object is the
 * Class itself and its static members are used. Methods and constructors are chosen by name and
 * argument count, then by how well the arguments fit (boxed primitives, numbers, null, enum
 * constants given as strings, wrappers that hold a fitting object).
 */
public class JavaObject extends AbsObjectWrapper<Object> {

    /** Holds the class (nested classes may be written with '.' or '$'). */
    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(findClass(className));
    }

    /** Holds a new instance made with the constructor that fits args (null means none). */
    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        Class<?> c = findClass(className);
        args = args == null ? new Object[0] : args;
        Constructor<?> best = null;
        int bestScore = -1;
        for (Constructor<?> k : c.getDeclaredConstructors()) {
            int s = score(k.getParameterTypes(), args);
            if (s > bestScore) {
                best = k;
                bestScore = s;
            }
        }
        if (best == null)
            throw new RuntimeException("No constructor of " + className + " takes " + args.length + " arguments.");
        best.setAccessible(true);
        try {
            setObject(best.newInstance(convert(best.getParameterTypes(), args)));
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    /** Holds the context of ba: the shown activity when there is one, else the service or app context. */
    public void InitializeContext(BA ba) {
        Object ctx = ba.activity;
        if (ctx == null) {
            BA a = ba.getActivityBA();
            if (a != null)
                ctx = a.activity;
        }
        if (ctx == null)
            ctx = ba.context;
        if (ctx == null)
            ctx = BA.applicationContext;
        setObject(ctx);
    }

    /** Calls the method; args may be null for none. Returns what the method returns. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        args = args == null ? new Object[0] : args;
        Object target = getObject();
        Method m = null;
        if (target instanceof Class) {
            m = findMethod((Class<?>) target, name, args, true);
            if (m != null)
                return invoke(m, null, args);
        }
        m = findMethod(target.getClass(), name, args, false);
        if (m == null)
            throw new RuntimeException("Method not found: " + name + " (" + args.length + " arguments) in "
                    + target.getClass().getName());
        return invoke(m, target, args);
    }

    /** RunMethod with the result held in a new JavaObject. */
    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) throws Exception {
        Object target = getObject();
        Field f = findField(target, name);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
    }

    public void SetField(String name, Object value) throws Exception {
        Object target = getObject();
        Field f = findField(target, name);
        f.set(Modifier.isStatic(f.getModifiers()) ? null : target,
                convert(new Class<?>[] {f.getType()}, new Object[] {value})[0]);
    }

    /**
     * An object implementing the named interface. Each call raises <eventName>_Event(MethodName,
     * Args) on ba and returns the sub's result, or defaultValue when the sub returns nothing.
     */
    public Object CreateEvent(final BA ba, String interfaceName, String eventName, final Object defaultValue)
            throws ClassNotFoundException {
        Class<?> itf = findClass(interfaceName);
        final String event = eventName.toLowerCase(java.util.Locale.ROOT) + "_event";
        return Proxy.newProxyInstance(itf.getClassLoader(), new Class<?>[] {itf}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals"))
                        return proxy == args[0];
                    if (method.getName().equals("hashCode"))
                        return System.identityHashCode(proxy);
                    return "JavaObject event " + event;
                }
                Object r = ba.raiseEvent(proxy, event, method.getName(), args == null ? new Object[0] : args);
                if (r == null)
                    r = defaultValue;
                Class<?> rt = method.getReturnType();
                if (rt == void.class)
                    return null;
                if (r == null && rt.isPrimitive())
                    return zero(rt);
                return rt.isPrimitive() || r == null ? r : convert(new Class<?>[] {rt}, new Object[] {r})[0];
            }
        });
    }

    // ---- lookup helpers ----

    static Class<?> findClass(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw new ClassNotFoundException(name);
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    private static Method findMethod(Class<?> c, String name, Object[] args, boolean staticOnly) {
        ArrayList<Method> all = new ArrayList<Method>();
        for (Method m : c.getMethods())
            all.add(m);
        for (Class<?> k = c; k != null; k = k.getSuperclass())
            for (Method m : k.getDeclaredMethods())
                all.add(m);
        Method best = null;
        int bestScore = -1;
        for (Method m : all) {
            if (!m.getName().equals(name) || staticOnly && !Modifier.isStatic(m.getModifiers()))
                continue;
            int s = score(m.getParameterTypes(), args);
            if (s > bestScore) {
                best = m;
                bestScore = s;
            }
        }
        return best == null ? null : accessible(best);
    }

    /** A method that can be invoked: the same method of a public type when the class is not public. */
    private static Method accessible(Method m) {
        if (Modifier.isPublic(m.getModifiers()) && Modifier.isPublic(m.getDeclaringClass().getModifiers()))
            return m;
        Method pub = publicEquivalent(m.getDeclaringClass(), m);
        if (pub != null)
            return pub;
        m.setAccessible(true);
        return m;
    }

    private static Method publicEquivalent(Class<?> c, Method m) {
        if (c == null)
            return null;
        if (Modifier.isPublic(c.getModifiers())) {
            try {
                Method p = c.getMethod(m.getName(), m.getParameterTypes());
                if (Modifier.isPublic(p.getDeclaringClass().getModifiers()))
                    return p;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        for (Class<?> i : c.getInterfaces()) {
            Method p = publicEquivalent(i, m);
            if (p != null)
                return p;
        }
        return publicEquivalent(c.getSuperclass(), m);
    }

    private static Field findField(Object target, String name) throws NoSuchFieldException {
        Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> k = start; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + start.getName());
    }

    private static Object invoke(Method m, Object target, Object[] args) throws Exception {
        try {
            return m.invoke(target, convert(m.getParameterTypes(), args));
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    private static Exception unwrap(InvocationTargetException e) {
        Throwable t = e.getCause();
        if (t instanceof Exception)
            return (Exception) t;
        if (t instanceof Error)
            throw (Error) t;
        return e;
    }

    // ---- argument matching ----

    /** -1 when args cannot be passed to types; otherwise higher for a closer fit. */
    static int score(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return -1;
        int total = 0;
        for (int i = 0; i < types.length; i++) {
            int s = fit(types[i], args[i]);
            if (s < 0)
                return -1;
            total += s;
        }
        return total;
    }

    private static int fit(Class<?> type, Object arg) {
        if (arg == null)
            return type.isPrimitive() ? -1 : 2;
        Class<?> boxed = box(type);
        if (boxed.isInstance(arg))
            return 3;
        if (arg instanceof AbsObjectWrapper) {
            Object inner = ((AbsObjectWrapper<?>) arg).getObjectOrNull();
            if (inner == null ? !type.isPrimitive() : boxed.isInstance(inner))
                return 2;
        }
        if (arg instanceof Number && Number.class.isAssignableFrom(boxed) && boxed != Number.class)
            return 1;
        if (arg instanceof String && type.isEnum())
            return 1;
        if (type == char.class && arg instanceof String && ((String) arg).length() == 1)
            return 1;
        return -1;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            Class<?> boxed = box(types[i]);
            if (a != null && !boxed.isInstance(a)) {
                if (a instanceof AbsObjectWrapper)
                    a = ((AbsObjectWrapper<?>) a).getObjectOrNull();
                if (a instanceof Number && !boxed.isInstance(a)) {
                    Number n = (Number) a;
                    if (boxed == Integer.class) a = n.intValue();
                    else if (boxed == Long.class) a = n.longValue();
                    else if (boxed == Float.class) a = n.floatValue();
                    else if (boxed == Double.class) a = n.doubleValue();
                    else if (boxed == Short.class) a = n.shortValue();
                    else if (boxed == Byte.class) a = n.byteValue();
                } else if (a instanceof String && types[i].isEnum()) {
                    a = Enum.valueOf((Class<Enum>) types[i], (String) a);
                } else if (a instanceof String && boxed == Character.class) {
                    a = ((String) a).charAt(0);
                }
            }
            out[i] = a;
        }
        return out;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }

    private static Object zero(Class<?> c) {
        if (c == boolean.class) return false;
        if (c == char.class) return '\0';
        return convert(new Class<?>[] {c}, new Object[] {0})[0];
    }
}
