// Stand-in for the sticker-pack content provider library: written from this app's callers and WhatsApp's
// sticker-pack provider contract. It answers from the store file the StickerCommander saves (DirInternal/packs.json):
//   content://<authority>/metadata               all packs
//   content://<authority>/metadata/<id>          one pack
//   content://<authority>/stickers/<id>          a pack's stickers
//   content://<authority>/stickers_asset/<id>/<file>   a sticker or tray file (opened through the URI the store keeps)
package com.stickerbook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import ferdari.stickerComm.StickerCommander;

public class StickerContentProvider extends ContentProvider {
    public static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"};
    public static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> seg = uri.getPathSegments();
        JSONArray packs = packs();
        if (seg.size() == 1 && seg.get(0).equals("metadata")) {
            MatrixCursor c = new MatrixCursor(PACK_COLUMNS);
            for (int i = 0; i < packs.length(); i++)
                addPack(c, packs.optJSONObject(i));
            return notifying(c, uri);
        }
        if (seg.size() == 2 && seg.get(0).equals("metadata")) {
            MatrixCursor c = new MatrixCursor(PACK_COLUMNS);
            JSONObject p = find(packs, seg.get(1));
            if (p != null)
                addPack(c, p);
            return notifying(c, uri);
        }
        if (seg.size() == 2 && seg.get(0).equals("stickers")) {
            MatrixCursor c = new MatrixCursor(STICKER_COLUMNS);
            JSONObject p = find(packs, seg.get(1));
            JSONArray stickers = p == null ? new JSONArray() : p.optJSONArray("stickers");
            for (int i = 0; stickers != null && i < stickers.length(); i++) {
                JSONObject s = stickers.optJSONObject(i);
                JSONArray emojis = s.optJSONArray("emojis");
                StringBuilder e = new StringBuilder();
                for (int j = 0; emojis != null && j < emojis.length(); j++)
                    e.append(j > 0 ? "," : "").append(emojis.optString(j));
                c.addRow(new Object[] {s.optString("image_file"), e.toString()});
            }
            return notifying(c, uri);
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        List<String> seg = uri.getPathSegments();
        String base = "vnd." + uri.getAuthority() + ".";
        if (seg.size() == 1 && seg.get(0).equals("metadata"))
            return "vnd.android.cursor.dir/" + base + "metadata";
        if (seg.size() == 2 && seg.get(0).equals("metadata"))
            return "vnd.android.cursor.item/" + base + "metadata";
        if (seg.size() == 2 && seg.get(0).equals("stickers"))
            return "vnd.android.cursor.dir/" + base + "stickers";
        if (seg.size() == 3 && seg.get(0).equals("stickers_asset"))
            return seg.get(2).toLowerCase().endsWith(".png") ? "image/png" : "image/webp";
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        return new AssetFileDescriptor(openFile(uri, mode), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /** A sticker or tray file of a pack, read only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> seg = uri.getPathSegments();
        if (seg.size() != 3 || !seg.get(0).equals("stickers_asset"))
            throw new FileNotFoundException("Unknown URI: " + uri);
        JSONObject p = find(packs(), seg.get(1));
        if (p == null)
            throw new FileNotFoundException("No pack " + seg.get(1));
        String name = seg.get(2);
        String stored = null;
        if (StickerCommander.fileName(p.optString("tray_image_uri")).equals(name))
            stored = p.optString("tray_image_uri");
        JSONArray stickers = p.optJSONArray("stickers");
        for (int i = 0; stored == null && stickers != null && i < stickers.length(); i++)
            if (stickers.optJSONObject(i).optString("image_file").equals(name))
                stored = stickers.optJSONObject(i).optString("uri");
        if (stored == null || stored.isEmpty())
            throw new FileNotFoundException("No file " + name + " in pack " + seg.get(1));
        Uri target = Uri.parse(stored);
        if ("file".equals(target.getScheme()) || target.getScheme() == null)
            return ParcelFileDescriptor.open(new File(target.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        return getContext().getContentResolver().openFileDescriptor(target, "r");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    private JSONArray packs() {
        try {
            return StickerCommander.readPacks(StickerCommander.storeFile(getContext()));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the sticker packs", e);
        }
    }

    private static JSONObject find(JSONArray packs, String identifier) {
        for (int i = 0; i < packs.length(); i++)
            if (packs.optJSONObject(i).optString("identifier").equals(identifier))
                return packs.optJSONObject(i);
        return null;
    }

    private static void addPack(MatrixCursor c, JSONObject p) {
        c.addRow(new Object[] {p.optString("identifier"), p.optString("name"), p.optString("publisher"),
                StickerCommander.fileName(p.optString("tray_image_uri")), p.optString("android_play_store_link"),
                p.optString("ios_app_download_link"), p.optString("publisher_email"), p.optString("publisher_website"),
                p.optString("privacy_policy_website"), p.optString("license_agreement_website"),
                p.isNull("image_data_version") ? "1" : p.optString("image_data_version"),
                p.optBoolean("avoid_cache") ? 1 : 0, p.optBoolean("animated_sticker_pack") ? 1 : 0});
    }

    private Cursor notifying(MatrixCursor c, Uri uri) {
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }
}
