// Stand-in for the B4A runtime's File object and its stream wrappers: written from this app's callers.
package anywheresoftware.b4a.objects.streams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Files by folder and name. Folders are plain paths, except two markers: DirAssets ("AssetsDir",
 * read through the context's AssetManager) and "ContentDir" (the name is a content:// uri, read
 * through the ContentResolver; the content chooser hands these out).
 */
public class File {
    private static final String ASSETS_DIR = "AssetsDir";
    private static final String CONTENT_DIR = "ContentDir";

    private static Context context() {
        return BA.applicationContext;
    }

    public static String getDirInternal() {
        return context().getFilesDir().getAbsolutePath();
    }

    public static String getDirInternalCache() {
        return context().getCacheDir().getAbsolutePath();
    }

    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    /** The app's folder on external storage (created when missing). */
    public static String getDirRootExternal() {
        // The app's own external folder comes first and the storage root only when that is null,
        // unlike B4A, where DirRootExternal is the root of external storage.
        java.io.File f = context().getExternalFilesDir(null);
        if (f == null)
            f = Environment.getExternalStorageDirectory();
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    public static boolean Exists(String dir, String fileName) {
        if (ASSETS_DIR.equals(dir)) {
            try {
                context().getAssets().open(fileName).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean IsDirectory(String dir, String fileName) {
        return new java.io.File(dir, fileName).isDirectory();
    }

    /** Deletes a file or an empty folder; true when it was deleted. */
    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    /** Creates the folder (and its parents) under parent. */
    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    /** Names of the entries of the folder; an empty list when it is missing or not a folder. */
    public static List ListFiles(String dir) {
        List l = new List();
        l.Initialize();
        String[] names = new java.io.File(dir).list();
        if (names != null)
            for (String n : names)
                l.Add(n);
        return l;
    }

    public static long Size(String dir, String fileName) {
        return new java.io.File(dir, fileName).length();
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStream in;
        if (ASSETS_DIR.equals(dir))
            in = context().getAssets().open(fileName);
        else if (CONTENT_DIR.equals(dir)) {
            in = context().getContentResolver().openInputStream(Uri.parse(fileName));
            if (in == null)
                throw new IOException("Cannot open " + fileName);
        } else
            in = new FileInputStream(new java.io.File(dir, fileName));
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(in);
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    /** Copies in to out; in is closed at the end, out stays open. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            out.flush();
        } finally {
            in.close();
        }
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        InputStream in = OpenInput(dirSource, fileSource).getObject();
        OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget));
        try {
            Copy2(in, out);
        } finally {
            out.close();
        }
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Copy2(OpenInput(dir, fileName).getObject(), out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void WriteString(String dir, String fileName, String text) throws IOException {
        OutputStream out = new FileOutputStream(new java.io.File(dir, fileName));
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** Wraps an InputStream. */
    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void InitializeFromBytesArray(byte[] buffer, int start, int length) {
            setObject(new ByteArrayInputStream(buffer, start, length));
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    /** Wraps an OutputStream; InitializeToBytesArray makes one that collects bytes in memory. */
    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void InitializeToBytesArray(int startSize) {
            setObject(new ByteArrayOutputStream(startSize));
        }

        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        public byte[] ToBytesArray() {
            return ((ByteArrayOutputStream) getObject()).toByteArray();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}
