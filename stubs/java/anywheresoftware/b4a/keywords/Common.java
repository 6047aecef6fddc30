// Stand-in for the B4A runtime's keywords (Common): written from this app's callers.
// Static keyword members; generated modules also reach them through their __c instance field.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    /** Display density; set from the display metrics when the first BA is made. */
    public static float Density = 1f;

    public static final File File = new File();
    public static final Colors Colors = new Colors();
    public static final Gravity Gravity = new Gravity();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final Bit Bit = new Bit();
    public static final Regex Regex = new Regex();
    public static final DateTime DateTime = new DateTime();
    public static final B4AApplication Application = new B4AApplication();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();

    private static final Random random = new Random();

    /** The wrapper a resumable sub's caller gets; Wait For "complete" on it takes its return value. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    // ---------------------------------------------------------------- logs, exceptions

    public static void LogImpl(String id, String message, int color) {
        // The id and color are ignored and only the message reaches the plain log, while B4A's own
        // LogImpl passes the color on so the IDE shows the line in that color.
        BA.Log(message);
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        Throwable t = BA.lastException(ba);
        if (t instanceof Exception)
            e.setObject((Exception) t);
        else if (t != null)
            e.setObject(new Exception(t));
        return e;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    // ---------------------------------------------------------------- resumable subs

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        BA.waitFor(event, ba, rs, senderFilter);
    }

    public static void Sleep(BA ba, BA.ResumableSub rs, int milliseconds) {
        BA.sleep(ba, rs, milliseconds);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        BA.returnFromResumableSub(rs, value);
    }

    // ---------------------------------------------------------------- modules

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return BA.callSubNow(ba, component, sub, new Object[0]);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return BA.callSubNow(ba, component, sub, new Object[] {arg});
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return BA.callSubNow(ba, component, sub, new Object[] {arg1, arg2});
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        BA.callSubDelayed(ba, component, sub, new Object[0]);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        BA.callSubDelayed(ba, component, sub, new Object[] {arg});
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        BA.callSubDelayed(ba, component, sub, new Object[] {arg1, arg2});
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        BA target = BA.moduleBA(component);
        return target != null && target.subExists(sub);
    }

    public static boolean IsPaused(BA ba, Object component) {
        return BA.modulePaused(component);
    }

    private static Context startContext(BA ba) {
        Activity a = Msgbox.activityOf(ba);
        return a != null ? a : BA.applicationContext;
    }

    private static Class<?> classOf(Object component) {
        if (component instanceof AbsObjectWrapper)
            component = ((AbsObjectWrapper<?>) component).getObjectOrNull();
        Class<?> c = BA.moduleClass(component);
        if (c == null)
            throw new RuntimeException("Not a module: " + component);
        return c;
    }

    /** Starts an activity given as a module (class or getObject() value), an Intent or an IntentWrapper. */
    public static void StartActivity(BA ba, Object activity) {
        if (activity instanceof AbsObjectWrapper)
            activity = ((AbsObjectWrapper<?>) activity).getObjectOrNull();
        Context ctx = startContext(ba);
        Intent in = activity instanceof Intent ? (Intent) activity : new Intent(ctx, classOf(activity));
        if (!(ctx instanceof Activity))
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(in);
    }

    public static void StartService(BA ba, Object service) {
        Context ctx = BA.applicationContext;
        ctx.startService(new Intent(ctx, classOf(service)));
    }

    public static void StopService(BA ba, Object service) {
        Context ctx = BA.applicationContext;
        ctx.stopService(new Intent(ctx, classOf(service)));
    }

    /** Sends a broadcast to the receiver module's class. */
    public static void StartReceiver(BA ba, Object receiver) {
        Context ctx = BA.applicationContext;
        ctx.sendBroadcast(new Intent(ctx, classOf(receiver)));
    }

    // ---------------------------------------------------------------- dialogs and toasts

    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
                                      CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        Bitmap bmp = icon == null ? null : icon.getObjectOrNull();
        return Msgbox.show(ba, message, title, positive, cancel, negative, bmp, cancelable);
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox.show(ba, message, title, "OK", "", "", null, true);
    }

    public static Object InputListAsync(List items, CharSequence title, int checkedItem, BA ba, boolean cancelable) {
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        return Msgbox.showList(ba, texts, title, checkedItem, cancelable);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        Msgbox.showProgress(ba, text, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        Msgbox.showProgress(ba, text, cancelable);
    }

    public static void ProgressDialogHide() {
        Msgbox.hideProgress();
    }

    // ---------------------------------------------------------------- sizes

    private static DisplayMetrics metrics(BA ba) {
        Context c = ba != null && ba.context != null ? ba.context : BA.applicationContext;
        return c.getResources().getDisplayMetrics();
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (metrics(ba).widthPixels * percent / 100f);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (metrics(ba).heightPixels * percent / 100f);
    }

    // ---------------------------------------------------------------- bitmaps

    private static Bitmap decode(String dir, String fileName, BitmapFactory.Options opts) throws IOException {
        InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject();
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private static CanvasWrapper.BitmapWrapper wrap(Bitmap b, String fileName) throws IOException {
        if (b == null)
            throw new IOException("Error loading bitmap: " + fileName);
        return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), b);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        return wrap(decode(dir, fileName, null), fileName);
    }

    /** Loads the bitmap scaled to width x height (to fit inside it when keepAspectRatio). */
    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
                                                               boolean keepAspectRatio) throws IOException {
        Bitmap b = decode(dir, fileName, null);
        if (b == null)
            return wrap(null, fileName);
        int w = width, h = height;
        if (keepAspectRatio) {
            float scale = Math.min(width / (float) b.getWidth(), height / (float) b.getHeight());
            w = Math.max(1, Math.round(b.getWidth() * scale));
            h = Math.max(1, Math.round(b.getHeight() * scale));
        }
        if (w != b.getWidth() || h != b.getHeight())
            b = Bitmap.createScaledBitmap(b, Math.max(1, w), Math.max(1, h), true);
        return wrap(b, fileName);
    }

    // ---------------------------------------------------------------- numbers and text

    public static boolean Not(boolean value) {
        return !value;
    }

    public static long Round(double d) {
        return Math.round(d);
    }

    /** A random int from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double SinD(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    public static double CosD(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    /** The number with at least minInts integer digits and at most maxFractions fraction digits, grouped. */
    public static String NumberFormat(double number, int minInts, int maxFractions) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        f.setMinimumIntegerDigits(minInts);
        f.setMaximumFractionDigits(maxFractions);
        f.setMinimumFractionDigits(0);
        return f.format(number);
    }

    /**
     * A smart string literal's ${value}: numbers as B4A prints them, anything else as its text. The
     * format "m.n" ($m.n{value}$) gives the number as NumberFormat(value, m, n).
     */
    public static String SmartStringFormatter(String format, Object value) {
        if (format.matches("\\d+\\.\\d+") && value instanceof Number)
            return NumberFormat(((Number) value).doubleValue(), Integer.parseInt(format.substring(0, format.indexOf('.'))),
                    Integer.parseInt(format.substring(format.indexOf('.') + 1)));
        // Only the numeric m.n format is handled here, and any other format falls through to the
        // value's plain text, while B4A's smart strings also take formats such as xml, date and
        // time.
        return BA.ObjectToString(value);
    }

    // ---------------------------------------------------------------- collections

    public static List ArrayToList(Object[] array) {
        return AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<Object>(Arrays.asList(array)));
    }

    /** A Map of the given key, value, key, value... */
    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
