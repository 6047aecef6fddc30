// Stand-in for the sticker-pack store library: written from this app's callers.
// The packs (id, name, publisher, tray, stickers, version, links, flags) are kept in DirInternal/packs.json;
// the sticker files themselves stay where the app put them, the store keeps their content URIs.
package ferdari.stickerComm;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class StickerCommander {
    public static final String FILE_NAME = "packs.json";
    private final java.util.List<JSONObject> packs = new java.util.ArrayList<>();
    private File file;

    /** (Re)loads the store from DirInternal/packs.json; a missing file gives an empty store. */
    public void Initialize(BA ba) throws IOException, JSONException {
        file = storeFile(ba.context);
        JSONArray all = readPacks(file);
        packs.clear();
        for (int i = 0; i < all.length(); i++)
            packs.add(all.getJSONObject(i));
    }

    public void SaveAllStickerPacks(BA ba) throws IOException, JSONException {
        if (file == null)
            file = storeFile(ba.context);
        JSONObject root = new JSONObject();
        root.put("sticker_packs", new JSONArray(packs));
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(root.toString(1).getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(file))
            throw new IOException("Cannot write " + file);
    }

    public void CreatePack(BA ba, String name, String publisher, Uri trayImage, String identifier, boolean avoidCache,
            String version, String playStoreLink, boolean animated) throws JSONException {
        JSONObject p = new JSONObject();
        p.put("identifier", identifier);
        p.put("name", name);
        p.put("publisher", publisher);
        p.put("tray_image_uri", trayImage == null ? "" : trayImage.toString());
        p.put("image_data_version", version);
        p.put("avoid_cache", avoidCache);
        p.put("animated_sticker_pack", animated);
        p.put("android_play_store_link", playStoreLink);
        p.put("ios_app_download_link", "");
        p.put("publisher_email", "");
        p.put("publisher_website", "");
        p.put("privacy_policy_website", "");
        p.put("license_agreement_website", "");
        p.put("stickers", new JSONArray());
        JSONObject old = find(identifier);
        if (old != null)
            packs.set(packs.indexOf(old), p);
        else
            packs.add(p);
    }

    public void DeletePack(BA ba, String identifier) {
        JSONObject p = find(identifier);
        if (p != null)
            packs.remove(p);
    }

    public boolean StickerPackExists(BA ba, String identifier) {
        return find(identifier) != null;
    }

    /** The ids of all packs. */
    public List getAllStickerPacks(BA ba) {
        List l = new List();
        l.Initialize();
        for (JSONObject p : packs)
            l.Add(p.optString("identifier"));
        return l;
    }

    /** The pack's stickers by number (0, 1, ...): the numbers GetStickerFilename and DeleteStickerFromPack take. */
    public List getAllStickers(BA ba, String identifier) {
        List l = new List();
        l.Initialize();
        JSONArray s = stickers(identifier);
        for (int i = 0; i < s.length(); i++)
            l.Add(i);
        return l;
    }

    public boolean AddStickerToPack(BA ba, Uri sticker, String identifier) throws JSONException {
        JSONObject p = find(identifier);
        if (p == null || sticker == null)
            return false;
        JSONObject s = new JSONObject();
        s.put("uri", sticker.toString());
        s.put("image_file", fileName(sticker.getLastPathSegment()));
        s.put("emojis", new JSONArray());
        p.getJSONArray("stickers").put(s);
        return true;
    }

    public boolean DeleteStickerFromPack(BA ba, int index, String identifier) {
        JSONArray s = stickers(identifier);
        if (index < 0 || index >= s.length())
            return false;
        s.remove(index);
        return true;
    }

    /** The file name of sticker number index. */
    public String GetStickerFilename(BA ba, String identifier, int index) {
        JSONArray s = stickers(identifier);
        if (index < 0 || index >= s.length())
            return "";
        return s.optJSONObject(index).optString("image_file");
    }

    /** The tray image's URI as text; its file name is the part after the last "/". */
    public String GetStickerPackTray(BA ba, String identifier) {
        return get(identifier, "tray_image_uri");
    }

    public String GetStickerPackName(BA ba, String identifier) {
        return get(identifier, "name");
    }

    public void SetStickerPackName(BA ba, String identifier, String name) throws JSONException {
        set(identifier, "name", name);
    }

    public String GetStickerPackAuthor(BA ba, String identifier) {
        return get(identifier, "publisher");
    }

    public String GetPlayStoreLink(BA ba, String identifier) {
        return get(identifier, "android_play_store_link");
    }

    public void SetPlayStoreLink(BA ba, String identifier, String link) throws JSONException {
        set(identifier, "android_play_store_link", link);
    }

    /** null when the pack has no version. */
    public String GetStickerPackVersion(String identifier) {
        JSONObject p = find(identifier);
        return p == null || p.isNull("image_data_version") ? null : p.optString("image_data_version");
    }

    public void SetStickerPackVersion(String identifier, String version) throws JSONException {
        set(identifier, "image_data_version", version);
    }

    public boolean isAnimated(BA ba, String identifier) {
        JSONObject p = find(identifier);
        return p != null && p.optBoolean("animated_sticker_pack");
    }

    /** DirInternal/packs.json of the given context. */
    public static File storeFile(Context context) {
        return new File((context != null ? context : BA.applicationContext).getFilesDir(), FILE_NAME);
    }

    /** The packs saved in the given store file (empty when there is none). */
    public static JSONArray readPacks(File f) throws IOException, JSONException {
        if (!f.isFile())
            return new JSONArray();
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty())
            return new JSONArray();
        JSONArray a = new JSONObject(text).optJSONArray("sticker_packs");
        return a == null ? new JSONArray() : a;
    }

    public static String fileName(String uriOrPath) {
        return uriOrPath.substring(uriOrPath.lastIndexOf('/') + 1);
    }

    private JSONObject find(String identifier) {
        for (JSONObject p : packs)
            if (p.optString("identifier").equals(identifier))
                return p;
        return null;
    }

    private JSONArray stickers(String identifier) {
        JSONObject p = find(identifier);
        JSONArray s = p == null ? null : p.optJSONArray("stickers");
        return s == null ? new JSONArray() : s;
    }

    private String get(String identifier, String key) {
        JSONObject p = find(identifier);
        return p == null ? "" : p.optString(key);
    }

    private void set(String identifier, String key, String value) throws JSONException {
        JSONObject p = find(identifier);
        if (p != null)
            p.put(key, value);
    }
}
