// Stand-in for the B4A runtime's layout loader (LoadLayout, designer scripts' scaling): written from this app's callers.
// LoadLayout("Name") inflates src/main/res/layout/<name lowercased>.xml, an AbsoluteLayout whose children go into
// the target panel at android:layout_x/y and layout_width/height (match_parent fills to the parent's edge); each
// AbsoluteLayout inside becomes a BALayout panel, an empty ScrollView gets an empty inner panel. A view tagged
// android:tag="<DesignerName>" is bound to the module field _<designername lowercased> and its event subs are
// wired; a field whose class has _designercreateview gets its custom view on the tagged placeholder. Then
// designerscripts.LS_<name lowercased>.LS_general runs when it exists.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
    private static double scaleRate;

    /** A designer view as the scripts see it: vw moves and sizes it. */
    public static class ViewWrapperAndAnchor {
        public final ConcreteViewWrapper vw = new ConcreteViewWrapper();
        /** match_parent in the layout (B4A's anchors on both sides): the view keeps its parent's width. */
        boolean fill;

        public ViewWrapperAndAnchor(View view) {
            vw.setObject(view);
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    private static DisplayMetrics metrics() {
        return BA.applicationContext != null ? BA.applicationContext.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * B4A's AutoScale: the page (the screen in dips) against the variant the layouts are drawn for, 320 x 480 dip:
     * 1 + rate * ((width + height) / (320 + 480) - 1). A larger page grows the views, a smaller one shrinks them.
     */
    private static double scale() {
        DisplayMetrics dm = metrics();
        // Here the reference page is fixed at 320 x 480 dip, whereas B4A measures against the
        // variant that the loaded layout chose.
        return 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / (320 + 480) - 1);
    }

    /** Multiplies every view's left, top, width, height and text size by the scale; a filling view keeps its width. */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double s = scale();
        for (ViewWrapperAndAnchor v : views.values()) {
            ConcreteViewWrapper w = v.vw;
            w.SetLayout((int) (w.getLeft() * s), (int) (w.getTop() * s), v.fill ? w.getWidth() : (int) (w.getWidth() * s), (int) (w.getHeight() * s));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * s));
            }
        }
    }

    /** The screen's diagonal in inches. */
    public static double getScreenSize() {
        DisplayMetrics dm = metrics();
        double w = dm.widthPixels / (double) dm.xdpi, h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    // ------------------------------------------------------------------ loading

    /** One load: the module that receives the views, the custom views met, the script's view map. */
    private static class Load {
        final BA ba;
        final Object instance;
        final Class<?> moduleClass;
        final String layoutName;
        final LinkedHashMap<View, Object[]> customs = new LinkedHashMap<View, Object[]>();
        final LinkedHashMap<String, ViewWrapperAndAnchor> vaa = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        final HashSet<View> fills = new HashSet<View>();

        Load(BA ba, String layoutName) {
            this.ba = ba;
            this.layoutName = layoutName;
            instance = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
            Class<?> c = instance != null ? instance.getClass() : null;
            if (c == null && ba.className != null) {
                try {
                    c = Class.forName(ba.className);
                } catch (ClassNotFoundException e) {
                    c = null;
                }
            }
            moduleClass = c;
        }

        Field field(String designerName) {
            if (moduleClass == null)
                return null;
            String name = "_" + designerName.toLowerCase(BA.cul);
            for (Class<?> c = moduleClass; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            return null;
        }

        boolean isCustom(String designerName) {
            Field f = field(designerName);
            return f != null && method(f.getType(), "_designercreateview") != null;
        }

        void set(Field f, Object value) throws IllegalAccessException {
            if (Modifier.isStatic(f.getModifiers()))
                f.set(null, value);
            else if (instance != null && f.getDeclaringClass().isInstance(instance))
                f.set(instance, value);
        }

        /** What Me is for the module: the class instance, or the activity's class. */
        Object callback() {
            return ba.eventsTarget != null ? ba.eventsTarget : moduleClass;
        }
    }

    private static Method method(Class<?> c, String name) {
        for (Method m : c.getMethods())
            if (m.getName().equals(name))
                return m;
        return null;
    }

    /** Inflates res/layout/(name lowercased).xml into target, binds the module's fields and runs the designer script. */
    public static LayoutValues loadLayout(String name, BA ba, ViewGroup target) throws Exception {
        Context ctx = target.getContext();
        String lname = name.toLowerCase(BA.cul);
        Resources res = ctx.getResources();
        // Unlike B4A, which loads the designer's .bal file from the assets, this stub looks the
        // name up as an Android layout resource and throws when there is none.
        int id = res.getIdentifier(lname, "layout", ctx.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name + " (res/layout/" + lname + ".xml)");
        Load load = new Load(ba, name);
        View root = LayoutInflater.from(ctx).inflate(id, null, false);
        if (!(root instanceof ViewGroup) || root instanceof ScrollView)
            throw new RuntimeException("Layout " + name + ": the root must be an AbsoluteLayout.");
        int w = ViewWrapper.width(target), h = ViewWrapper.height(target);
        int first = target.getChildCount();
        moveChildren((ViewGroup) root, target, w, h, load);
        for (int i = first; i < target.getChildCount(); i++)
            bindTree(target.getChildAt(i), load);
        for (Map.Entry<View, Object[]> e : load.customs.entrySet())
            createCustomView((BALayout) e.getKey(), (String) e.getValue()[0], (View) e.getValue()[1], load);
        LayoutValues lv = new LayoutValues();
        lv.Width = w;
        lv.Height = h;
        lv.Scale = res.getDisplayMetrics().density;
        runScript(lname, ba, target, lv, load);
        return lv;
    }

    private static String tagOf(View v) {
        Object t = v.getTag();
        return t instanceof String && ((String) t).length() > 0 ? (String) t : null;
    }

    private static boolean isPlainGroup(View v) {
        return v.getClass() == AbsoluteLayout.class;
    }

    private static void moveChildren(ViewGroup from, ViewGroup to, int pw, int ph, Load load) {
        ArrayList<View> kids = new ArrayList<View>();
        for (int i = 0; i < from.getChildCount(); i++)
            kids.add(from.getChildAt(i));
        from.removeAllViews();
        for (View c : kids)
            place(c, to, pw, ph, load);
    }

    private static int size(int spec, int room) {
        return spec == ViewGroup.LayoutParams.MATCH_PARENT ? Math.max(0, room) : spec;
    }

    /** Adds v (or the BALayout / custom view base that replaces it) to parent at its XML position and size. */
    private static void place(View v, ViewGroup parent, int pw, int ph, Load load) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        int x = lp.x, y = lp.y, w = size(lp.width, pw - x), h = size(lp.height, ph - y);
        View placed = v;
        String tag = tagOf(v);
        if (tag != null && load.isCustom(tag)) {
            BALayout base = new BALayout(v.getContext());
            base.setVisibility(v.getVisibility());
            load.customs.put(base, new Object[] {tag, v});
            parent.addView(placed = base, new BALayout.LayoutParams(x, y, w, h));
        } else if (isPlainGroup(v)) {
            BALayout panel = toPanel((ViewGroup) v);
            parent.addView(placed = panel, new BALayout.LayoutParams(x, y, w, h));
            moveChildren((ViewGroup) v, panel, w, h, load);
        } else {
            parent.addView(v, new BALayout.LayoutParams(x, y, w, h));
            if (v instanceof ScrollView && ((ScrollView) v).getChildCount() == 0)
                ScrollViewWrapper.addPanel((ScrollView) v, h);
        }
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
            load.fills.add(placed);
    }

    private static BALayout toPanel(ViewGroup g) {
        BALayout p = new BALayout(g.getContext());
        p.setId(g.getId());
        p.setTag(g.getTag());
        android.graphics.drawable.Drawable bg = g.getBackground();
        g.setBackground(null);
        p.setBackground(bg);
        p.setVisibility(g.getVisibility());
        p.setEnabled(g.isEnabled());
        p.setAlpha(g.getAlpha());
        p.setElevation(g.getElevation());
        p.setPadding(g.getPaddingLeft(), g.getPaddingTop(), g.getPaddingRight(), g.getPaddingBottom());
        return p;
    }

    // ------------------------------------------------------------------ binding

    private static void bindTree(View v, Load load) throws Exception {
        Object[] custom = load.customs.get(v);
        String tag = custom != null ? (String) custom[0] : tagOf(v);
        if (tag != null) {
            if (custom == null)
                bind(v, tag, load);
            ViewWrapperAndAnchor a = new ViewWrapperAndAnchor(v);
            a.fill = load.fills.contains(v);
            load.vaa.put(tag.toLowerCase(BA.cul), a);
        }
        if (custom != null)
            return;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                bindTree(g.getChildAt(i), load);
        }
    }

    /** The view class a wrapper type holds (TextView for LabelWrapper, ViewGroup for PanelWrapper...). */
    private static Class<?> viewClassOf(Class<?> wrapperType) {
        for (Class<?> c = wrapperType; c != null && c != Object.class; c = c.getSuperclass()) {
            Type g = c.getGenericSuperclass();
            if (g instanceof ParameterizedType) {
                Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
                if (a instanceof Class)
                    return (Class<?>) a;
            }
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static AbsObjectWrapper wrapperFor(Class<?> type, View v, String what) throws Exception {
        if (Modifier.isAbstract(type.getModifiers()))
            type = ConcreteViewWrapper.class;
        Class<?> vc = viewClassOf(type);
        if (!vc.isInstance(v))
            throw new RuntimeException(what + " is a " + v.getClass().getSimpleName() + " but its field is a "
                    + type.getSimpleName() + " (needs " + vc.getSimpleName() + ").");
        AbsObjectWrapper w = (AbsObjectWrapper) type.getDeclaredConstructor().newInstance();
        w.setObject(v);
        return w;
    }

    private static void bind(View v, String tag, Load load) throws Exception {
        // Events are wired under the tag, which is the designer name; B4A wires them under each
        // view's EventName property, which can be set apart from the name.
        ViewWrapper.wireEvents(load.ba, v, tag);
        Field f = load.field(tag);
        if (f == null || !AbsObjectWrapper.class.isAssignableFrom(f.getType()))
            return;
        load.set(f, wrapperFor(f.getType(), v, "Layout " + load.layoutName + ": view " + tag));
    }

    private static void createCustomView(BALayout base, String tag, View placeholder, Load load) throws Exception {
        Field f = load.field(tag);
        Class<?> type = f.getType();
        Object cv = type.getDeclaredConstructor().newInstance();
        Method init = method(type, "_initialize");
        if (init != null) {
            Class<?>[] pt = init.getParameterTypes();
            Object[] args = new Object[pt.length];
            for (int i = 0; i < pt.length; i++) {
                if (pt[i] == BA.class)
                    args[i] = load.ba;
                else if (pt[i] == String.class)
                    args[i] = tag;
                else if (pt[i] == boolean.class)
                    args[i] = false;
                else if (pt[i] == int.class)
                    args[i] = 0;
                else if (pt[i] == Object.class)
                    args[i] = load.callback();
            }
            invoke(init, cv, args);
        }
        TextView lblView = placeholder instanceof TextView ? (TextView) placeholder : new TextView(base.getContext());
        LabelWrapper lbl = new LabelWrapper();
        lbl.setObject(lblView);
        // Props stays empty here, unlike B4A, which fills it with the view's designer properties,
        // custom properties included.
        anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
        props.Initialize();
        Method dcv = method(type, "_designercreateview");
        Class<?> baseType = dcv.getParameterTypes()[0];
        Object baseArg = base;
        if (AbsObjectWrapper.class.isAssignableFrom(baseType))
            baseArg = wrapperFor(baseType.isAssignableFrom(PanelWrapper.class) ? PanelWrapper.class : baseType, base,
                    "Layout " + load.layoutName + ": custom view " + tag);
        invoke(dcv, cv, new Object[] {baseArg, lbl, props});
        load.set(f, cv);
    }

    private static Object invoke(Method m, Object target, Object[] args) throws Exception {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof Exception)
                throw (Exception) c;
            throw new RuntimeException(c);
        }
    }

    // ------------------------------------------------------------------ designer script

    private static Class<?> scriptClass(String lname, Load load, Context ctx) {
        ArrayList<String> pkgs = new ArrayList<String>();
        if (load.moduleClass != null && load.moduleClass.getPackage() != null)
            pkgs.add(load.moduleClass.getPackage().getName());
        pkgs.add(ctx.getPackageName());
        for (String pkg : pkgs) {
            try {
                return Class.forName(pkg + ".designerscripts.LS_" + lname);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return null;
    }

    /** Runs LS_general in its newer (BA, parent, LayoutValues, ...) or older (views, width, height, scale) form. */
    private static void runScript(String lname, BA ba, ViewGroup target, LayoutValues lv, Load load) throws Exception {
        Class<?> c = scriptClass(lname, load, target.getContext());
        if (c == null)
            return;
        // Only LS_general runs here; B4A's generated script class also holds a method for each
        // layout variant, and its loader runs the one for the chosen variant.
        for (Method m : c.getMethods()) {
            if (!m.getName().equals("LS_general"))
                continue;
            if (m.getParameterTypes().length == 8)
                invoke(m, null, new Object[] {ba, target, lv, new HashMap<String, Object>(), load.vaa, lv.Width, lv.Height, lv.Scale});
            else if (m.getParameterTypes().length == 4)
                invoke(m, null, new Object[] {load.vaa, lv.Width, lv.Height, lv.Scale});
        }
    }
}
