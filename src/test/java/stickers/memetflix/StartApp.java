package stickers.memetflix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches main as Android would, builds the services it started,
 * idles the looper, and prints main's screen (each bound view's tag and text).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        main m = Host.launch(main.class).get();
        Host.await(() -> !main._wjson.equals(""), 5000);
        System.out.println("== main ==");
        System.out.print(Host.dump(m.getWindow().getDecorView()));
    }
}
