/*
 * Delivers push intents to firebasemessaging and checks the notification shown and the entry
 * stored in notis.json. push sends the extras as an explicit broadcast, waits until notis.json
 * exists in the internal folder, and picks the notification whose title matches. stored reads that
 * file and requires exactly one entry. One test lowers SDK_INT, so the value seen when the test
 * instance was built is put back after each test.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import anywheresoftware.b4a.objects.streams.File;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A push delivered to firebasemessaging is shown as a notification and stored in notis.json. */
public class PushTest extends AppTest {
    static final String PIC = "https://cdn.stickerserver.example/pics/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    /**
     * A field initializer, so the value is read when the test instance is built, before any test
     * body changes it.
     */
    int sdk = Build.VERSION.SDK_INT;

    @After
    public void restore() {
        // Writing SDK_INT back keeps a lowered version from leaking into later tests in the same
        // JVM.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        StartTest.stop(server);
    }

    /** Delivers the push (extras: title, then key, value, ...) as an intent, waits for it to be stored; gives its notification or null. */
    Notification push(String... extras) {
        Intent in = new Intent(Host.app(), firebasemessaging.class);
        // Extras come in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        // extras[1] is taken as the title, so the first pair must be the title. For example,
        // push("title", "X", "body", "Y") adds two extras and returns the notification titled X.
        for (int i = 0; i < extras.length; i += 2)
            in.putExtra(extras[i], extras[i + 1]);
        Host.app().sendBroadcast(in);
        // The wait checks only that the file exists. If notis.json is left from an earlier push,
        // the wait passes at once, which is why the picture test deletes it before its second
        // push.
        assertTrue(Host.await(() -> new java.io.File(File.getDirInternal(), "notis.json").exists(), 5000));
        // String.valueOf turns a missing title into "null", so such a notification is skipped
        // instead of throwing.
        for (Notification n : shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (extras[1].equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                return n;
        return null;
    }

    static JSONObject stored() throws Exception {
        // The file is read as UTF-8, and exactly one entry is required, so each check of stored
        // must follow a single push into a fresh file.
        JSONArray a = new JSONArray(new String(Files.readAllBytes(new java.io.File(File.getDirInternal(), "notis.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(1, a.length());
        return a.getJSONObject(0);
    }

    @Test
    public void pushFromApi31ShowsBigTextAndIsStored() throws Exception {
        Notification n = push("title", "Nuevos stickers", "body", "Mira los packs de hoy", "a", "open");
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Mira los packs de hoy", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Tapping the notification opens main.
        assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        JSONObject s = stored();
        // The four stored fields are joined with "|" so one assertion compares them all; read is
        // stored as the string "false".
        assertEquals("open|Nuevos stickers|Mira los packs de hoy|false", s.getString("action") + "|" + s.getString("title") + "|" + s.getString("body") + "|" + s.getString("read"));
    }

    @Test
    public void pushOfTypePackIsShownAndStoredWithItsPack() throws Exception {
        assertNotNull(push("title", "Pack nuevo", "body", "Gatos", "type", "pack", "d", "1:gatos.zip"));
        JSONObject s = stored();
        // The "d" extra "1:gatos.zip" is stored as filename gatos.zip with animated 1.
        assertEquals("pack|gatos.zip|1", s.getString("type") + "|" + s.getString("filename") + "|" + s.getString("animated"));
    }

    /** Below API 31 (the code's own SdkVersion check; the device reports 30) the picture is fetched through httpjob. */
    @Test
    public void pushBelowApi31ShowsThePictureOrTheIconWhenItCannotBeFetched() throws Exception {
        java.io.File dir = tmp.newFolder("server");
        // A 40x20 image gives a size that no fallback picture has, so the assertion proves the
        // served file was used.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        new java.io.File(dir, "pics").mkdirs();
        javax.imageio.ImageIO.write(img, "png", new java.io.File(dir, "pics/noti.png"));
        server = Host.server(dir);
        // SDK_INT is lowered after the server is started and before the push, so the app takes its
        // pre-31 picture path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        Notification n = push("title", "Con foto", "body", "Hoy", "pic", PIC + "noti.png");
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        Bitmap pic = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals("40x20", pic.getWidth() + "x" + pic.getHeight());
        assertEquals(PIC + "noti.png", stored().getString("pic"));

        // a picture that cannot be fetched: the app's icon (96x96) stands in, the push is still shown and stored
        new java.io.File(File.getDirInternal(), "notis.json").delete();
        n = push("title", "Sin foto", "body", "Hoy", "pic", PIC + "missing.png");
        pic = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals("96x96", pic.getWidth() + "x" + pic.getHeight());
        assertEquals("Sin foto", stored().getString("title"));
    }
}
