/*
 * Test helper that runs the app under Robolectric as if a device and process were hosting it.
 * launch builds and shows an activity, then calls settle. settle alternates between idling the
 * main looper, destroying services that were stopped, and building and starting services that were
 * started. It tracks live service controllers in services and the order of stops in stopped. await
 * repeats settle while advancing both looper time and real time, so work on real threads can
 * finish. newProcess resets static fields by reflection between tests, and server starts a stub
 * HTTP server and records it in servers.
 */
package stickers.memetflix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part in a run: launches activities, builds the services that were started, idles the looper. */
public final class Host {
    /**
     * Counts every service start in the JVM and is never reset by newProcess, so each startCommand
     * gets a fresh positive id.
     */
    private static int startId;

    private Host() {
    }

    /**
     * A new process for the next test: Robolectric keeps the app's static fields between tests, while
     * Android would start each run in a fresh process. Forgets every module's process state.
     */
    public static void newProcess() {
        // The controllers are dropped without being destroyed; stopped is emptied so a test that
        // checks it sees only stops from this process.
        services.clear();
        stopped.clear();
        // Each name is loaded as a class in this package; a name with no class throws
        // ClassNotFoundException, which is rethrown as RuntimeException.
        String[] modules = {"main", "starter", "userpack", "fx", "backup", "navi", "search", "utilservices",
            "backupservice", "firebasemessaging", "httputils2service"};
        for (String m : modules) {
            try {
                Class<?> c = Class.forName("stickers.memetflix." + m);
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Only static, non-final fields are candidates, and of those only the names
                    // matched below are reset; any other static keeps the value left by the
                    // previous test.
                    if (!java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isFinal(mod))
                        continue;
                    f.setAccessible(true);
                    String n = f.getName();
                    // Each recognised name gets a fixed value: null for the instance references,
                    // true for the first-run flags, false for the run-once flags. A type mismatch
                    // would throw IllegalArgumentException, which the catch below does not handle.
                    if (n.equals("processBA") || n.equals("mostCurrent") || n.equals("previousOne"))
                        f.set(null, null);
                    else if (n.equals("isFirst") || n.equals("firstTime"))
                        f.set(null, true);
                    else if (n.equals("processGlobalsRun") || n.equals("afterFirstLayout"))
                        f.set(null, false);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // Field.get(null) needs pendingCalls to be a static field of BA; its value is treated
            // as a Map and emptied.
            java.lang.reflect.Field f = anywheresoftware.b4a.BA.class.getDeclaredField("pendingCalls");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Library state is reset after the module fields, so a failure there leaves the module
        // fields already reset.
        forgetLibraryState();
    }

    /**
     * Starts the stub server (stubs/server) over dir on a free port of this machine and points the
     * app at it through the memetflix.server setting. Returns the server; stop it with stop(0).
     */
    public static com.sun.net.httpserver.HttpServer server(java.io.File dir) {
        try {
            // The result of mkdirs is ignored; an existing directory is fine.
            dir.mkdirs();
            // StubServer lives in the unnamed package, which Java code in a named package cannot
            // import, so it is reached by reflection. Port 0 lets the OS pick a free port, and the
            // port it picked is read back from getAddress().
            com.sun.net.httpserver.HttpServer hs = (com.sun.net.httpserver.HttpServer) Class.forName("StubServer")
                .getMethod("start", int.class, java.nio.file.Path.class).invoke(null, 0, dir.toPath());
            // The loopback URL with that port goes into memetflix.server, the setting through
            // which the app is pointed at the server; StartTest.stop clears it again.
            System.setProperty("memetflix.server", "http://127.0.0.1:" + hs.getAddress().getPort());
            servers.add(hs);
            return hs;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper, builds every service that was started and destroys every one that was stopped, until nothing is left to do. */
    @SuppressWarnings("unchecked")
    public static void settle() {
        // At most 50 rounds. If services keep starting services, settle returns after round 50
        // even with intents still queued, rather than hanging the test.
        for (int round = 0; round < 50; round++) {
            // idle runs only the main-looper tasks due at the current fake time; delayed tasks
            // wait for await's idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            // Stops come before starts, and a round that had any stops starts over, so looper work
            // posted by onDestroy runs before the next service is built.
            if (stopServices())
                continue;
            // Each call consumes one started-service intent, so a round builds at most one
            // service. The loop ends when the queue is empty after the looper idled.
            Intent in = shadowOf(app()).getNextStartedService();
            if (in == null)
                return;
            try {
                // The intent must name a component; its class name is the key under which the
                // controller is kept, so stopServices can find it.
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(in.getComponent().getClassName());
                // create runs before startCommand with flags 0. A second start of the same class
                // builds a new instance, and its controller replaces the first in the map.
                services.put(cls.getName(), Robolectric.buildService(cls, in).create().startCommand(0, ++startId));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Settles and lets time pass on the main looper until cond holds or the time is up (real threads may be working). */
    public static boolean await(BooleanSupplier cond, long millis) {
        // The deadline is in wall-clock time. Because settle and the check run before the deadline
        // test, at least one check happens even when millis is 0.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            settle();
            if (cond.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            // Each pass moves the looper's fake clock 50 ms, running delayed tasks, and then
            // sleeps 20 ms of real time for background threads. Fake time therefore runs ahead of
            // real time: a 5000 ms wait covers far more than 5000 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt counts as a failed wait; the thread's interrupt flag is not
                // restored.
                return false;
            }
        }
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent in) {
        // setup drives the activity through create, start, postCreate, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, in).setup();
        // The decor view gets fixed bounds of 720x1280 pixels, so the views have positions and
        // sizes for dump and for visibility checks.
        c.get().getWindow().getDecorView().layout(0, 0, 720, 1280);
        settle();
        return c;
    }

    /** The view carrying the given designer name as its tag, or null. */
    public static View find(View root, String tag) {
        // Only a tag equal to the string matches. The search is depth-first, parent before
        // children, and the first match wins.
        if (tag.equals(root.getTag()))
            return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), tag);
                if (v != null)
                    return v;
            }
        }
        return null;
    }

    /** Lines "tag: text" for every tagged view under root. */
    public static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        dump(root, sb);
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb) {
        // Views without a String tag are not printed, but their children are still visited.
        if (v.getTag() instanceof String) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // Dividing by density turns pixels into dp. For example, at density 2 a view at x 100
            // px with width 200 px prints "x 50-150".
            float d = v.getResources().getDisplayMetrics().density;
            sb.append(v.getTag()).append(": ").append(v instanceof TextView ? ((TextView) v).getText() : "")
                .append(String.format("  [x %.0f-%.0f, y %.0f-%.0f dp]", at[0] / d, (at[0] + v.getWidth()) / d, at[1] / d, (at[1] + v.getHeight()) / d)).append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), sb);
    }

    /**
     * Static state outside the app's modules that a new process would not have: androidx FileProvider's
     * cache of the first run's folders, and the starter helper's record of which application ran the starter.
     */
    private static void forgetLibraryState() {
        try {
            java.lang.reflect.Field f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            // The map is cleared while holding its own monitor, so the clear is serialized with
            // any other code that locks the same map.
            synchronized (f.get(null)) {
                ((java.util.Map<?, ?>) f.get(null)).clear();
            }
            f = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class.getDeclaredField("app");
            f.setAccessible(true);
            // With app set to null, the starter helper no longer holds the previous test's
            // application.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stub servers started in this test; AppTest stops them once its requests have ended. */
    static final java.util.List<com.sun.net.httpserver.HttpServer> servers = new java.util.ArrayList<>();

    /** Class names of the services stopped so far in this process, in order. */
    static final java.util.List<String> stopped = new java.util.ArrayList<>();

    /** The services built and not stopped, by class name. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();

    /** The system destroys the services stopped so far (before anything else runs). True when there were any. */
    private static boolean stopServices() {
        boolean any = false;
        // Every queued stop intent is consumed. The update clause sets any after each body, so the
        // result is true only if at least one stop was seen.
        for (Intent stop; (stop = shadowOf(app()).getNextStoppedService()) != null; any = true) {
            stopped.add(stop.getComponent().getClassName());
            // A stop for a service that was never built here is still recorded in stopped, but
            // nothing is destroyed.
            org.robolectric.android.controller.ServiceController<?> sc = services.remove(stop.getComponent().getClassName());
            if (sc != null)
                sc.destroy();
        }
        return any;
    }
}
