/*
 * Launches main, waits up to five seconds for the catalog, and prints the screen size in dp and a
 * dump of every tagged view.
 */
package stickers.memetflix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches main as Android would, builds the services it started,
 * idles the looper, and prints main's screen (each bound view's tag, text and place).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        main m = Host.launch(main.class).get();
        // The result of the wait is ignored, so the screen is printed even if no catalog arrived.
        Host.await(() -> !main._wjson.equals(""), 5000);
        android.util.DisplayMetrics dm = m.getResources().getDisplayMetrics();
        // The width and height are converted from pixels to dp and rounded.
        System.out.println("== main, screen " + Math.round(dm.widthPixels / dm.density) + "x" + Math.round(dm.heightPixels / dm.density) + " dp ==");
        System.out.print(Host.dump(m.getWindow().getDecorView()));
    }
}
