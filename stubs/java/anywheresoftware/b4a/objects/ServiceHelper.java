// Stand-in for the B4A runtime's service-module helper and starter-service sequencing: written from this app's callers.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Process-wide set-up of the service modules: nothing is needed here. */
    public static void init() {
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    public void StopForeground(int id) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /** Services are started with startService here, never put in the foreground automatically: nothing to stop. */
    public void StopAutomaticForeground() {
    }

    /**
     * The starter service runs first. Activities and services that start before it has run leave
     * their start-up (a Runnable) here; the starter runs them once it is created.
     */
    public static class StarterHelper {
        private static boolean starterRan;
        private static boolean starterRequested;
        private static Context app;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();
        private static Runnable running;

        private static void sameApp(Context ctx) {
            Context a = ctx.getApplicationContext();
            if (a == null)
                a = ctx;
            BA.applicationContext = a;
            if (app != a) {
                // a new application (process): nothing of the old one's start-up state holds
                app = a;
                starterRan = false;
                starterRequested = false;
                waiting.clear();
            }
        }

        private static Class<?> starterClass(BA processBA) {
            String pkg = processBA != null && processBA.packageName != null && processBA.packageName.length() > 0
                    ? processBA.packageName : BA.applicationContext.getPackageName();
            try {
                return Class.forName(pkg + ".starter");
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** Starts the starter service once; false when there is none (nothing to wait for). */
        private static boolean requestStarter(BA processBA) {
            Class<?> c = starterClass(processBA);
            if (c == null) {
                starterRan = true;
                return false;
            }
            if (!starterRequested) {
                starterRequested = true;
                Context ctx = BA.applicationContext;
                ctx.startService(new Intent(ctx, c));
            }
            return true;
        }

        /**
         * From an activity's onCreate: true when the starter has run, so the caller waits for its
         * layout itself; else the starter is started and runs waitForLayout once it is created.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean dontStart) {
            sameApp(activity);
            if (starterRan)
                return true;
            if (!requestStarter(processBA))
                return true;
            waiting.add(waitForLayout);
            return false;
        }

        /** From a service's onCreate: true when the starter has run and service_create may be raised now. */
        public static boolean startFromServiceCreate(BA processBA, boolean dontStart) {
            if (starterRan)
                return true;
            return !requestStarter(processBA);
        }

        /** From a service's onStartCommand: runs handleStart now when the starter has run (true), else false. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterRan)
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            if (starterRan) {
                r.run();
                return;
            }
            waiting.add(r);
            requestStarter(null);
        }

        /** Called by a waiting start-up once it has run: it leaves the list. */
        public static void removeWaitForLayout() {
            if (running != null)
                waiting.remove(running);
        }

        /** From the starter, once created: runs every waiting start-up. True: the starter keeps running. */
        public static boolean runWaitForLayouts() {
            starterRan = true;
            starterRequested = false;
            if (app == null)
                app = BA.applicationContext;
            ArrayList<Runnable> now = new ArrayList<Runnable>(waiting);
            for (Runnable r : now) {
                running = r;
                try {
                    r.run();
                } finally {
                    running = null;
                    waiting.remove(r);
                }
            }
            return true;
        }

        /** From a module's _BR receiver: starts the service with the received intent attached. */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter, Class<?> baClass) {
            sameApp(context);
            // isStarter and baClass are ignored and the received intent starts the service as it
            // is. It never carries b4a_internal_intent here, though handleStartIntent unwraps that
            // extra when it is present.
            context.startService(intent);
        }

        /** The intent that started the service (the receiver's intent when it came through one). */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            Intent in = intent;
            if (in != null && in.hasExtra("b4a_internal_intent")) {
                Intent inner = in.getParcelableExtra("b4a_internal_intent");
                if (inner != null)
                    in = inner;
            }
            IntentWrapper w = new IntentWrapper();
            w.setObject(in);
            return w;
        }
    }
}
