/*
 * Drives the fx activity end to end under Robolectric: a temporary folder serves a generated
 * media.zip through Host's server, and the tests click through the lock panel, rewarded ad,
 * download, unzip, list, playback, share, search, reset and error paths. run advances the fake
 * clock and main looper in 10 ms steps while real network and file threads make progress, and
 * almost every wait goes through it. The helpers read the list from fx.mostCurrent's views, match
 * items to NAMES by position and read dialogs through ShadowAlertDialog.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The fx audio pack: fx launched by the host once the app runs (main started it, so the
 * starter has set the shared folder), the unlock button clicked, media.zip made for the run and served
 * by the stub server at the mirrors' paths.
 */
public class FxTest extends AppTest {
    /**
     * The sounds fx.json lists, in list order; item relies on the list showing them in this order.
     */
    static final String[] NAMES = {"Risa", "Aplauso", "Grillos", "Tambor", "Bocina", "Campana", "Silbato", "Trueno"};
    /**
     * The two server paths media.zip can be served at; serving only MIRROR_3 leaves every earlier
     * mirror missing.
     */
    static final String MIRROR_1_2 = "media/media.zip", MIRROR_3 = "v0/b/PROJECT_ID.appspot.com/o/media.zip";

    @Rule
    public final TemporaryFolder srv = new TemporaryFolder();
    /**
     * Started by open the first time it runs in a test.
     */
    com.sun.net.httpserver.HttpServer server;
    /**
     * The fx under test; reassigned when a new one is launched.
     */
    fx a;

    /**
     * Tests that plan ad load failures must not pass a leftover count to the next test.
     */
    @After
    public void stop() {
        RewardedAd.failLoads = 0;
    }

