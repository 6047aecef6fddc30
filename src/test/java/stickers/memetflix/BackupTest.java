/*
 * Drives the backup activity through Robolectric as a user would. A stub server built on the srv
 * folder answers the Drive requests, and a local documents provider stands in for the system
 * folder picker. Tests check screen text, dialogs, notifications, the Drive folder on disk and the
 * app's pack files. A typical test puts files on Drive with onDrive, opens the screen, links an
 * account, makes packs with userPack, clicks, and then polls with Host.await, because uploads and
 * restores finish later in the backup service.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import devicestub.LocalDocumentsProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** The backup screen, Google Drive (stub server) and the backup service. */
public class BackupTest extends AppTest {
    /**
     * One pack p1 named Respaldo, with tray 1.png and one sticker s.webp. backupZip stores this
     * exact string as packets/packs, and assertRestored expects it back byte for byte in
     * packs.json.
     */
    private static final String PACKS = "{\"sticker_packs\":[{\"identifier\":\"p1\",\"name\":\"Respaldo\",\"publisher\":\"Memetflix\","
            + "\"tray_image_uri\":\"1.png\",\"stickers\":[{\"image_file\":\"s.webp\",\"emojis\":[]}]}]}";
    /**
     * Static, so every consent in the run gets a distinct code (c1, c2, and so on), even across
     * tests.
     */
    private static int codes;

    /**
     * Deleted after each test; it holds the server folder and the source files for userPack
     * stickers.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private com.sun.net.httpserver.HttpServer server;
    private File srv;
    private ActivityController<backup> c;

    @Before
    public void startServer() throws Exception {
        srv = tmp.newFolder("server");
        // Files written under srv/drive are what the stub serves as Drive contents, and driveNames
        // reads the same folder back.
        server = Host.server(srv);
        // Registers the provider under its authority so that the picked tree uri resolves in the
        // app.
        Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
    }

    // ---- the host's and the user's part

    private backup open() {
        // The controller is kept in c, because consent and pickFolder drive the lifecycle through
        // it.
        c = Host.launch(backup.class);
        return c.get();
    }

    private View view(String tag) {
        return Host.find(c.get().getWindow().getDecorView(), tag);
    }

    private String text(String tag) {
        return ((TextView) view(tag)).getText().toString();
    }

    /** The browser shows the consent page and comes back to the app's redirect uri with a new code. */
    private void consent() {
        // Drains the started-activity queue and keeps the last entry. Opening the screen may
        // already have started a browser, and relinking starts another.
        Intent browser = shadowOf(Host.app()).getNextStartedActivity();
        for (Intent next; (next = shadowOf(Host.app()).getNextStartedActivity()) != null; )
            browser = next;
        assertTrue(browser.getDataString().startsWith("https://accounts.google.com/o/oauth2/v2/auth?"));
        assertTrue(browser.getDataString().contains("redirect_uri=stickers.memetflix%3A%2Foauth2redirect"));
        // Leaving for the browser stops the activity; the redirect then arrives as a new intent
        // before it resumes, as on a device.
        c.pause().stop();
        // Pre-increment, so the first redirect carries code c1.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("stickers.memetflix:/oauth2redirect?code=c" + ++codes)));
        c.restart().resume();
    }

    private void link() {
        consent();
        // Linking counts as done only when the token is set, the label shows the stub account and
        // DoBackup is enabled, all within 5000 ms.
        assertTrue(Host.await(() -> !backup.driveToken.equals("")
                && text("DriveAccountLbl").contains("stub.user@example.com") && view("DoBackup").isEnabled(), 5000));
    }

    private void answer(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Asserting it is showing makes the test fail on an old dialog instead of clicking a
        // dismissed one.
        assertTrue(d.isShowing());
        d.getButton(button).performClick();
        // Lets the work posted by the click run before the test checks results.
        Host.settle();
    }

