/*
 * Drives the userpack screen under Robolectric. Each test builds real packs through utils and
 * starter, sets main._packname to one pack, launches userpack and clicks views found by tag. It
 * then reads the results back from packs.json, the pack folder, started intents, dialogs and the
 * sticker content provider. pack must run before anything else, because it starts the starter
 * service whose processBA every utils call takes. open or show must then run before any view
 * lookup, since they set u, the activity every view helper searches. The dialog helpers press OK
 * on the latest shadow dialog so a test can go on past it.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.penfeizhou.animation.webp.WebPDrawable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The screen of a user's sticker pack, and WhatsApp reading the pack through the provider. */
public class UserpackTest extends AppTest {
    /**
     * Authority the WhatsApp intent must carry and under which the metadata, stickers and
     * stickers_asset URIs are queried.
     */
    private static final String AUTH = "stickers.memetflix.stickercontentprovider";
    /**
     * The userpack activity under test; every view helper searches its window, so it is replaced
     * whenever show runs.
     */
    private userpack u;

    // ---------------------------------------------------------------- main paths

    @Test
    public void opensFromMainsPackList() throws Exception {
        // The local server is stopped at the end of this test only; the other tests open userpack
        // without it.
        com.sun.net.httpserver.HttpServer server = Host.server(new File(Host.app().getCacheDir(), "server"));
        org.robolectric.android.controller.ActivityController<main> mc = Host.launch(main.class);
        String id = pack("Mis stickers", false, 3);
        // The pack is created after main is already showing, so pausing and resuming gives main
        // the chance to list it before its cell is looked up by the pack id as tag.
        mc.pause().resume();
        Host.settle();
        mc.get().getWindow().getDecorView().findViewWithTag(id).performClick();
        // The click only starts userpack through the app; the test launches it itself with that
        // same intent to check what it then shows.
        Intent in = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(userpack.class.getName(), in.getComponent().getClassName());
        show(Host.launch(userpack.class, in).get());
        // main._packname is the static that tells userpack which pack to open, so it must hold the
        // clicked id.
        assertEquals(id, main._packname);
        assertTrue(text("PackNameLbl").endsWith("Mis stickers"));
        assertEquals("Memetflix", text("PackLblAuthor"));
        assertEquals(3, cells().size());
        assertTrue(view("AddToWhatsApp").isEnabled());
        assertNotNull(((ImageView) view("TrayImagePreview")).getDrawable());
        assertFalse(view("AnimPackLbl").getVisibility() == View.VISIBLE);
        // Opening the pack must leave it saved with the store link and all three stickers.
        JSONObject p = saved(id);
        assertEquals("https://play.google.com/store/apps/details?id=stickers.memetflix", p.getString("android_play_store_link"));
        assertEquals(3, p.getJSONArray("stickers").length());
        server.stop(0);
    }