    /** media.zip at path under the server folder: media/fx.json listing NAMES, a sound for each but the skipped ones. */
    void serveZip(String path, String... skip) throws Exception {
        // Parent folders are made because a path such as MIRROR_3 holds several of them.
        File f = new File(srv.getRoot(), path);
        f.getParentFile().mkdirs();
        StringBuilder json = new StringBuilder();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (String n : NAMES) {
                // Every name goes into the JSON, skipped or not, so a skipped sound is listed but
                // has no file.
                json.append(json.length() == 0 ? "{\"fx\":[" : ",").append("{\"name\":\"" + n + "\",\"fx_file\":\"" + file(n) + "\"}");
                if (Arrays.asList(skip).contains(n))
                    continue;
                z.putNextEntry(new ZipEntry("media/" + file(n)));
                // Each body is distinct and readable; shareSendsTheSoundUri reads one back through
                // the provider.
                z.write(("ID3 sound " + n).getBytes("UTF-8"));
            }
            // fx.json is written last, once the builder has seen every name.
            z.putNextEntry(new ZipEntry("media/fx.json"));
            z.write(json.append("]}").toString().getBytes("UTF-8"));
        }
    }

    static String file(String name) {
        return name.toLowerCase() + ".mp3";
    }

    static File media() {
        return new File(starter._fileprovider._sharedfolder, "media");
    }

    /** The app started at its launcher, then fx launched by the host. */
    View open() {
        // The server serves the folder serveZip writes to.
        if (server == null)
            server = Host.server(srv.getRoot());
        // main runs first so the starter has set the shared folder fx uses.
        Host.launch(main.class);
        a = Host.launch(fx.class).get();
        return root();
    }

    View root() {
        return a.getWindow().getDecorView();
    }

    View unlockBtn() {
        return fx.mostCurrent._unlockbtn.getObject();
    }

    /** Clicks the unlock button and waits for the list of the sounds. */
    void unlock() throws Exception {
        // The button must be visible before the click, so calling this on an unlocked fx fails.
        assertTrue(unlockBtn().isShown());
        unlockBtn().performClick();
        // 30000 ms of fake time, passed in 10 ms steps by run.
        assertTrue(run(this::listed, 30000));
        idle();
    }

    boolean listed() {
        // Listed means the search box exists and there is one item per name.
        return Host.find(root(), "EditText1") != null && items().size() == NAMES.length;
    }

    /**
     * Lets fake time pass in 10 ms steps while real threads work between them. Each step runs only the
     * tasks due when it starts; what they post runs in the next step. fx polls the task map every 10 ms
     * for the download it has just submitted: so it sees it there before a reply can end it.
     */
    static boolean run(BooleanSupplier cond, long ms) throws Exception {
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        // With ms 300 the condition is checked at most 31 times in the loop and once more at the
        // end.
        for (long t = 0; t <= ms; t += 10) {
            if (cond.getAsBoolean())
                return true;
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            boolean[] stepEnd = {false};
            // The marker is posted behind the tasks already queued, so running until it has run
            // processes those; tasks they post land after it and wait for the next step.
            new Handler(Looper.getMainLooper()).post(() -> stepEnd[0] = true);
            while (!stepEnd[0])
                l.runOneTask();
            // The sleep gives real background threads time between fake steps.
            Thread.sleep(1);
        }
        return cond.getAsBoolean();
    }

    static void idle() throws Exception {
        // The condition never holds, so this always passes the full 300 ms.
        run(() -> false, 300);
    }

    ScrollView list() {
        return (ScrollView) fx.mostCurrent._lv._sv.getObject();
    }

    /** The list's item panels, in order. */
    List<View> items() {
        List<View> l = new ArrayList<>();
        // The scroll view's single child is the panel holding the items; it may be absent before
        // the list is built.
        ViewGroup p = (ViewGroup) list().getChildAt(0);
        for (int i = 0; p != null && i < p.getChildCount(); i++)
            l.add(p.getChildAt(i));
        return l;
    }

    /**
     * Depth first, so texts come in view order; out is returned so callers can pass a fresh list
     * inline.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * This equals NAMES only when each item holds one text view with its name.
     */
    List<String> names() {
        List<String> l = new ArrayList<>();
        for (View v : items())
            texts(v, l);
        return l;
    }

    View item(String name) {
        return items().get(Arrays.asList(NAMES).indexOf(name));
    }

    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Empty when no dialog was shown or the latest one is closed, so startsWith checks fail on
        // a missing message.
        return d == null || !d.isShowing() ? "" : shadowOf(d).getMessage().toString();
    }

    static void answer(int button) throws Exception {
        // The idle afterwards lets the answer's handler finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    boolean lockShown() {
        // True only while the lock panel and its unlock button are both shown.
        return fx.mostCurrent._lockpanel.getObject().isShown() && unlockBtn().isShown();
    }

    static void registerSound(String name) {
        String path = new File(media(), file(name)).getAbsolutePath();
        // Gives ShadowMediaPlayer a 1000 ms length for this sound's path so the player can load
        // it; callers register before the tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The lock panel at first; once the pack is there, a new fx opens on the list from media/fx.json. */
    @Test
    public void openShowsLockPanelThenTheList() throws Exception {
        View root = open();
        assertTrue(lockShown());
        assertNull(Host.find(root, "EditText1"));
        serveZip(MIRROR_1_2);
        unlock();
        // The first fx is finished and the new one becomes a, so root and the helpers read the new
        // window.
        a.finish();
        root = Host.launch(fx.class).get().getWindow().getDecorView();
        a = fx.mostCurrent;
        // The pack is already in media/, so the list appears without a download within 1000 ms.
        assertTrue(run(this::listed, 1000));
        assertEquals(Arrays.asList(NAMES), names());
        assertFalse(unlockBtn().isShown());
        assertNotNull(Host.find(root, "ShareBtn"));
    }

    /** The rewarded ad, the download with its progress, the unzip into the shared folder, the list. */
    @Test
    public void unlockDownloadsUnzipsAndLists() throws Exception {
        serveZip(MIRROR_1_2);
        View root = open();
        // The task counter rises when the download job is made, marking the ad as done and the
        // download begun.
        int jobs = httputils2service._taskidcounter;
        unlockBtn().performClick();
        assertTrue(run(() -> httputils2service._taskidcounter > jobs, 5000));
        assertTrue(fx._rewarded);
        assertTrue(unlockBtn().getVisibility() != View.VISIBLE);
        List<String> label = new ArrayList<>();
        ((TextView) Host.find(root, "pdlLbl")).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(android.text.Editable s) { label.add(s.toString()); }
        });
        // once the response has come, fx's 150 ms progress poll reads the file being written (named by task id)
        httpjob j = (httpjob) httputils2service._tasktojob.Get(httputils2service._taskidcounter);
        assertTrue(run(() -> j._response.IsInitialized(), 5000));
        // The extra 150 ms lets a progress poll run after the response.
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        assertTrue(run(this::listed, 30000));
        assertEquals("0MB / 10MB", label.get(0));
        assertEquals("Descomprimiendo archivo...", label.get(label.size() - 1));
        assertEquals(Arrays.asList(NAMES), names());
        List<String> files = new ArrayList<>(Arrays.asList(media().list()));
        files.sort(null);
        // Eight sounds and fx.json, sorted by name.
        assertEquals(Arrays.asList("aplauso.mp3", "bocina.mp3", "campana.mp3", "fx.json", "grillos.mp3", "risa.mp3",
            "silbato.mp3", "tambor.mp3", "trueno.mp3"), files);
        // The downloaded zip is gone from the internal cache once unpacked.
        assertFalse(new File(anywheresoftware.b4a.objects.streams.File.getDirInternalCache(), "media.zip").exists());
    }

    /** A tapped sound is loaded into the player and plays. */
    @Test
    public void tapPlaysTheSound() throws Exception {
        serveZip(MIRROR_1_2);
        open();
        unlock();
        registerSound("Tambor");
        item("Tambor").performClick();
        ShadowMediaPlayer p = Shadow.extract(fx.mostCurrent._player.getObject());
        assertEquals(DataSource.toDataSource(new File(media(), "tambor.mp3").getAbsolutePath()), p.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, p.getState());
        assertTrue(Host.find(root(), "ShareBtn").isEnabled());
    }

    /** Share sends the tapped sound (after the interstitial) through the file provider. */
    @Test
    public void shareSendsTheSoundUri() throws Exception {
        serveZip(MIRROR_1_2);
        open();
        unlock();
        registerSound("Campana");
        item("Campana").performClick();
        Host.find(root(), "ShareBtn").performClick();
        assertTrue(run(() -> shadowOf(a).peekNextStartedActivity() != null, 2000));
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, in.getAction());
        assertEquals("audio/mp3", in.getType());
        Uri uri = in.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://stickers.memetflix.provider/files/shared/media/campana.mp3", uri.toString());
        // The provider serves the very bytes serveZip put in the zip.
        assertEquals("ID3 sound Campana", new String(a.getContentResolver().openInputStream(uri).readAllBytes(), "UTF-8"));
        assertTrue((in.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Typing a name scrolls the list to its first match. */
    @Test
    public void searchScrollsToTheMatch() throws Exception {
        serveZip(MIRROR_1_2);
        open();
        unlock();
        ((EditText) Host.find(root(), "EditText1")).setText("tamb");
        idle();
        // Tambor is fourth in NAMES, so its top and the scroll are above 0.
        assertEquals(item("Tambor").getTop(), list().getScrollY());
        assertTrue(list().getScrollY() > 0);
    }

    /** Reset empties media/ and brings the lock panel back; its unlock button works again. */
    @Test
    public void resetEmptiesMediaAndRelocks() throws Exception {
        serveZip(MIRROR_1_2);
        open();
        unlock();
        Host.find(root(), "CleanBtn").performClick();
        idle();
        assertTrue(dialog().startsWith("Esto eliminar"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, media().list().length);
        assertTrue(lockShown());
        unlock();
        // Eight sounds plus fx.json.
        assertEquals(NAMES.length + 1, media().list().length);
    }

    /** A long press tells why no ringtone can be set; the back button closes fx. */
    @Test
    public void longPressMessageAndBack() throws Exception {
        serveZip(MIRROR_1_2);
        open();
        unlock();
        item("Risa").performLongClick();
        idle();
        assertTrue(dialog().startsWith("Desde Android 10+"));
        answer(AlertDialog.BUTTON_POSITIVE);
        Host.find(root(), "BackBtn").performClick();
        assertTrue(a.isFinishing());
    }

    /** The first mirrors have no media.zip: the next mirror gives it. */
    @Test
    public void missingMirrorGoesToTheNext() throws Exception {
        // Only the third mirror's path has the file.
        serveZip(MIRROR_3);
        open();
        unlock();
        assertEquals(Arrays.asList(NAMES), names());
    }

    /** No mirror has media.zip: message, lock panel, and the unlock button retries (no second ad). */
    @Test
    public void everyMirrorMissingRelocksForRetry() throws Exception {
        // Nothing was served, so every mirror fails.
        open();
        unlockBtn().performClick();
        assertTrue(run(() -> dialog().startsWith("Por favor revisa tu conexi"), 10000));
        assertTrue(lockShown());
        answer(AlertDialog.BUTTON_POSITIVE);
        // The zip becomes available only after the message, and the same unlock button is used
        // again.
        serveZip(MIRROR_1_2);
        unlock();
    }

    /** Every rewarded load fails (the first and five retries): an interstitial unlocks instead. */
    @Test
    public void rewardedAdFailuresFallBackToInterstitial() throws Exception {
        serveZip(MIRROR_1_2);
        open();
        RewardedAd.failLoads = 6;
        unlock();
        // Zero shows all six planned failures were used.
        assertEquals(0, RewardedAd.failLoads);
        assertTrue(dialog().startsWith("Se pedir\u00e1 el Permiso"));
    }

    /** One rewarded load fails: the reloaded ad is still shown, and its reward unlocks. */
    @Test
    public void rewardedAdAfterOneFailedLoadIsShown() throws Exception {
        serveZip(MIRROR_1_2);
        open();
        RewardedAd.failLoads = 1;
        unlock();
        // The single planned failure was used and unlock still finished.
        assertEquals(0, RewardedAd.failLoads);
    }

    /** A listed sound whose file is missing: the message offers a new download, which empties media/ and relocks. */
    @Test
    public void missingSoundOffersNewDownload() throws Exception {
        // Grillos stays in fx.json but has no file.
        serveZip(MIRROR_1_2, "Grillos");
        open();
        unlock();
        item("Grillos").performClick();
        idle();
        assertTrue(dialog().startsWith("Oops, al parecer algunos archivos"));
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming the new download empties media/ at once and brings the lock panel back.
        assertEquals(0, media().list().length);
        assertTrue(lockShown());
    }
}
