// Stand-in for the B4A runtime's BA (module context and event dispatcher): written from this app's callers.
// A module's subs are its methods _lowercasename; events are raised by name; parked resumable subs
// (Wait For) take an event before any sub of that name.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public static Handler handler = mainHandler();
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    public Context context;
    public Activity activity;
    public Service service;
    public BALayout vg;
    public BA processBA;
    public SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    /** The class instance whose subs run (class modules); null for activity, service and receiver modules. */
    public Object eventsTarget;
    public final String className;
    public final String packageName;

    private final ArrayList<Wait> waits = new ArrayList<Wait>();
    private static Throwable lastAnyException;
    /** Subs and resumes the runtime is running on this thread: an exception leaving the outermost one is uncaught. */
    private static final ThreadLocal<int[]> depth = ThreadLocal.withInitial(() -> new int[1]);
    /** Calls to a module that is not running yet, by module class name; run once it runs. */
    private static final HashMap<String, ArrayList<Runnable>> pendingCalls = new HashMap<String, ArrayList<Runnable>>();

    /** Activity, service and receiver modules (processBA == null: this is the module's process BA). */
    public BA(Context ctx, BALayout vg, BA processBA, String pkg, String className) {
        this(ctx, vg, processBA, pkg, className, null);
    }

    public BA(Context ctx, BALayout vg, BA processBA, SharedProcessBA.ModuleType type, String className) {
        this(ctx, vg, processBA, className.substring(0, Math.max(0, className.lastIndexOf('.'))), className, type);
    }

    private BA(Context ctx, BALayout vg, BA processBA, String pkg, String className, SharedProcessBA.ModuleType type) {
        setContext(ctx);
        this.context = ctx;
        if (ctx instanceof Activity)
            activity = (Activity) ctx;
        if (ctx instanceof Service)
            service = (Service) ctx;
        this.vg = vg;
        this.processBA = processBA;
        this.packageName = pkg;
        this.className = className;
        if (processBA != null) {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        } else {
            sharedProcessBA = new SharedProcessBA(type != null ? type : typeOf(className));
        }
    }

    /** Class modules: events run on classInstance; the BA keeps the caller's module context. */
    public BA(BA parentBA, Object classInstance, HashMap<String, Method> htSubs, String className) {
        this.context = parentBA.context;
        this.activity = parentBA.activity;
        if (activity == null) {
            BA a = parentBA.getActivityBA();
            if (a != null)
                activity = a.activity;
        }
        this.service = parentBA.service;
        this.vg = parentBA.vg;
        this.processBA = parentBA.processBA != null ? parentBA.processBA : parentBA;
        this.sharedProcessBA = parentBA.sharedProcessBA;
        this.eventsTarget = classInstance;
        this.htSubs = htSubs;
        this.className = className;
        this.packageName = parentBA.packageName;
    }

    private static Handler mainHandler() {
        try {
            return new Handler(Looper.getMainLooper());
        } catch (Throwable t) {
            return null;
        }
    }

    private static void setContext(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            applicationContext = app != null ? app : ctx;
            try {
                anywheresoftware.b4a.keywords.Common.Density = applicationContext.getResources().getDisplayMetrics().density;
            } catch (RuntimeException e) {
                // no resources: keep the density as it is
            }
        }
        if (handler == null || handler.getLooper() != Looper.getMainLooper())
            handler = new Handler(Looper.getMainLooper());
    }

    private static SharedProcessBA.ModuleType typeOf(String className) {
        try {
            Class<?> c = Class.forName(className);
            if (Activity.class.isAssignableFrom(c))
                return SharedProcessBA.ModuleType.ACTIVITY;
            if (Service.class.isAssignableFrom(c))
                return SharedProcessBA.ModuleType.SERVICE;
            if (android.content.BroadcastReceiver.class.isAssignableFrom(c))
                return SharedProcessBA.ModuleType.RECEIVER;
        } catch (ClassNotFoundException e) {
            // unknown class: a plain module
        }
        return SharedProcessBA.ModuleType.CLASS;
    }

    // ---------------------------------------------------------------- nested types

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        // bookkeeping of ReturnFromResumableSub / Wait For "complete"
        boolean completed;
        Object returnValue;
        ResumableSub waiter;
        BA waiterBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public static class SharedProcessBA {
        public enum ModuleType { ACTIVITY, SERVICE, RECEIVER, CLASS }

        public final ModuleType moduleType;
        public WeakReference<BA> activityBA;
        volatile boolean isActivityPaused = true;
        Throwable lastException;
        final HashMap<Integer, IOnActivityResult> onActivityResults = new HashMap<Integer, IOnActivityResult>();
        int nextRequestCode = 1;

        public SharedProcessBA(ModuleType moduleType) {
            this.moduleType = moduleType;
        }
    }

    private static class Wait {
        final String event;
        final Object sender;
        final ResumableSub rs;
        final BA ba;

        Wait(String event, Object sender, ResumableSub rs, BA ba) {
            this.event = event;
            this.sender = sender;
            this.rs = rs;
            this.ba = ba;
        }
    }

    // ---------------------------------------------------------------- subs and events

    /** Maps the module's subs (its methods _name) by lowercased name. */
    public void loadHtSubs(Class<?> cls) {
        HashMap<String, Method> m = new HashMap<String, Method>();
        for (Method method : cls.getDeclaredMethods()) {
            String n = method.getName();
            if (n.length() < 2 || n.charAt(0) != '_' || method.isSynthetic())
                continue;
            String key = n.substring(1).toLowerCase(cul);
            if (!m.containsKey(key)) {
                method.setAccessible(true);
                m.put(key, method);
            }
        }
        htSubs = m;
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Runs the parked resumable sub waiting for this event (and sender) if there is one, else the
     * sub _event of the module. No such sub: nothing runs, null comes back.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        if (activity != null && processBA != null && eventsTarget == null)
            return processBA.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
        // Events run here even while the activity is paused, because allowDuringPause is never
        // read; the B4A runtime skips an event raised during a pause unless allowDuringPause is
        // true.
        if (params == null)
            params = new Object[0];
        String ev = event.toLowerCase(cul);
        Wait w = takeWait(ev, sender, params);
        if (w != null) {
            runResumable(w.rs, w.ba, params);
            return null;
        }
        Method m = htSubs == null ? null : htSubs.get(ev);
        Object prev = senderHolder.get();
        senderHolder.set(sender);
        depth.get()[0]++;
        try {
            if (m == null) {
                if (eventsTarget instanceof SubDelegator) {
                    Object r = ((SubDelegator) eventsTarget).callSub(ev, sender, params);
                    if (r != SubDelegator.SubNotFound)
                        return r;
                }
                // With throwErrorIfMissingSub this stub only logs and returns null, where the B4A
                // runtime throws an exception saying the sub was not found.
                if (throwErrorIfMissingSub)
                    LogInfo("(" + className + ") no sub for event: " + ev);
                return null;
            }
            Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
            return m.invoke(target, convertArgs(m, params));
        } catch (InvocationTargetException e) {
            return uncaught(e.getCause());
        } catch (Exception e) {
            return uncaught(e);
        } finally {
            depth.get()[0]--;
            senderHolder.set(prev);
        }
    }

    /**
     * An exception that leaves the outermost sub (an event, a resumed or a posted call: no Try of the app's caught it)
     * goes to the starter's Application_Error(Error, StackTrace); True there lets the default handler end the app.
     */
    private Object uncaught(Throwable t) {
        BA starter = depth.get()[0] > 1 || !(t instanceof Exception) ? null : moduleBA(packageName + ".starter");
        if (starter == null)
            throw asRuntime(t);
        anywheresoftware.b4a.objects.B4AException e = new anywheresoftware.b4a.objects.B4AException();
        e.setObject((Exception) t);
        java.io.StringWriter trace = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(trace));
        if (!Boolean.FALSE.equals(starter.raiseEvent2(null, true, "application_error", false, e, trace.toString())))
            throw asRuntime(t);
        return null;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
                                              final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                if (sharedProcessBA.moduleType == SharedProcessBA.ModuleType.SERVICE && isActivityPaused())
                    return; // a stopped service takes no more events from its workers
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
    }

    /** Hooks of inline Java subs: this app has none, so nothing runs and the default handling goes on. */
    public boolean runHook(String hook, Object target, Object[] args) {
        // The B4A runtime looks up and invokes a matching sub for the hook and returns its result,
        // whereas this stub never looks up hook, target or args and always returns false.
        return false;
    }

    public static RuntimeException asRuntime(Throwable t) {
        if (t instanceof RuntimeException)
            return (RuntimeException) t;
        if (t instanceof Error)
            throw (Error) t;
        return new RuntimeException(t);
    }

    private static Object[] convertArgs(Method m, Object[] params) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length != params.length)
            throw new RuntimeException("Sub " + m.getName() + " takes " + types.length + " arguments, the event gives " + params.length + ".");
        Object[] out = new Object[params.length];
        for (int i = 0; i < params.length; i++)
            out[i] = convertArg(params[i], types[i]);
        return out;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static Object convertArg(Object a, Class<?> t) {
        if (t.isPrimitive()) {
            if (a instanceof AbsObjectWrapper)
                a = ((AbsObjectWrapper) a).getObjectOrNull();
            if (t == boolean.class)
                return a != null && ObjectToBoolean(a);
            if (t == char.class)
                return a == null ? (char) 0 : ObjectToChar(a);
            double d = a == null ? 0 : ObjectToNumber(a);
            return castNumber(d, a, t);
        }
        if (AbsObjectWrapper.class.isAssignableFrom(t)) {
            if (t.isInstance(a))
                return a;
            try {
                AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
                return AbsObjectWrapper.ConvertToWrapper(w, a);
            } catch (Exception e) {
                return a;
            }
        }
        if (a instanceof AbsObjectWrapper && !t.isInstance(a))
            a = ((AbsObjectWrapper) a).getObjectOrNull();
        if (a == null || t.isInstance(a))
            return a;
        if (t == String.class && (a instanceof CharSequence || a instanceof Number || a instanceof Boolean || a instanceof Character))
            return ObjectToString(a);
        if (Number.class.isAssignableFrom(t) && a instanceof Number) {
            if (t == Integer.class) return ((Number) a).intValue();
            if (t == Long.class) return ((Number) a).longValue();
            if (t == Double.class) return ((Number) a).doubleValue();
            if (t == Float.class) return ((Number) a).floatValue();
            if (t == Short.class) return ((Number) a).shortValue();
            if (t == Byte.class) return ((Number) a).byteValue();
        }
        return a;
    }

    private static Object castNumber(double d, Object a, Class<?> t) {
        boolean integral = a instanceof Integer || a instanceof Long || a instanceof Short || a instanceof Byte;
        if (t == int.class) return integral ? ((Number) a).intValue() : (int) d;
        if (t == long.class) return integral ? ((Number) a).longValue() : (long) d;
        if (t == double.class) return d;
        if (t == float.class) return (float) d;
        if (t == short.class) return (short) d;
        return (byte) d;
    }

    // ---------------------------------------------------------------- Wait For, Sleep, return

    private static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObjectOrNull() : o;
    }

    private BA waitsOwner() {
        return activity != null && processBA != null && eventsTarget == null ? processBA : this;
    }

    private Wait takeWait(String ev, Object sender, Object[] params) {
        Object s = unwrap(sender);
        Object first = params.length > 0 ? unwrap(params[0]) : null;
        for (int i = 0; i < waits.size(); i++) {
            Wait w = waits.get(i);
            if (!w.event.equals(ev))
                continue;
            Object ws = unwrap(w.sender);
            if (ws == null || ws == s || ws == first) {
                waits.remove(i);
                return w;
            }
        }
        return null;
    }

    /** Common.WaitFor: parks rs until event is next raised on ba (for that sender when given). */
    public static void waitFor(String event, BA ba, final ResumableSub rs, Object sender) {
        String ev = event.toLowerCase(cul);
        Object s = unwrap(sender);
        if (ev.equals("complete") && s instanceof ResumableSub) {
            ResumableSub child = (ResumableSub) s;
            if (child.completed) {
                final Object value = child.returnValue;
                handler.post(new Runnable() {
                    public void run() {
                        runResumable(rs, ba, new Object[] {value});
                    }
                });
            } else {
                child.waiter = rs;
                child.waiterBA = ba;
            }
            return;
        }
        if (ba == null)
            throw new RuntimeException("Wait For " + event + ": no BA.");
        BA owner = ba.waitsOwner();
        // a new Wait For without a sender takes the place of an older one for the same event
        for (int i = owner.waits.size() - 1; i >= 0; i--) {
            Wait w = owner.waits.get(i);
            if (w.rs == rs || (s == null && w.sender == null && w.event.equals(ev)))
                owner.waits.remove(i);
        }
        owner.waits.add(new Wait(ev, sender, rs, ba));
    }

    /** Common.Sleep: resumes rs after ms on the main looper (0 still posts). */
    public static void sleep(final BA ba, final ResumableSub rs, int ms) {
        handler.postDelayed(new Runnable() {
            public void run() {
                runResumable(rs, ba, null);
            }
        }, Math.max(0, ms));
    }

    /** Common.ReturnFromResumableSub: delivers value to whoever waits (or will wait) for rs's "complete". */
    public static void returnFromResumableSub(ResumableSub rs, Object value) {
        rs.completed = true;
        rs.returnValue = value;
        final ResumableSub w = rs.waiter;
        final BA b = rs.waiterBA;
        rs.waiter = null;
        rs.waiterBA = null;
        if (w != null) {
            final Object[] args = {value};
            handler.post(new Runnable() {
                public void run() {
                    runResumable(w, b, args);
                }
            });
        }
    }

    static void runResumable(ResumableSub rs, BA ba, Object[] result) {
        depth.get()[0]++;
        try {
            rs.resume(ba, result);
        } catch (Exception e) {
            if (ba == null)
                throw asRuntime(e);
            ba.uncaught(e);
        } finally {
            depth.get()[0]--;
        }
    }

    // ---------------------------------------------------------------- modules, CallSub

    /** The BA that runs the subs of a module given as a class, its getObject() value, a class instance or a BA. */
    public static BA moduleBA(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        if (component instanceof BA)
            return (BA) component;
        Class<?> c = moduleClass(component);
        if (c == null)
            return null;
        try {
            Field f = c.getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Class<?> moduleClass(Object component) {
        if (component instanceof Class)
            return (Class<?>) component;
        if (component instanceof String) {
            try {
                return Class.forName((String) component);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    /** Whether the module is not running: no process BA yet, or its activity/service is paused/stopped. */
    public static boolean modulePaused(Object component) {
        BA b = moduleBA(component);
        if (b == null)
            return true;
        if (component instanceof B4AClass)
            return false;
        return b.isActivityPaused();
    }

    /** CallSubNew*: calls the sub at once; a module that is not running or a missing sub is skipped. */
    public static Object callSubNow(BA callerBA, Object component, String sub, Object[] args) {
        if (modulePaused(component))
            return null;
        BA target = moduleBA(component);
        return target.raiseEvent2(callerBA == null ? null : callerBA.eventsTarget, true, sub, false, args);
    }

    /**
     * CallSubDelayed*: posts the call to the main looper. A service or receiver that is not running is
     * started first and gets the call once it runs; a paused activity gets it when it resumes.
     */
    public static void callSubDelayed(BA callerBA, final Object component, final String sub, final Object[] args) {
        final Object sender = callerBA == null ? null : callerBA.eventsTarget;
        final Runnable call = new Runnable() {
            public void run() {
                BA target = moduleBA(component);
                if (target != null)
                    target.raiseEvent2(sender, true, sub, false, args);
            }
        };
        if (component instanceof B4AClass || component instanceof BA || !modulePaused(component)) {
            handler.post(call);
            return;
        }
        Class<?> c = moduleClass(component);
        if (c == null)
            return;
        synchronized (pendingCalls) {
            ArrayList<Runnable> l = pendingCalls.get(c.getName());
            if (l == null)
                pendingCalls.put(c.getName(), l = new ArrayList<Runnable>());
            l.add(call);
        }
        Context ctx = applicationContext;
        if (Service.class.isAssignableFrom(c))
            ctx.startService(new Intent(ctx, c));
        else if (android.content.BroadcastReceiver.class.isAssignableFrom(c))
            ctx.sendBroadcast(new Intent(ctx, c));
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
        if (paused || className == null)
            return;
        ArrayList<Runnable> l;
        synchronized (pendingCalls) {
            l = pendingCalls.remove(className);
        }
        if (l != null)
            for (Runnable r : l)
                handler.post(r);
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public BA getActivityBA() {
        if (activity != null && eventsTarget == null)
            return this;
        WeakReference<BA> w = sharedProcessBA.activityBA;
        BA a = w == null ? null : w.get();
        return a != null ? a : this;
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
        lastAnyException = e;
    }

    public static Throwable lastException(BA ba) {
        if (ba != null && ba.sharedProcessBA.lastException != null)
            return ba.sharedProcessBA.lastException;
        return lastAnyException;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    // ---------------------------------------------------------------- activity results

    /** Starts intent from the module's current activity; the result goes to callback.ResultArrived. */
    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        BA a = getActivityBA();
        Activity act = a == null ? null : a.activity;
        if (act == null) {
            LogInfo("startActivityForResult: no activity is running (" + className + ").");
            return;
        }
        int code;
        synchronized (sharedProcessBA.onActivityResults) {
            code = sharedProcessBA.nextRequestCode++;
            sharedProcessBA.onActivityResults.put(code, callback);
        }
        act.startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IOnActivityResult r;
        synchronized (sharedProcessBA.onActivityResults) {
            r = sharedProcessBA.onActivityResults.remove(requestCode);
        }
        if (r != null)
            r.ResultArrived(resultCode, intent);
    }

    // ---------------------------------------------------------------- conversions and logs

    public static void Log(String msg) {
        System.out.println(msg);
        android.util.Log.i("B4A", String.valueOf(msg));
    }

    public static void LogInfo(String msg) {
        Log(msg);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper<?>) o).getObjectOrNull();
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return Double.parseDouble(String.valueOf(o));
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return "true".equalsIgnoreCase(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Number)
            return (char) ((Number) o).intValue();
        return String.valueOf(o).charAt(0);
    }

    public static String NumberToString(int n) {
        return Integer.toString(n);
    }

    public static String NumberToString(long n) {
        return Long.toString(n);
    }

    public static String NumberToString(float n) {
        if (n == Math.rint(n) && Math.abs(n) < 1e15)
            return Long.toString((long) n);
        // a float's own shortest digits: 1.01f is "1.01", not the double it widens to
        return new java.math.BigDecimal(Float.toString(n)).toPlainString();
    }

    public static String NumberToString(double n) {
        if (n == Math.rint(n) && Math.abs(n) < 1e15)
            return Long.toString((long) n);
        String s = Double.toString(n);
        if (s.indexOf('E') >= 0 && !Double.isNaN(n) && !Double.isInfinite(n))
            s = BigDecimal.valueOf(n).stripTrailingZeros().toPlainString();
        return s;
    }

    /** Index of the first value equal to test (numbers by value), -1 when none. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (test == null ? v == null : test.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean fastSubCompare(String sub, String upperName) {
        return sub.equalsIgnoreCase(upperName);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    /** "[Field=value, ...]" of a type's public fields. */
    public static String TypeToString(Object o, boolean unused) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            Object v;
            try {
                v = f.get(o);
            } catch (IllegalAccessException e) {
                v = "?";
            }
            sb.append(f.getName()).append('=').append(ObjectToString(v));
        }
        return sb.append(']').toString();
    }
}