    @Test
    public void tapOnStickerShowsItsPreview() throws Exception {
        open(pack("Mis stickers", false, 3));
        tap(1);
        // A tap opens the preview dialog and records the tapped index in the static
        // _selectedindex.
        assertTrue(u._dialog.isReady());
        assertEquals(1, userpack._selectedindex);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) view("ImgPreview")).getDrawable()).getBitmap();
        // Sampling at (100,100) shows the 64x64 sticker is drawn enlarged; color(1) traces to
        // 0xff005000.
        assertEquals(color(1), shown.getPixel(100, 100));
        assertTrue(view("ShareBtn").isShown() && view("DeleteBtn").isShown() && view("SetAsTrayBtn").isShown());
    }

    @Test
    public void shareSendsTheStickerAsAnImage() throws Exception {
        open(pack("Mis stickers", false, 3));
        tap(2);
        click("ShareBtn");
        // Sharing finishes asynchronously, so the test polls up to 5 s for the started activity.
        assertTrue(Host.await(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 5000));
        Intent in = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, in.getAction());
        assertEquals("image/*", in.getType());
        Uri uri = in.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content://stickers.memetflix.provider/files/shared/share.png", uri.toString());
        Bitmap b = BitmapFactory.decodeStream(Host.app().getContentResolver().openInputStream(uri));
        // The 64x64 sticker comes out as a 512x512 PNG, so the share writes a resized image rather
        // than the pack file.
        assertEquals(512, b.getWidth());
        assertEquals(512, b.getHeight());
    }

    @Test
    public void deleteRemovesTheStickerAndSaves() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        String gone = sticker(id, 0);
        tap(0);
        click("DeleteBtn");
        // After the delete the current userpack instance is taken again and waited on until its
        // layout has reloaded, before the cells are counted.
        show(userpack.mostCurrent);
        assertEquals(2, cells().size());
        JSONArray s = saved(id).getJSONArray("stickers");
        assertEquals(2, s.length());
        assertFalse(s.toString().contains(gone));
    }

    @Test
    public void stickerBecomesTheTrayIcon() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        // image_data_version must grow on a tray change, so it is read before the change.
        double before = version(id);
        tap(1);
        click("SetAsTrayBtn");
        assertFalse(u._dialog.isReady());
        assertEquals("Guardado!", okMessage());
        Bitmap t = BitmapFactory.decodeFile(tray(id).getPath());
        // The tray is written at 96 px, and its centre pixel is the colour of sticker 1.
        assertEquals(96, t.getWidth());
        assertEquals(color(1), t.getPixel(48, 48));
        assertTrue(version(id) > before);
    }

    @Test
    public void trayIconFromTheGallery() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        double before = version(id);
        File pic = new File(Host.app().getCacheDir(), "photo.png");
        png(pic, 300, 200, 0xff3366cc);
        // Registers Gallery under media.gallery so the content URI returned as the pick result
        // resolves to photo.png in the cache folder.
        Robolectric.setupContentProvider(Gallery.class, "media.gallery");
        view("TrayImagePreview").performClick();
        Host.settle();
        ShadowActivity sa = shadowOf(u);
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        // The activity started for a result wraps the actual pick request in EXTRA_INTENT, so the
        // GET_CONTENT action and type are read from the inner intent.
        Intent pick = req.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The result must be delivered against the same request intent, or the activity would not
        // match it to its pending request.
        sa.receiveResult(req.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.gallery/photo.png")));
        Host.settle();
        assertEquals("Guardado!", okMessage());
        Bitmap t = BitmapFactory.decodeFile(tray(id).getPath());
        assertEquals(96, t.getWidth());
        // A 300x200 picture still yields a 96x96 tray, so the image is scaled to a square, with
        // its solid colour at the centre.
        assertEquals(96, t.getHeight());
        assertEquals(0xff3366cc, t.getPixel(48, 48));
        assertTrue(version(id) > before);
        assertEquals(View.VISIBLE, view("TrayImagePreview").getVisibility());
    }

    @Test
    public void cancelledGalleryPickShowsTheTrayPreviewAgain() throws Exception {
        open(pack("Mis stickers", false, 3));
        view("TrayImagePreview").performClick();
        Host.settle();
        ShadowActivity sa = shadowOf(u);
        // A cancelled pick returns no data intent; the screen must report it with a toast and make
        // the tray preview visible again.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        Host.settle();
        assertEquals("Ocurri\u00f3 un problema cambiando el icono del pack.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view("TrayImagePreview").getVisibility());
    }

    @Test
    public void renamePack() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        tap(0);
        // The preview and the rename prompt use the same u._dialog, so the preview is closed first
        // and rename() then finds the prompt's field in it.
        click("CloseLbl");
        assertFalse(u._dialog.isReady());
        EditText field = rename();
        assertEquals("Mis stickers", field.getText().toString());
        field.setText("Gatos");
        button("OK").performClick();
        Host.settle();
        assertEquals("Gatos", saved(id).getString("name"));
        assertTrue(text("PackNameLbl").endsWith("Gatos"));
    }

    @Test
    public void addStickerToAnotherPackWithRoom() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        String other = pack("Otro", false, 0);
        // The animated pack and the source pack itself must both be left out of the list, which is
        // why it holds only "Otro".
        pack("Animado", true, 1);
        String name = sticker(id, 1);
        tap(1);
        click("AddToPackButton");
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.getListView().getAdapter().getCount());
        assertEquals("Otro", list.getListView().getAdapter().getItem(0).toString());
        shadowOf(list).clickOnItem(0);
        Host.settle();
        // The sticker file is copied under its own name into the target pack's folder.
        assertTrue(new File(starter._fileprovider._sharedfolder + "/packets/" + other, name).isFile());
        JSONObject p = saved(other);
        assertEquals(name, p.getJSONArray("stickers").getJSONObject(0).getString("image_file"));
        assertTrue(version(other) > 1.0);
        // The source keeps its three stickers, so this adds a copy rather than moving the sticker.
        assertEquals(3, saved(id).getJSONArray("stickers").length());
    }

    @Test
    public void addPackToWhatsApp() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        // Makes the package manager report WhatsApp as installed, which selects the enable-pack
        // intent over the store prompt.
        install("com.whatsapp");
        Intent in = addToWhatsApp();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", in.getAction());
        assertEquals(id, in.getStringExtra("sticker_pack_id"));
        assertEquals(AUTH, in.getStringExtra("sticker_pack_authority"));
        assertEquals("Mis stickers", in.getStringExtra("sticker_pack_name"));
    }

    @Test
    public void whatsAppReadsThePackThroughTheProvider() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        String anim = pack("Animado", true, 1);
        android.content.ContentResolver cr = Host.app().getContentResolver();
        try (Cursor c = cr.query(Uri.parse("content://" + AUTH + "/metadata"), null, null, null, null)) {
            // The metadata root lists every pack, here the static and the animated one.
            assertEquals(2, c.getCount());
        }
        try (Cursor c = cr.query(Uri.parse("content://" + AUTH + "/metadata/" + anim), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        try (Cursor c = cr.query(Uri.parse("content://" + AUTH + "/metadata/" + id), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Mis stickers", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("Memetflix", c.getString(c.getColumnIndexOrThrow("sticker_pack_publisher")));
            // The icon column names the tray file, 1.png, in the pack folder.
            assertEquals("1.png", c.getString(c.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(saved(id).getString("image_data_version"), c.getString(c.getColumnIndexOrThrow("image_data_version")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        try (Cursor c = cr.query(Uri.parse("content://" + AUTH + "/stickers/" + id), null, null, null, null)) {
            assertEquals(3, c.getCount());
            c.moveToPosition(2);
            assertEquals(sticker(id, 2), c.getString(c.getColumnIndexOrThrow("sticker_file_name")));
        }
        // Both a sticker and the tray icon must be served byte for byte as the files stored in the
        // pack folder.
        for (String f : new String[] {sticker(id, 2), "1.png"}) {
            try (java.io.InputStream s = cr.openInputStream(Uri.parse("content://" + AUTH + "/stickers_asset/" + id + "/" + f))) {
                assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(dir(id), f).toPath()), s.readAllBytes()));
            }
        }
    }

    @Test
    public void backButtonLeavesTheScreen() throws Exception {
        open(pack("Mis stickers", false, 3));
        click("BackBtn");
        assertTrue(u.isFinishing());
    }

    // ---------------------------------------------------------------- branches

    @Test
    public void backKeyClosesTheDialogFirst() throws Exception {
        open(pack("Mis stickers", false, 3));
        tap(0);
        // The first back press only closes the preview dialog; the second one finishes the
        // activity.
        backKey();
        assertFalse(u._dialog.isReady());
        assertFalse(u.isFinishing());
        backKey();
        assertTrue(u.isFinishing());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        rename().setText("");
        button("OK").performClick();
        Host.settle();
        // An empty name brings up an "Error" message, and the saved name stays unchanged.
        assertEquals("Error", okMessage());
        assertEquals("Mis stickers", saved(id).getString("name"));
    }

    @Test
    public void fewerThanThreeStickersCannotBeAdded() throws Exception {
        // With two stickers the pack is refused before any intent is sent, even though WhatsApp is
        // installed.
        open(pack("Mis stickers", false, 2));
        install("com.whatsapp");
        click("AddToWhatsApp");
        assertEquals("No se puede agregar", okMessage());
        assertNull(shadowOf(u).getNextStartedActivityForResult());
    }

    @Test
    public void withoutWhatsAppTheStoreIsOffered() throws Exception {
        open(pack("Mis stickers", false, 3));
        click("AddToWhatsApp");
        // With no WhatsApp package installed, a dialog offers the store instead; its OK opens the
        // market link.
        Host.await(() -> ShadowDialog.getLatestDialog() != null, 2000);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Whatsapp no instalado", shadowOf(d).getTitle().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        Intent in = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("market://details?id=com.whatsapp", in.getDataString());
    }

    @Test
    public void whatsAppBusinessOnly() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        // With only the business package installed, the same enable-pack intent is sent.
        install("com.whatsapp.w4b");
        Intent in = addToWhatsApp();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", in.getAction());
        assertEquals(id, in.getStringExtra("sticker_pack_id"));
    }

    @Test
    public void shareWithTheStickerFileMissing() throws Exception {
        String id = open(pack("Mis stickers", false, 3));
        tap(0);
        String name = sticker(id, 0);
        // The file is removed after the tap, so the preview still opens but the share cannot read
        // the sticker.
        assertTrue(new File(dir(id), name).delete());
        click("ShareBtn");
        Host.await(() -> false, 1500);
        // not in the pack's folder: the share looks in main._basedir + the pack id, finds nothing there either;
        // Application_Error logs it
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("B4A").stream().anyMatch(
            l -> l.msg.startsWith("java.io.FileNotFoundException: " + main._basedir + id + "/" + name)));
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        // The failed share starts nothing and leaves no share.png in the shared folder.
        assertFalse(new File(starter._fileprovider._sharedfolder, "share.png").exists());
    }

    @Test
    public void animatedPackShowsWebPWhenSet() throws Exception {
        String id = open(pack("Animado", true, 3));
        // The animated-pack label shows, and every cell holds a WebPDrawable, so the grid plays
        // the animation.
        assertEquals(View.VISIBLE, view("AnimPackLbl").getVisibility());
        for (ImageView iv : cells())
            assertTrue(iv.getDrawable() instanceof WebPDrawable);
        tap(1);
        assertTrue(((ImageView) view("ImgPreview")).getDrawable() instanceof WebPDrawable);
        assertEquals(View.VISIBLE, view("AnimatedLbl").getVisibility());
        // The bytes written by animatedWebp are recognised as animated by utils._isanimatedwebp.
        assertTrue(utils._isanimatedwebp(starter.processBA, dir(id), sticker(id, 1)));
    }

    @Test
    public void animatedPackAsStillImagesWhenUnset() throws Exception {
        String id = pack("Animado", true, 3);
        // Switching the preference off before opening makes every cell load a still bitmap.
        starter._premanager.SetBoolean("AnimatedViewBoolean", false);
        open(id);
        assertEquals(3, cells().size());
        for (ImageView iv : cells())
            assertTrue(iv.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    // ---------------------------------------------------------------- the host's part and input files

    /** A user pack made by the app's utils, with n stickers written by the test (PNG, or animated WebP). */
    private static String pack(String name, boolean animated, int n) throws Exception {
        // Every utils call below takes starter.processBA, which exists only once the starter
        // service has run.
        startStarter();
        String id = animated ? utils._createanimatedpack(starter.processBA, name) : utils._createstaticpack(starter.processBA, name);
        // The same input folder and file names s0, s1 and so on are reused by every call;
        // utils._addstickertopack copies each file into the pack, so overwriting them later does
        // not change earlier packs.
        File src = new File(Host.app().getCacheDir(), "in");
        src.mkdirs();
        for (int i = 0; i < n; i++) {
            File f = new File(src, "s" + i);
            if (animated)
                Files.write(f.toPath(), animatedWebp());
            else
                png(f, 64, 64, color(i));
            utils._addstickertopack(starter.processBA, src.getPath(), f.getName(), id);
        }
        // Writes packs.json, which both saved() and the content provider read.
        starter._stickercommander.SaveAllStickerPacks(starter.processBA);
        return id;
    }

    private static void startStarter() {
        // processBA stays set once the service has been created, so the service is started at most
        // once in the process.
        if (starter.processBA == null) {
            Host.app().startService(new Intent(Host.app(), starter.class));
            Host.settle();
        }
    }

    private static int color(int i) {
        // Shifts 0x50 into one colour byte per index: 0 gives 0xff000050, 1 gives 0xff005000 and 2
        // gives 0xff500000. At 3 the shift lands in the alpha byte and the result is plain
        // 0xff000000.
        return 0xff000000 | (0x50 << (8 * i));
    }

    private static double version(String id) throws Exception {
        // The version is stored as a string in packs.json, so it is parsed to compare by number.
        return Double.parseDouble(saved(id).getString("image_data_version"));
    }

    /**
     * Writes a w by h PNG filled with one ARGB colour, compressed at quality 100.
     */
    private static void png(File f, int w, int h, int color) throws Exception {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** A 1x1 animated WebP: VP8X (animation and alpha flags), ANIM, and two ANMF frames around a VP8L pixel. */
    static byte[] animatedWebp() {
        byte[] vp8l = {0x2f, 0, 0, 0, 0x10, 0x28, 0x60, 0x41, 0x0a, (byte) 0xde, (byte) 0xff, 0};
        // The same ANMF frame array is appended twice inside the RIFF chunk.
        byte[] frame = chunk("ANMF", new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0}, chunk("VP8L", vp8l));
        return chunk("RIFF", "WEBP".getBytes(), chunk("VP8X", new byte[] {0x12, 0, 0, 0, 0, 0, 0, 0, 0, 0}),
            chunk("ANIM", new byte[6]), frame, frame);
    }

    /**
     * Builds a RIFF-style chunk: four id bytes, the total length of the parts as a little-endian
     * int, then the parts. For example, chunk("ANIM", new byte[6]) gives "ANIM", 06 00 00 00 and
     * six zero bytes, 14 bytes in all.
     */
    private static byte[] chunk(String id, byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int n = 0;
        for (byte[] p : parts)
            n += p.length;
        o.writeBytes(id.getBytes());
        o.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array());
        for (byte[] p : parts)
            o.writeBytes(p);
        return o.toByteArray();
    }

    /** Opens the pack in userpack from its start, as main's pack list does (the current pack set). */
    private String open(String id) {
        // userpack reads main._packname when it starts, so it must be set before the launch.
        main._packname = id;
        show(Host.launch(userpack.class).get());
        return id;
    }

    private void show(userpack a) {
        u = a;
        // AddToWhatsApp becomes visible only once the screen has finished loading, so it is
        // awaited for up to 5 s before any assertion.
        assertTrue(Host.await(() -> view("AddToWhatsApp").getVisibility() == View.VISIBLE, 5000));
    }

    private static String dir(String id) {
        // Each user pack lives in sharedfolder/packets/<id>.
        return starter._fileprovider._sharedfolder + "/packets/" + id;
    }

    private static File tray(String id) {
        // The tray icon of a user pack is always the file 1.png in its folder.
        return new File(dir(id), "1.png");
    }

    private static String sticker(String id, int i) {
        return starter._stickercommander.GetStickerFilename(starter.processBA, id, i);
    }

    /** The pack as saved in DirInternal/packs.json. */
    private static JSONObject saved(String id) throws Exception {
        // packs.json holds an object whose sticker_packs array is searched by identifier; an id
        // that is not found fails the test with an AssertionError.
        JSONArray a = new JSONObject(new String(Files.readAllBytes(new File(Host.app().getFilesDir(), "packs.json").toPath())))
            .getJSONArray("sticker_packs");
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getString("identifier").equals(id))
                return a.getJSONObject(i);
        throw new AssertionError("no pack " + id);
    }

    private View view(String tag) {
        // Views are located by their tag, not their resource id.
        return Host.find(u.getWindow().getDecorView(), tag);
    }

    private String text(String tag) {
        return ((TextView) view(tag)).getText().toString();
    }

    private void click(String tag) {
        view(tag).performClick();
        Host.settle();
    }

    /** The grid's cells (tag = sticker index), each with its image view. */
    private java.util.List<ImageView> cells() {
        java.util.List<ImageView> l = new java.util.ArrayList<>();
        // The cells sit two containers below PackContentPnl, and each cell's first child is its
        // ImageView, so any change to the grid layout breaks this lookup.
        ViewGroup g = (ViewGroup) ((ViewGroup) ((ViewGroup) view("PackContentPnl")).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < g.getChildCount(); i++)
            l.add((ImageView) ((ViewGroup) g.getChildAt(i)).getChildAt(0));
        return l;
    }

    private void tap(int index) {
        // The int is boxed to an Integer, which must equal the Integer tag the grid gives each
        // cell.
        view("PackContentPnl").findViewWithTag(index).performClick();
        Host.settle();
    }

    private void backKey() {
        // Only the key-down event is sent; the screen reacts to it alone.
        u.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.settle();
    }

    /** Clicks the pack name and gives the rename dialog's text field. */
    private EditText rename() {
        click("PackNameLbl");
        // Takes the first EditText found anywhere in the shared dialog's base view.
        return (EditText) find((View) u._dialog._base.getObject(), EditText.class, null);
    }

    private View button(String text) {
        // Buttons are TextViews, so matching a TextView by its text finds the dialog's OK button.
        return find((View) u._dialog._base.getObject(), TextView.class, text);
    }

    private static View find(View v, Class<?> cls, String text) {
        // Depth-first pre-order search, where the first match wins. Text is compared only when
        // given, and the cast to TextView is then safe only for a TextView class.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (r != null)
                    return r;
            }
        return null;
    }

    /** The title of the message shown, after pressing its OK. */
    private static String okMessage() {
        Host.await(() -> ShadowDialog.getLatestDialog() != null, 2000);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String title = shadowOf(d).getTitle().toString();
        // Pressing OK dismisses the message, so later clicks reach the screen and the next latest
        // dialog is a new one.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        return title;
    }

    private static void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        shadowOf(Host.app().getPackageManager()).installPackage(pi);
    }

    /** Presses AGREGAR A WHATSAPP and gives the intent sent for a result. */
    private Intent addToWhatsApp() {
        click("AddToWhatsApp");
        // Waits up to 10 s, longer than elsewhere, because the checks before the intent is sent
        // run asynchronously.
        Host.await(() -> shadowOf(u).peekNextStartedActivityForResult() != null, 10000);
        return shadowOf(u).getNextStartedActivityForResult().intent;
    }

    /** The device's gallery: serves the files of the cache folder by name. */
    public static class Gallery extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Maps the last path segment to a file in the cache folder and opens it read-only; a
            // missing name ends in FileNotFoundException.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as image/png, whatever file it names.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
