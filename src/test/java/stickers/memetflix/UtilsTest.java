/*
 * Calls the utils subs directly with the BA of a freshly launched main and checks their effects on
 * disk and in preferences. These cover the notification inbox in notis.json, user packs and their
 * stickers in the store file and the packets folders, folder copying and sizing, the error report
 * sent as a GET to the local server, and the text, image and window helpers. Pack state is read
 * back through StickerCommander's store file rather than the UI. The steps of stickersInPacks
 * build on one another, so their versions and indexes depend on the order of the calls.
 */
package stickers.memetflix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import ferdari.stickerComm.StickerCommander;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The public subs of utils, called with the BA of a launched main. */
public class UtilsTest extends AppTest {
    /**
     * The activity BA of the launched main, passed as the first argument of every utils call.
     */
    private BA ba;

    @Before
    public void launch() {
        // Runs before each test, so every test starts with a newly launched main and its BA.
        Host.launch(main.class);
        ba = main.mostCurrent.activityBA;
    }

    private static JSONArray packs() throws Exception {
        // Reads the stored packs straight from StickerCommander's file, independent of any screen.
        return StickerCommander.readPacks(StickerCommander.storeFile(Host.app()));
    }

    private static JSONObject pack(String id) throws Exception {
        JSONArray a = packs();
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getString("identifier").equals(id))
                return a.getJSONObject(i);
        // Unlike UserpackTest.saved, returns null for a missing id so that deletions can be
        // asserted.
        return null;
    }

    private static java.io.File packDir(String id) {
        return new java.io.File(starter._fileprovider._sharedfolder + "/packets/" + id);
    }

    private static java.io.File write(java.io.File f, String text) throws Exception {
        // Creates the parent folders so nested paths such as src/sub/b.txt can be written
        // directly.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void notificationInbox() throws Exception {
        // empty inbox
        assertFalse(utils._hasnotifications(ba));
        // An index in an empty inbox gives an uninitialized map rather than an error.
        assertFalse(utils._getnotification(ba, 0).IsInitialized());
        // one notification is seen
        utils._savenotification(ba, "open", "First", "b1", "", "pack", "f1", "false", "false");
        assertTrue(utils._hasnotifications(ba));
        // With one saved notification the last index is 0; with three it is 2.
        assertEquals(0, utils._getlastnotificationindex(ba));
        assertEquals("First", utils._getnotification(ba, 0).Get("title"));
        // several, newest last
        utils._savenotification(ba, "open", "Second", "b2", "", "pack", "f2", "true", "false");
        utils._savenotification(ba, "open", "Third", "b3", "", "pack", "f3", "false", "false");
        assertEquals(2, utils._getlastnotificationindex(ba));
        assertEquals("Third", utils._getnotification(ba, 2).Get("title"));
        // marking one read keeps it at its index
        assertFalse(utils._isnotificationread(ba, 0));
        // Marking one notification read does not reorder the list; the others keep their index and
        // their unread state.
        utils._setnotificationread(ba, 0);
        assertEquals("First", utils._getnotification(ba, 0).Get("title"));
        assertEquals("Third", utils._getnotification(ba, 2).Get("title"));
        assertTrue(utils._isnotificationread(ba, 0));
        assertFalse(utils._isnotificationread(ba, 1));
        // notis.json holds all three entries in one JSON array.
        assertEquals(3, new JSONArray(File.ReadString(File.getDirInternal(), "notis.json")).length());
    }

    @Test
    public void createUserPacks() throws Exception {
        String st = utils._createstaticpack(ba, "Mine");
        String an = utils._createanimatedpack(ba, "Moving");
        // A new pack of either kind gets its 1.png tray file at once.
        assertTrue(new java.io.File(packDir(st), "1.png").isFile());
        assertTrue(new java.io.File(packDir(an), "1.png").isFile());
        assertEquals("Mine", pack(st).getString("name"));
        assertFalse(pack(st).getBoolean("animated_sticker_pack"));
        assertTrue(pack(an).getBoolean("animated_sticker_pack"));
        assertTrue(pack(an).getString("tray_image_uri").endsWith("packets/" + an + "/1.png"));
        // LastUID holds the id of the most recently created pack.
        assertEquals(an, starter._premanager.GetString("LastUID"));
    }

    @Test
    public void stickersInPacks() throws Exception {
        String a = utils._createstaticpack(ba, "A");
        String b = utils._createstaticpack(ba, "B");
        // The file only needs a name and some WEBP-like text here, since adding copies it without
        // checking the image.
        java.io.File src = write(new java.io.File(Host.app().getCacheDir(), "in.webp"), "RIFF....WEBPVP8 ");
        // add: a fresh .webp name in the pack's folder, version bumped
        utils._addstickertopack(ba, src.getParent(), "in.webp", a);
        // Adding the same source twice gives two entries with different file names.
        utils._addstickertopack(ba, src.getParent(), "in.webp", a);
        String first = starter._stickercommander.GetStickerFilename(ba, a, 0);
        assertTrue(first.endsWith(".webp"));
        assertNotEquals(first, starter._stickercommander.GetStickerFilename(ba, a, 1));
        assertTrue(new java.io.File(packDir(a), first).isFile());
        // Traced: the pack starts at 1.00, and each add raises it by 0.01, so two adds give 1.02.
        assertEquals(1.02, Double.parseDouble(starter._stickercommander.GetStickerPackVersion(a)), 1e-6);
        // copy sticker 0 to B: saved
        utils._copystickertopack(ba, 0, a, b);
        // The copied entry keeps the same file name in B, and B goes from 1.00 to 1.01.
        assertEquals(first, pack(b).getJSONArray("stickers").getJSONObject(0).getString("image_file"));
        assertTrue(new java.io.File(packDir(b), first).isFile());
        assertEquals(1.01, pack(b).getDouble("image_data_version"), 1e-6);
        // move sticker 1 from A to B: file leaves A, both versions bumped, saved
        String second = starter._stickercommander.GetStickerFilename(ba, a, 1);
        utils._movesticker(ba, 1, a, b);
        assertFalse(new java.io.File(packDir(a), second).exists());
        assertTrue(new java.io.File(packDir(b), second).isFile());
        assertEquals(1, pack(a).getJSONArray("stickers").length());
        assertEquals(2, pack(b).getJSONArray("stickers").length());
        // A move bumps both packs: A goes from 1.02 to 1.03 and B from 1.01 to 1.02.
        assertEquals(1.03, pack(a).getDouble("image_data_version"), 1e-6);
        assertEquals(1.02, pack(b).getDouble("image_data_version"), 1e-6);
        // delete a sticker (by its index as text)
        utils._deletesticker(ba, "0", b);
        // The remaining sticker shifts down to index 0.
        assertEquals(second, starter._stickercommander.GetStickerFilename(ba, b, 0));
        // bump a version
        utils._bumppackversion(ba, b);
        // B stays at 1.02 through the delete, so only the explicit bump brings it to 1.03,
        // returned as text.
        assertEquals("1.03", starter._stickercommander.GetStickerPackVersion(b));
        // packs with room: a pack at 30 stickers is left out of the lists
        String an = utils._createanimatedpack(ba, "Anim");
        // The fake content URIs only fill B's list; B then drops out of both static lists, while A
        // and the animated pack stay in their separate lists.
        for (int i = 0; i < 30; i++)
            starter._stickercommander.AddStickerToPack(ba, android.net.Uri.parse("content://x/" + i + ".webp"), b);
        assertEquals(Arrays.asList(a), utils._getstaticpacks(ba).getObject());
        assertEquals(Arrays.asList("A"), utils._getstaticpacknames(ba).getObject());
        assertEquals(Arrays.asList(an), utils._getanimatedpacks(ba).getObject());
        assertEquals(Arrays.asList("Anim"), utils._getanimatedpacknames(ba).getObject());
        // delete a pack: unregistered and saved at once, its folder gone after the 200 ms sleep
        utils._deleteuserpack(ba, a);
        assertNull(pack(a));
        // Right after the call the folder still exists; only the stored entry has gone.
        assertTrue(packDir(a).exists());
        assertTrue(Host.await(() -> !packDir(a).exists(), 3000));
        // B and the animated pack remain.
        assertEquals(2, packs().length());
    }

    @Test
    public void folderTools() throws Exception {
        java.io.File root = Host.app().getCacheDir();
        write(new java.io.File(root, "src/a.txt"), "12345");
        write(new java.io.File(root, "src/sub/b.txt"), "123");
        String from = new java.io.File(root, "src").getPath(), to = new java.io.File(root, "dst").getPath();
        utils._copyfolder(ba, from, to);
        assertEquals("123", File.ReadString(to + "/sub", "b.txt"));
        assertEquals("12345", File.ReadString(to, "a.txt"));
        // Traced: without recursion the size is a.txt's 5 bytes plus the sub folder entry's own
        // length; with recursion b.txt's 3 bytes are added, making 8 plus that length.
        assertEquals(5 + new java.io.File(to, "sub").length(), utils._foldersize(ba, to, false));
        assertEquals(8 + new java.io.File(to, "sub").length(), utils._foldersize(ba, to, true));
        // Renaming also moves the file between folders and returns true on success.
        assertTrue(utils._renamefile(ba, to, "a.txt", to + "/sub", "c.txt"));
        assertEquals("12345", File.ReadString(to + "/sub", "c.txt"));
        // a.txt has already been moved, so the second rename returns false.
        assertFalse(utils._renamefile(ba, to, "a.txt", to, "d.txt"));
        utils._deletefolder(ba, to);
        // Deleting the folder empties it but keeps the folder itself, so listing it gives zero
        // entries.
        assertEquals(0, new java.io.File(to).list().length);
        // The copy is independent: clearing the destination leaves the source files intact.
        assertTrue(new java.io.File(from, "sub/b.txt").isFile());
    }

    @Test
    public void errorReportReachesMailer() throws Exception {
        java.io.File dir = new java.io.File(Host.app().getCacheDir(), "server");
        com.sun.net.httpserver.HttpServer server = Host.server(dir);
        try {
            List files = new List();
            files.Initialize();
            files.Add("packs.json");
            files.Add("shared/packets");
            utils._senderrorreport(ba, "Zip failed", files);
            java.io.File log = new java.io.File(dir, "requests.log");
            // Waits up to 5 s for both the request log and an idle HTTP dispatcher, so the request
            // has finished before the log is read.
            assertTrue(Host.await(() -> log.isFile() && httputils2service._httpclient.client.dispatcher().runningCallsCount() == 0, 5000));
            String line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertTrue(line, line.startsWith("GET\t/mailer/sendmail.php?time="));
            // errortxt is the message, then "<br><br><h2>Backup files list<h2><br>", then the file
            // names joined by "<br>", all URL-encoded.
            assertTrue(line, line.contains("errortxt=Zip+failed%3Cbr%3E%3Cbr%3E%3Ch2%3EBackup+files+list%3Ch2%3E%3Cbr%3Epacks.json%3Cbr%3Eshared%2Fpackets&"));
            assertTrue(line, line.contains("&build=35&handler="));
        } finally {
            server.stop(0);
            // Clearing the property here, even after a failure, keeps it from affecting later
            // tests.
            System.clearProperty("memetflix.server");
        }
    }

    @Test
    public void textHelpers() throws Exception {
        // Removes accents from letters such as ó and ü while keeping the rest of the text.
        assertEquals("Cancion pinguino", utils._removeaccents(ba, "Canción pingüino"));
        // Length 12 with the second and third flags on yields only capitals and digits.
        String r = utils._randomstring(ba, 12, false, true, true, "");
        assertTrue(r, r.matches("[A-Z0-9]{12}"));
        // With every flag off, only the extra characters given are used, so "x" twice gives "xx".
        assertEquals("xx", utils._randomstring(ba, 2, false, false, false, "x"));
        // The extension starts at the last dot and includes it; a name without a dot gives an
        // empty string.
        assertEquals(".gz", utils._getextension(ba, "a.tar.gz"));
        assertEquals("", utils._getextension(ba, "noext"));
        String u = utils._createuuid(ba);
        // Must be a version-4 UUID whose variant nibble is exactly 8, in lowercase hex.
        assertTrue(u, u.matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-8[0-9a-f]{3}-[0-9a-f]{12}"));
    }

    @Test
    public void imageAndColourHelpers() throws Exception {
        // Light yellow gets black text and dark navy gets white.
        assertEquals(0xff000000, utils._getcontrastcolor(ba, 0xffffff00));
        assertEquals(0xffffffff, utils._getcontrastcolor(ba, 0xff000080));
        // Splits 0x80ff4000 into alpha 128, red 255, green 64 and blue 0.
        assertArrayEquals(new int[] {128, 255, 64, 0}, utils._getargb(ba, 0x80ff4000));
        CanvasWrapper.BitmapWrapper src = new CanvasWrapper.BitmapWrapper();
        src.InitializeMutable(300, 200);
        // composite: white, the source stretched over 512x512, mred.png as a 128 px square in the corner
        CanvasWrapper.BitmapWrapper c = utils._compositewithoverlay(ba, src, 512, 512);
        assertEquals(512, c.getWidth());
        assertEquals(512, c.getHeight());
        String drawn = shadowOf(c.getObject()).getDescription();
        assertTrue(drawn, drawn.contains("draw color -1\nBitmap (300 x 200) at (0,0) with height=512 and width=512\n"));
        // The overlay square ends at the corner: 512 minus 128 gives 384 on both axes.
        assertTrue(drawn, drawn.contains("scaled to 128 x 128 with filter true at (384,384) with height=128 and width=128"));
        // round: the centred square of the source, at the size asked
        B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
        b.setObject(src.getObject());
        B4XViewWrapper.B4XBitmapWrapper r = utils._createroundbitmap(ba, b, 100);
        assertEquals(100, r.getWidth());
        assertEquals(100, r.getHeight());
        drawn = shadowOf(shadowOf(r.getObject()).getCreatedFromBitmap()).getDescription();
        // Traced: for 300x200 the square side is 200 and its left edge is (300 - 200) / 2 = 50,
        // scaled down to 100.
        assertTrue(drawn, drawn.contains("at (50,0) with width 200 and height 200 scaled to 100 x 100"));
        // icon: a 32 dip square
        CanvasWrapper.BitmapWrapper icon = utils._createiconbitmap(ba, "\uf004", 20);
        // The asserted 32 px matches 32 dip at the test's screen density.
        assertEquals(32, icon.getWidth());
        assertEquals(32, icon.getHeight());
    }

    @Test
    public void windowAndViewStyling() throws Exception {
        Window w = main.mostCurrent.getWindow();
        utils._setnavigationbarcolor(ba, 0xff123456);
        // One call colours both the navigation and the status bar, turns system bar backgrounds on
        // and clears translucent status.
        assertEquals(0xff123456, w.getNavigationBarColor());
        assertEquals(0xff123456, w.getStatusBarColor());
        assertTrue((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(0, w.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Button button = new Button(main.mostCurrent);
        // A new Button has a state list animator here, so its removal can be seen.
        assertNotNull(button.getStateListAnimator());
        utils._disablestatelistanimator(ba, AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), button));
        assertNull(button.getStateListAnimator());
        TextView label = new TextView(main.mostCurrent);
        // The arguments give radius 4 and dy 2, checked below; the colour is applied as given.
        utils._setshadow(ba, AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), label), 4, 1, 2, 0xff00ff00);
        assertEquals(4f, label.getShadowRadius(), 0);
        assertEquals(2f, label.getShadowDy(), 0);
        assertEquals(0xff00ff00, label.getShadowColor());
    }
}
