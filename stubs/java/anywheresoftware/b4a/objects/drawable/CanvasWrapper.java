// Stand-in for the B4A runtime's Canvas, Bitmap and Rect wrappers: written from this app's callers.
// A canvas draws on a mutable bitmap: its own (Initialize2) or one shown as a view's background (Initialize).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper extends AbsObjectWrapper<Canvas> {
    private BitmapWrapper bw;
    private View target;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws on the view: its current background is copied to a bitmap of the view's size, which becomes the background. */
    public void Initialize(View view) {
        int w = Math.max(1, sizeOf(view, true)), h = Math.max(1, sizeOf(view, false));
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.setBounds(0, 0, w, h);
            bg.draw(c);
        }
        view.setBackground(new BitmapDrawable(view.getResources(), b));
        target = view;
        bw = new BitmapWrapper();
        bw.setObject(b);
        setObject(c);
    }

    private static int sizeOf(View v, boolean width) {
        android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
        int s = lp == null ? -1 : width ? lp.width : lp.height;
        return s >= 0 ? s : width ? v.getWidth() : v.getHeight();
    }

    /** Draws on the given (mutable) bitmap. */
    public void Initialize2(Bitmap bitmap) {
        target = null;
        bw = new BitmapWrapper();
        bw.setObject(bitmap);
        setObject(new Canvas(bitmap));
    }

    public BitmapWrapper getBitmap() {
        return bw;
    }

    private void drawn() {
        // In this stub every draw call invalidates the target view. With B4A's Canvas, the caller
        // has to call Invalidate on the view to see the change.
        if (target != null)
            target.invalidate();
    }

    public void DrawColor(int color) {
        getObject().drawColor(color);
        drawn();
    }

    /** src null: the whole bitmap. */
    public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
        getObject().drawBitmap(bitmap, src, dest, paint);
        drawn();
    }

    public void DrawDrawable(Drawable drawable, Rect dest) {
        drawable.setBounds(dest);
        drawable.draw(getObject());
        drawn();
    }

    /** Sets the pixel to color exactly (Transparent clears it). */
    public void DrawPoint(float x, float y, int color) {
        int ix = (int) x, iy = (int) y;
        Bitmap b = bw.getObject();
        // setPixel replaces the pixel outright. B4A draws the point through a paint, so a
        // translucent colour blends and Transparent leaves the pixel unchanged.
        if (ix >= 0 && iy >= 0 && ix < b.getWidth() && iy < b.getHeight())
            b.setPixel(ix, iy, color);
        drawn();
    }

    private Paint textPaint(Typeface typeface, float textSize) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(typeface);
        p.setTextSize(textSize * density());
        return p;
    }

    private static float density() {
        return BA.applicationContext == null ? 1f : BA.applicationContext.getResources().getDisplayMetrics().density;
    }

    /** textSize in the unit of a label's TextSize; (x, y) is the baseline point that align refers to. */
    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color, Paint.Align align) {
        Paint p = textPaint(typeface, textSize);
        p.setColor(color);
        p.setTextAlign(align);
        getObject().drawText(text, x, y, p);
        drawn();
    }

    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        Rect r = new Rect();
        textPaint(typeface, textSize).getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Reads a bitmap file (dir may be File.DirAssets). */
        public void Initialize(String dir, String fileName) throws IOException {
            setObject(decode(dir, fileName));
        }

        public void Initialize2(InputStream in) {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (b == null)
                throw new RuntimeException("Error loading bitmap.");
            setObject(b);
        }

        /** A transparent, mutable bitmap. */
        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        private static Bitmap decode(String dir, String fileName) throws IOException {
            InputStream in = File.OpenInput(dir, fileName).getObject();
            try {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null)
                    throw new IOException("Error loading bitmap: " + fileName);
                return b;
            } finally {
                in.close();
            }
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) throws IOException {
            getObject().compress(format, quality, out);
            out.flush();
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public int GetPixel(int x, int y) {
            return getObject().getPixel(x, y);
        }
    }
}
