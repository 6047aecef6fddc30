/*
 * Runs the generated designer scripts against views of known size and position and compares the
 * resulting boxes with worked numbers. views builds a fresh parent and name map for each run, and
 * box reads the wrappers the scripts changed. fx and navi run their scripts when their layouts
 * load, so their views are found in the launched window and read from their layout params instead.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import stickers.memetflix.designerscripts.*;

/** The designer scripts, run after their layouts load (fx, navi) or called with views made for the run. */
public class DesignerTest extends AppTest {
    /**
     * The parent of the current run's views; views replaces it on each call.
     */
    private BALayout parent;
    /**
     * View name to wrapper in insertion order, the map handed to each script; views clears it on
     * each call.
     */
    private final LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> vaa = new LinkedHashMap<>();

    /** Views of the given names, each at (10, 20) and w x h, in a panel of the activity. */
    private BA views(int w, int h, String... names) {
        // Launching main first gives an activity BA for the scripts.
        Host.launch(main.class);
        parent = new BALayout(Host.app());
        vaa.clear();
        for (String n : names) {
            View v = new View(Host.app());
            parent.addView(v, new BALayout.LayoutParams(10, 20, w, h));
            vaa.put(n, new LayoutBuilder.ViewWrapperAndAnchor(v));
        }
        return main.mostCurrent.activityBA;
    }

    private ConcreteViewWrapper vw(String name) {
        return vaa.get(name).vw;
    }

    /**
     * Reads the box through the wrapper, which is what a script changes.
     */
    private java.util.List<Integer> box(String name) {
        ConcreteViewWrapper v = vw(name);
        return Arrays.asList(v.getLeft(), v.getTop(), v.getWidth(), v.getHeight());
    }

    /**
     * For views found in a launched window, which carry BALayout params.
     */
    private static java.util.List<Integer> box(View v) {
        BALayout.LayoutParams lp = (BALayout.LayoutParams) v.getLayoutParams();
        return Arrays.asList(lp.left, lp.top, lp.width, lp.height);
    }

    /**
     * At the layouts' own page size nothing is scaled, so each expected box follows from the
     * script's layout rules alone.
     */
    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void scriptsSizeTheirViewsAsTheCommentsState() throws Exception {
        // a page of the layouts' own 320 x 480 dip: AutoScale leaves the sizes as they are
        LayoutValues lv = new LayoutValues();
        BA ba = views(100, 100, "b4xloadingindicator1");
        // The expected box is the centred one: (480 − 100) / 2 = 190 and (800 − 100) / 2 = 350.
        LS_1.LS_general(ba, parent, lv, new HashMap<>(), vaa, 480, 800, 1f);
        assertEquals(Arrays.asList(190, 350, 100, 100), box("b4xloadingindicator1"));

        ba = views(200, 200, "logo");
        LS_intro.LS_general(ba, parent, lv, new HashMap<>(), vaa, 1080, 1920, 1f);
        // Centred the same way: (1080 − 200) / 2 = 440 and (1920 − 200) / 2 = 860.
        assertEquals(Arrays.asList(440, 860, 200, 200), box("logo"));

        ba = views(300, 300, "panel1", "panel2", "panel3", "panel4", "imageview1", "imageview2", "imageview3", "imageview4");
        LS_item.LS_general(ba, parent, lv, new HashMap<>(), vaa, 1080, 400, 1f);
        // The four panels split the 1080 px width at 270 each and keep their top and height; each
        // image view keeps its left and is 10 px narrower than its panel.
        for (int i = 1; i <= 4; i++) {
            assertEquals(Arrays.asList(270 * (i - 1), 20, 270, 300), box("panel" + i));
            assertEquals(Arrays.asList(10, 20, 260, 300), box("imageview" + i));
        }

        ba = views(50, 50, "stickercon", "s1", "s2", "s3", "s4", "s5");
        // The slots' expected boxes follow this width: five 96 px slots 101 px apart end exactly
        // at 4 × 101 + 96 = 500.
        vw("stickercon").setWidth(500);
        LS_packboxuser.LS_general(ba, parent, lv, new HashMap<>(), vaa, 600, 200, 1f);
        for (int i = 1; i <= 5; i++)
            assertEquals(Arrays.asList(101 * (i - 1), 20, 96, 50), box("s" + i));

        ba = views(50, 50, "x");
        LS_packbox.LS_general(ba, parent, lv, new HashMap<>(), vaa, 600, 200, 1f);
        // This script leaves x where views put it.
        assertEquals(Arrays.asList(10, 20, 50, 50), box("x"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void scriptsScaleByThePageAgainstThe320x480Variant() throws Exception {
        // fx and navi: LoadLayout runs their scripts; 1 + 0.3 x ((360 + 640) / (320 + 480) - 1) = 1.075, density
        // apart: fx's CleanBtn, 48 dip at x 272 (96 px at 544), grows to 103 px at 584 and its text with it; the
        // toolbox fills the page's 720 px
        Host.launch(main.class);
        java.io.File fxJson = new java.io.File(starter._fileprovider._sharedfolder, "media/fx.json");
        fxJson.getParentFile().mkdirs();
        // An fx.json with an empty list is put in the shared media folder before fx launches.
        java.nio.file.Files.write(fxJson.toPath(), "{\"fx\":[]}".getBytes());
        fx f = Host.launch(fx.class).get();
        assertEquals(Arrays.asList(584, 8, 103, 103), box(Host.find(f.getWindow().getDecorView(), "CleanBtn")));
        assertEquals(30.1f, ((android.widget.TextView) Host.find(f.getWindow().getDecorView(), "CleanBtn")).getTextSize(), 0.01f);
        assertEquals(Arrays.asList(0, 107, 720, 120), box(Host.find(f.getWindow().getDecorView(), "TopToolbox")));
        navi n = Host.launch(navi.class).get();
        assertEquals(Arrays.asList(0, 0, 103, 103), box(Host.find(n.getWindow().getDecorView(), "BackBtn")));
        assertEquals(103, box(Host.find(n.getWindow().getDecorView(), "WebView1")).get(1).intValue());
        // the others, called with a view made for the run; LS_layout1 has the older signature
        LayoutValues lv = new LayoutValues();
        BA ba = views(100, 40, "v");
        // Each expected value is the view's 10, 20, 100, 40 times 1.075 with the fraction dropped:
        // 10.75, 21.5, 107.5 and 43 give 10, 21, 107, 43; 720 x 1280 at scale 2 is this test's 360
        // x 640 dip page.
        LS_layout1.LS_general(vaa, 720, 1280, 2f);
        assertEquals(Arrays.asList(10, 21, 107, 43), box("v"));
        for (Class<?> c : new Class<?>[] {LS_pclvseekbar.class, LS_premiumbox.class, LS_premiumheaderbttm.class,
            LS_searchtemplate.class, LS_setup.class}) {
            ba = views(100, 40, "v");
            // The remaining scripts share the full signature, so they are called by reflection
            // with the same arguments, and the class name labels any failing assertion.
            c.getMethod("LS_general", BA.class, View.class, LayoutValues.class, java.util.Map.class, java.util.Map.class,
                int.class, int.class, float.class).invoke(null, ba, parent, lv, new HashMap<>(), vaa, 720, 1280, 2f);
            assertEquals(c.getSimpleName(), Arrays.asList(10, 21, 107, 43), box("v"));
        }
    }
}
