/*
 * Checks startup against a stub server laid out in a temporary folder. The starter service creates
 * folders, prefs and topic subscriptions, then loads the server list and the first server's
 * catalog. serve writes servers.list and catalog files and starts the server; stop shuts it and
 * clears the memetflix.server setting. SearchTest reuses serve and stop. One test saves packs,
 * simulates a new process with Host.newProcess, and checks that main lists and opens them.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.streams.File;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** main launches, the starter service sets the app up, the server list and the catalog are loaded; main lists the user's packs. */
public class StartTest extends AppTest {
    /**
     * The first server in servers.list. CATALOG is what it serves, and main._wjson is expected to
     * equal it exactly.
     */
    static final String SERVER = "https://cdn.stickerserver.example/stickergal0/";
    /**
     * Three packs: two share an author, and a title and an author contain "Canción". SearchTest
     * relies on this to check accent and case handling.
     */
    static final String CATALOG = "[{\"title\":\"Gatos Rojos\",\"author\":\"Ana\",\"filename\":\"gatos.zip\",\"preview-image\":\"gatos.png\",\"animated\":\"0\"},"
        + "{\"title\":\"Perros\",\"author\":\"Canción Studio\",\"filename\":\"perros.zip\",\"preview-image\":\"perros.png\",\"animated\":\"1\"},"
        + "{\"title\":\"Canciones\",\"author\":\"Canción Studio\",\"filename\":\"canciones.zip\",\"preview-image\":\"canciones.png\",\"animated\":\"0\"}]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;

    java.io.File serve(boolean list, boolean catalog) throws Exception {
        java.io.File dir = tmp.newFolder("server");
        server = serve(dir, list, catalog);
        return dir;
    }

    /** The stub server over dir: servers.list (two servers) when list, the first server's catalog.json when catalog. */
    static HttpServer serve(java.io.File dir, boolean list, boolean catalog) throws Exception {
        if (list)
            write(dir, "servers.list", SERVER + ",https://mirror.stickerserver.example/stickergal1/");
        if (catalog)
            write(dir, "stickergal0/catalog.json", CATALOG);
        write(dir, "stickergal1/catalog.json", "[]");
        return Host.server(dir);
    }

    static void write(java.io.File dir, String name, String text) throws Exception {
        java.io.File f = new java.io.File(dir, name);
        // Parent folders are created so nested names such as stickergal0/catalog.json can be
        // written.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stopServer() {
        stop(server);
    }

    /**
     * Accepts null for tests that never started a server. The setting is cleared either way, so a
     * later test is not pointed at a stopped port.
     */
    static void stop(HttpServer server) {
        if (server != null)
            server.stop(0);
        System.clearProperty("memetflix.server");
    }

    @Test
    public void mainStartsAndStarterSetsUp() throws Exception {
        serve(true, true);
        // The topic list is emptied first, so the size check below counts only this run's
        // subscriptions.
        FirebaseNotificationsService.subscribedTopics.clear();
        main m = Host.launch(main.class).get();
        assertNotNull(Host.find(m.getWindow().getDecorView(), "SearchBtn"));
        // The catalog lands in wjson after the topic subscriptions may already be done, so the
        // wait requires both.
        assertTrue(Host.await(() -> FirebaseNotificationsService.subscribedTopics.size() == 2 && !main._wjson.equals(""), 5000));
        assertTrue(new java.io.File(File.getDirInternal(), "cache/packets").isDirectory());
        assertTrue(new java.io.File(starter._fileprovider._sharedfolder, "packets").isDirectory());
        assertTrue(starter._premanager.GetBoolean("AnimatedViewBoolean"));
        assertEquals("started", httputils2service._receiverstate);
        // topics subscribed once: the prefs remember it
        assertEquals("[updates, apps]", FirebaseNotificationsService.subscribedTopics.toString());
        assertEquals("1", starter._premanager.GetString("NotiUpdates"));
        assertEquals("1", starter._premanager.GetString("NotiApps"));
        // the server list and the first server's catalog
        assertEquals("[" + SERVER + ", https://mirror.stickerserver.example/stickergal1/]", starter._serverlist.getObject().toString());
        assertEquals(CATALOG, main._wjson);
        // no purchase restored, no price offered: premium stays off
        assertEquals(0, starter._prices.getSize());
        assertEquals("", starter._pendingtext);
    }

    @Test
    public void serverListUnreachableGivesFallbackServer() throws Exception {
        // With no servers.list, the list falls back to the first server alone, whose catalog is
        // still served.
        serve(false, true);
        Host.launch(main.class);
        assertTrue(Host.await(() -> !main._wjson.equals(""), 5000));
        assertEquals("[" + SERVER + "]", starter._serverlist.getObject().toString());
        assertEquals(CATALOG, main._wjson);
    }

    @Test
    public void firstStartListsEverySavedPackAndRelaunchKeepsServerList() throws Exception {
        serve(true, true);
        Host.launch(main.class);
        assertTrue(Host.await(() -> !main._wjson.equals(""), 5000));
        String last = null;
        // Eight packs are created; last keeps the value returned for the eighth, which is later
        // expected in main._packname.
        for (int i = 1; i <= 8; i++)
            last = utils._createstaticpack(starter.processBA, "Pack " + i);
        // Static state is reset so the next launch runs as a first start in a fresh process.
        Host.newProcess();
        org.robolectric.android.controller.ActivityController<main> mc = Host.launch(main.class);
        assertTrue(Host.await(() -> !main._wjson.equals(""), 5000));
        ScrollView sv = (ScrollView) Host.find(mc.get().getWindow().getDecorView(), "PacksSv");
        ViewGroup rows = (ViewGroup) sv.getChildAt(0);
        assertEquals(8, rows.getChildCount());
        View row8 = rows.getChildAt(7);
        assertEquals("Pack 8", ((TextView) row8).getText().toString());
        // Scrolling by the content height reaches the bottom. The last row must then be fully
        // visible: its visible rect is exactly as tall as the row.
        sv.scrollTo(0, rows.getHeight());
        Rect seen = new Rect();
        assertTrue(row8.getGlobalVisibleRect(seen) && seen.height() == row8.getHeight());
        row8.performClick();
        assertEquals(userpack.class.getName(), shadowOf(mc.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(last, main._packname);
        // back, then a relaunch in the same process: the server list stays as it was
        mc.get().finish();
        mc.pause().stop().destroy();
        main m = Host.launch(main.class).get();
        // Waiting until no HTTP job is pending ensures that any server-list reload in this launch
        // has ended before the list is compared.
        assertTrue(Host.await(() -> httputils2service._tasktojob.getSize() == 0, 5000));
        assertEquals(8, ((ViewGroup) ((ScrollView) Host.find(m.getWindow().getDecorView(), "PacksSv")).getChildAt(0)).getChildCount());
        assertEquals("[" + SERVER + ", https://mirror.stickerserver.example/stickergal1/]", starter._serverlist.getObject().toString());
    }
}