    private String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The system folder picker: the user picks the documents provider's folder. */
    private void pickFolder() {
        Activity a = c.get();
        // The screen must have asked for ACTION_OPEN_DOCUMENT_TREE with startActivityForResult.
        // The result is delivered while the activity is stopped, as after the system picker.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, req.getAction());
        c.pause().stop();
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(LocalDocumentsProvider.pickedTreeUri()));
        c.restart().resume();
        Host.settle();
    }

    private File picked() {
        // The folder the tests treat as the picked tree: zips written here are found by the local
        // restore, and saved backups appear here.
        return Host.app().getExternalFilesDir("picked");
    }

    private List<String> notes() {
        List<String> l = new ArrayList<>();
        NotificationManager nm = Host.app().getSystemService(NotificationManager.class);
        // Each notification becomes "title: text", so noted can match on the title alone or on the
        // title plus the start of the text.
        for (Notification n : shadowOf(nm).getAllNotifications())
            l.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        return l;
    }

    private boolean noted(String title) {
        return notes().stream().anyMatch(n -> n.startsWith(title));
    }

    // ---- input made for the run

    /** A user pack with one sticker of the given size, made by the app's own subs. */
    private String userPack(String name, long size) throws Exception {
        // The pack is made by the app's own subs against the backup's process BA.
        String id = utils._createstaticpack(backup.processBA, name);
        File f = tmp.newFile();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // The name's UTF-8 bytes come first. setLength then sets the file to exactly size
            // bytes: 100 gives a 100-byte sticker, and 20_000_000 one big enough to split the
            // backup.
            r.write(name.getBytes(StandardCharsets.UTF_8));
            r.setLength(size);
        }
        utils._addstickertopack(backup.processBA, f.getParent(), f.getName(), id);
        // Saves the packs, so packs.json already lists the new pack when a backup reads it.
        starter._stickercommander.SaveAllStickerPacks(backup.processBA);
        return id;
    }

    /** A backup as the app makes it: the packets folder with the packs.json copy "packs". */
    private static byte[] backupZip() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            // The tray and sticker contents are plain words, so assertRestored can compare the
            // restored file with "sticker".
            String[][] entries = {{"packets/p1/1.png", "tray"}, {"packets/p1/s.webp", "sticker"}, {"packets/packs", PACKS}};
            for (String[] e : entries) {
                z.putNextEntry(new ZipEntry(e[0]));
                z.write(e[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toByteArray();
    }

    /** A file in the app data folder of the stub Drive; no content: its download fails. */
    private void onDrive(String id, String name, byte[] content) throws Exception {
        File d = new File(srv, "drive");
        // With null content only the metadata is written, so the listing shows the file but
        // downloading it fails.
        if (content != null)
            Files.write(new File(d, id).toPath(), content);
        // The id and name are placed in the JSON unescaped, so tests pass only plain ids and
        // names.
        Files.write(new File(d, id + ".json").toPath(), ("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"parents\":[\"appDataFolder\"],"
                + "\"mimeType\":\"application/octet-stream\",\"createdTime\":\"2026-03-04T05:06:07.000Z\",\"size\":\""
                + (content == null ? 3145728 : content.length) + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private List<String> driveNames() throws Exception {
        List<String> l = new ArrayList<>();
        for (File f : new File(srv, "drive").listFiles())
            if (f.getName().endsWith(".json"))
                l.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replaceAll("(?s).*\"name\":\"([^\"]*)\".*", "$1"));
        // Sorted, so lists compare regardless of directory order: "z01" sorts before "zip" because
        // '0' is below 'i'.
        l.sort(null);
        return l;
    }

    private static File packets() {
        return new File(starter._fileprovider._sharedfolder, "packets");
    }

    private static boolean serviceRunning() {
        // The backup service counts as running while it is not paused.
        return !anywheresoftware.b4a.keywords.Common.IsPaused(backup.processBA, backupservice.getObject());
    }

    private void assertRestored(String replacedPack) throws Exception {
        // Waits up to 8000 ms for the success notice. After that, only p1 may remain, with its
        // name, its packs.json and its sticker content as in backupZip.
        assertTrue(Host.await(() -> noted("Copia completada correctamente!: Tus stickers se restauraron"), 8000));
        assertEquals("[p1]", starter._stickercommander.getAllStickerPacks(backup.processBA).toString());
        assertEquals("Respaldo", starter._stickercommander.GetStickerPackName(backup.processBA, "p1"));
        assertEquals(PACKS, new String(Files.readAllBytes(new File(Host.app().getFilesDir(), "packs.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("sticker", new String(Files.readAllBytes(new File(packets(), "p1/s.webp").toPath()), StandardCharsets.UTF_8));
        // The pack the user had before the restore must be gone from disk.
        assertFalse(new File(packets(), replacedPack).exists());
        assertTrue(view("DoBackup").isEnabled());
    }

    // ---- main paths

    @Test
    public void openShowsInfoAndAsksForTheAccount() {
        open();
        // Before any link the info shows no backup, and the restore button stays hidden.
        assertEquals("Última copia en la nube: Sin copia de seguridad\nTamaño: Sin copia de seguridad", text("BackupInfo"));
        assertEquals("Cuenta de Google Drive: Sin cuenta vinculada", text("DriveAccountLbl"));
        assertEquals(View.VISIBLE, view("DoBackup").getVisibility());
        assertEquals(View.INVISIBLE, view("RestoreBackupBtn").getVisibility());
        // peek leaves the browser intent queued, so the screen has already started the consent
        // page with only the app data scope.
        Intent browser = shadowOf(Host.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("scope=https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fdrive.appdata"));
        view("BackBtn").performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void linkDriveShowsAccountAndEarlierBackup() throws Exception {
        // Metadata only, with a size of 3145728 bytes, which the info shows as 3 MB once the
        // listing arrives.
        onDrive("old1", "memetflixbackup.zip", null);
        open();
        link();
        assertTrue(Host.await(() -> text("BackupInfo").contains("2026-03-04 05:06"), 3000));
        assertEquals("Última copia en la nube: 2026-03-04 05:06\nTamaño: 3 MB", text("BackupInfo"));
        assertEquals(View.VISIBLE, view("RestoreBackupBtn").getVisibility());
        assertTrue(new String(Files.readAllBytes(new File(Host.app().getFilesDir(), "oauth2token.json").toPath()), StandardCharsets.UTF_8)
                .contains("\"refresh_token\":\"stub-refresh-"));
        // relinking forgets the stored token and asks again
        String first = backup.driveToken;
        // Relinking deletes the stored token file at once; after a new consent, a different token
        // is stored again.
        view("ConnectDriveBtn").performClick();
        assertFalse(new File(Host.app().getFilesDir(), "oauth2token.json").exists());
        consent();
        assertTrue(Host.await(() -> !backup.driveToken.equals(first) && new File(Host.app().getFilesDir(), "oauth2token.json").exists(), 5000));
    }

    @Test
    public void cloudBackupZipsUploadsAndNotifies() throws Exception {
        // A 10-byte earlier backup that the upload must replace.
        onDrive("old1", "memetflixbackup.zip", new byte[10]);
        open();
        link();
        String id = userPack("Pack A", 100);
        view("DoBackup").performClick();
        Host.settle();
        assertTrue(serviceRunning());
        // Either title may be the one showing when this check runs.
        assertTrue(noted("Copia de seguridad: Copia de seguridad en curso") || noted("Haciendo copia de seguridad"));
        assertTrue(Host.await(() -> noted("Copia completada correctamente!: Tamaño en la nube"), 8000));
        // The info is refreshed from the new upload, with its size in KB, after the service stops.
        assertTrue(Host.await(() -> !serviceRunning() && text("BackupInfo").matches("(?s).*: 2026-.*\nTamaño: [0-9.]+ KB"), 3000));
        assertTrue(view("DoBackup").isEnabled());
        // Only one backup name remains, and the old file's content is deleted.
        assertEquals(List.of("memetflixbackup.zip"), driveNames());
        assertFalse(new File(srv, "drive/old1").exists());
        File zip = new File(srv, "drive").listFiles((d, n) -> !n.endsWith(".json"))[0];
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(new String(Files.readAllBytes(new File(Host.app().getFilesDir(), "packs.json").toPath()), StandardCharsets.UTF_8),
                    new String(z.getInputStream(z.getEntry("packets/packs")).readAllBytes(), StandardCharsets.UTF_8));
            // The sticker entry keeps its 100 bytes, under the pack id and the file name the app
            // gave it.
            assertEquals(100, z.getEntry("packets/" + id + "/" + starter._stickercommander.GetStickerFilename(backup.processBA, id, 0)).getSize());
        }
        // The temporary packs copy and the cache backup folder are removed, and the progress
        // notifications are cleared.
        assertFalse(new File(packets(), "packs").exists());
        assertEquals(0, new File(Host.app().getCacheDir(), "backup").list().length);
        assertFalse(notes().stream().anyMatch(n -> n.startsWith("Haciendo copia") || n.startsWith("Cargando")));
    }

    @Test
    public void cancelRunningBackup() throws Exception {
        open();
        link();
        userPack("Pack A", 100);
        view("DoBackup").performClick();
        Host.settle();
        assertTrue(serviceRunning());
        assertEquals(View.VISIBLE, view("CancelBackupLbl").getVisibility());
        view("CancelBackupLbl").performClick();
        assertTrue(dialogText().startsWith("¿Deseas cancelar la copia de seguridad?"));
        answer(AlertDialog.BUTTON_POSITIVE); // " CANCELAR"
        // Confirming stops the service at once and restores the idle screen.
        assertFalse(serviceRunning());
        assertTrue(view("DoBackup").isEnabled());
        assertTrue(view("BckProgressBar1").getVisibility() != View.VISIBLE);
        // A condition that never holds makes this a plain pause, to catch an upload that goes on
        // after the cancel.
        Host.await(() -> false, 1500);
        assertFalse(serviceRunning());
        assertEquals(List.of(), driveNames());
        assertFalse(noted("Copia completada"));
    }

    @Test
    public void restoreFromDrive() throws Exception {
        onDrive("b1", "memetflixbackup.zip", backupZip());
        open();
        link();
        // A pack of the user's own that the restore must delete.
        String mine = userPack("Mío", 10);
        assertTrue(Host.await(() -> view("RestoreBackupBtn").getVisibility() == View.VISIBLE, 3000));
        view("RestoreBackupBtn").performClick();
        assertTrue(dialogText().startsWith("Tus packs de stickers actuales se eliminarán"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertRestored(mine);
    }

    @Test
    public void saveDriveBackupIntoChosenFolder() throws Exception {
        byte[] zip = backupZip();
        onDrive("b1", "memetflixbackup.zip", zip);
        open();
        link();
        // A long click offers a choice between saving the Drive backup and restoring from a local
        // ZIP.
        view("RestoreBackupBtn").performLongClick();
        answer(AlertDialog.BUTTON_POSITIVE); // Guardar copia
        assertTrue(Host.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && dialogText().startsWith("Seleccione una carpeta para guardar"), 5000));
        answer(AlertDialog.BUTTON_POSITIVE);
        pickFolder();
        assertTrue(Host.await(() -> dialogText().startsWith("Se guardaron los archivos correctamente"), 3000));
        // The saved file must match the Drive content byte for byte.
        assertTrue(java.util.Arrays.equals(zip, Files.readAllBytes(new File(picked(), "memetflixbackup.zip").toPath())));
        // Dismisses the success dialog.
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void restoreFromLocalZip() throws Exception {
        Files.write(new File(picked(), "memetflixbackup.zip").toPath(), backupZip());
        // A 10-byte Drive file only makes the restore button visible; the restored content comes
        // from the picked folder.
        onDrive("b1", "memetflixbackup.zip", new byte[10]);
        open();
        link();
        String mine = userPack("Mío", 10);
        assertTrue(Host.await(() -> view("RestoreBackupBtn").getVisibility() == View.VISIBLE, 3000));
        view("RestoreBackupBtn").performLongClick();
        answer(AlertDialog.BUTTON_NEGATIVE); // Restaurar desde ZIP
        // The prompt names the file the picked folder must hold.
        assertTrue(dialogText().contains("'memetflixbackup.zip'"));
        answer(AlertDialog.BUTTON_POSITIVE);
        pickFolder();
        assertRestored(mine);
    }

    @Test
    public void privacyPolicyInNavi() {
        open();
        view("PolicyBtn").performClick();
        Intent in = shadowOf(c.get()).getNextStartedActivity();
        // The policy button opens navi, which is launched here with that same intent.
        assertEquals(navi.class.getName(), in.getComponent().getClassName());
        navi n = Host.launch(navi.class, in).get();
        // The title and URL come from main's globals, so the page follows whatever main holds.
        assertEquals(main._webtitle, ((TextView) Host.find(n.getWindow().getDecorView(), "TitleLbl")).getText().toString());
        assertEquals("Política de privacidad", main._webtitle);
        WebView w = (WebView) Host.find(n.getWindow().getDecorView(), "WebView1");
        assertEquals(main._weburl, shadowOf(w).getLastLoadedUrl());
    }

    // ---- branches

    @Test
    public void backupWithoutAccountOffersToLinkThenBacksUp() throws Exception {
        open();
        userPack("Pack A", 100);
        view("DoBackup").performClick();
        // Without an account, the backup first offers to link one.
        assertTrue(dialogText().startsWith("Es necesario vincular una cuenta de Google Drive"));
        answer(AlertDialog.BUTTON_POSITIVE); // Vincular
        link();
        // After linking, the backup goes on without another click.
        assertTrue(Host.await(() -> noted("Copia completada correctamente!"), 8000));
        assertEquals(List.of("memetflixbackup.zip"), driveNames());
    }

    @Test
    public void backupWithoutPacksSaysSoAndStops() throws Exception {
        open();
        link();
        view("DoBackup").performClick();
        Host.settle();
        // No packs means only a toast: no service, no upload and no notification, even after a 500
        // ms pause.
        assertEquals("Aún no tienes packs de stickers, descarga algunos primero.", ShadowToast.getTextOfLatestToast());
        assertFalse(serviceRunning());
        assertTrue(view("DoBackup").isEnabled());
        Host.await(() -> false, 500);
        assertEquals(List.of(), driveNames());
        assertEquals(List.of(), notes());
    }

    @Test
    public void backupOverSplitSizeUploadsPartsAndRestoresWhole() throws Exception {
        open();
        link();
        // A 20_000_000-byte sticker makes the backup split into a .z01 part and the .zip, so the
        // waits are raised to 20000 ms.
        String big = userPack("Grande", 20_000_000);
        String sticker = starter._stickercommander.GetStickerFilename(backup.processBA, big, 0);
        view("DoBackup").performClick();
        assertTrue(Host.await(() -> noted("Copia completada correctamente!"), 20000));
        assertEquals(List.of("memetflixbackup.z01", "memetflixbackup.zip"), driveNames());
        assertTrue(Host.await(() -> view("RestoreBackupBtn").getVisibility() == View.VISIBLE, 5000));
        // A pack made after the backup, which the restore must remove.
        String other = userPack("Otro", 10);
        view("RestoreBackupBtn").performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.await(() -> noted("Copia completada correctamente!: Tus stickers se restauraron"), 20000));
        // Stripping the brackets turns "[id]" into id, so exactly the big pack remains.
        assertEquals(List.of(big), List.of(starter._stickercommander.getAllStickerPacks(backup.processBA).toString().replaceAll("[\\[\\]]", "")));
        // The joined parts restore the sticker at its full length.
        assertEquals(20_000_000, new File(packets(), big + "/" + sticker).length());
        assertFalse(new File(packets(), other).exists());
    }

    @Test
    public void failedDownloadOnRestoreReportsError() throws Exception {
        // Metadata without content, so downloading it during the restore fails.
        onDrive("b1", "memetflixbackup.zip", null);
        open();
        link();
        String mine = userPack("Mío", 10);
        assertTrue(Host.await(() -> view("RestoreBackupBtn").getVisibility() == View.VISIBLE, 3000));
        view("RestoreBackupBtn").performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ocurrió un error al abrir el archivo"), 5000));
        // After the failure both buttons work again, and the user's pack stays both in the list
        // and on disk.
        assertTrue(view("DoBackup").isEnabled());
        assertTrue(view("RestoreBackupBtn").isEnabled());
        assertTrue(starter._stickercommander.StickerPackExists(backup.processBA, mine));
        assertTrue(new File(packets(), mine).isDirectory());
        assertFalse(noted("Copia completada"));
        // The stub logs requests under srv; the failure must also have sent a request to the
        // mailer path.
        File log = new File(srv, "requests.log");
        assertTrue(Host.await(() -> log.exists(), 3000));
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("/mailer/sendmail.php?"));
    }

    @Test
    public void localRestoreWithoutZipInFolderChangesNothing() throws Exception {
        // The folder holds a ZIP, but not under the name the restore looks for.
        Files.write(new File(picked(), "otra.zip").toPath(), backupZip());
        onDrive("b1", "memetflixbackup.zip", new byte[10]);
        open();
        link();
        String mine = userPack("Mío", 10);
        // The packs file is captured before the attempt, to prove it is left byte for byte the
        // same.
        byte[] packs = Files.readAllBytes(new File(Host.app().getFilesDir(), "packs.json").toPath());
        assertTrue(Host.await(() -> view("RestoreBackupBtn").getVisibility() == View.VISIBLE, 3000));
        view("RestoreBackupBtn").performLongClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        pickFolder();
        // A pause long enough for a restore to run if one had started.
        Host.await(() -> false, 2500);
        assertTrue(java.util.Arrays.equals(packs, Files.readAllBytes(new File(Host.app().getFilesDir(), "packs.json").toPath())));
        assertTrue(new File(packets(), mine).isDirectory());
        // No downloaded copy may be left in the cache temp folder.
        assertFalse(new File(Host.app().getCacheDir(), "backup/temp/memetflixbackup.zip").exists());
        assertFalse(noted("Copia completada"));
    }
}
