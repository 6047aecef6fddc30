package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;

/** Job 1: main launches and the starter service sets the app up. */
public class StartTest extends AppTest {
    @Test
    public void mainStartsAndStarterSetsUp() {
        main m = Host.launch(main.class).get();
        assertNotNull(Host.find(m.getWindow().getDecorView(), "SearchBtn"));
        assertTrue(new java.io.File(File.getDirInternal(), "cache/packets").isDirectory());
        assertTrue(new java.io.File(starter._fileprovider._sharedfolder, "packets").isDirectory());
        assertTrue(starter._premanager.GetBoolean("AnimatedViewBoolean"));
        assertEquals("", starter._pendingtext);
    }

    @Test
    public void secondLaunchInNewProcessStartsAgain() {
        main m = Host.launch(main.class).get();
        assertNotNull(Host.find(m.getWindow().getDecorView(), "PacksPnl"));
    }
}
