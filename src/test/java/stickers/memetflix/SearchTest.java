/*
 * Drives main's search screen by designer tags against the stub server's catalog. search clears
 * the count, types the term, taps the button and waits for a count. It also consumes the record
 * that the search service stopped. The requests.log written by the stub server shows what was
 * sent.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Search packs from main. */
public class SearchTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    main m;

    java.io.File serve(boolean list, boolean catalog) throws Exception {
        java.io.File dir = tmp.newFolder("server");
        server = StartTest.serve(dir, list, catalog);
        return dir;
    }

    @After
    public void stopServer() {
        StartTest.stop(server);
    }

    TextView view(String tag) {
        return (TextView) Host.find(m.getWindow().getDecorView(), tag);
    }

    /** Types the term, taps SearchBtn and waits for the count; gives "count|results". */
    String search(String term) {
        // Clearing the count first makes the wait below see the new result, not the previous
        // search's.
        view("CountLbl").setText("");
        view("SearchTxt").setText(term);
        view("SearchBtn").performClick();
        assertTrue(Host.await(() -> view("CountLbl").length() > 0, 5000));
        // remove returns true only if the search service was recorded as stopped. Removing it
        // means the next search needs its own stop.
        assertTrue("search service stopped", Host.stopped.remove(search.class.getName()));
        return view("CountLbl").getText() + "|" + view("ResultsLbl").getText();
    }

    void start(boolean catalog) throws Exception {
        serve(true, catalog);
        m = Host.launch(main.class).get();
        // Ready means the server list is loaded and no HTTP job is still pending.
        assertTrue(Host.await(() -> starter._serverlist.getSize() > 0 && httputils2service._tasktojob.getSize() == 0, 5000));
    }

    @Test
    public void searchFindsTitleAndAuthorIgnoringAccentsAndCase() throws Exception {
        java.io.File dir = serve(true, true);
        m = Host.launch(main.class).get();
        assertTrue(Host.await(() -> !main._wjson.equals(""), 5000));
        assertEquals("1 resultados|Gatos Rojos - Ana\n", search("ROJOS"));
        String log = new String(Files.readAllBytes(new java.io.File(dir, "requests.log").toPath()), StandardCharsets.UTF_8);
        // The log shows CR/LF escaped as \r\n. The posted term is "rojos" although "ROJOS" was
        // typed.
        assertTrue(log, log.startsWith("POST\t/stickergal0/com.php?a=searchterm\t") && log.contains("name=\"term\"\\r\\n\\r\\nrojos\\r\\n"));
        // author of one pack, title and author of another: each pack once
        assertEquals("2 resultados|Perros - Canción Studio\nCanciones - Canción Studio\n", search("CANCIÓN"));
    }

    @Test
    public void emptyTermOrNoCatalogGivesZero() throws Exception {
        // Without a catalog, wjson stays empty, and both an empty term and a real term count zero
        // results.
        start(false);
        assertEquals("", main._wjson);
        assertEquals("0 resultados|", search(""));
        assertEquals("0 resultados|", search("gatos"));
    }
}
