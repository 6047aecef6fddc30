// Stand-in for the B4A runtime's B4XCanvas (draws on a view through a bitmap): written from this app's callers.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XCanvas {
    private View target;
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean clipped;

    /** A transparent bitmap of the view's size becomes what the view shows (its image or background). */
    public void Initialize(B4XViewWrapper view) {
        target = (View) view.getObject();
        int w = Math.max(1, ViewWrapper.width(target)), h = Math.max(1, ViewWrapper.height(target));
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        if (target instanceof ImageView)
            ((ImageView) target).setImageBitmap(bitmap);
        else
            target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
    }

    public B4XRect getTargetRect() {
        B4XRect r = new B4XRect();
        r.Initialize(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    public void ClipPath(B4XPath path) {
        if (clipped)
            canvas.restore();
        canvas.save();
        canvas.clipPath(path.getObject());
        clipped = true;
    }

    public void RemoveClip() {
        if (clipped)
            canvas.restore();
        clipped = false;
    }

    public void DrawBitmap(Bitmap b, B4XRect dest) {
        canvas.drawBitmap(b, null, dest.getObject(), new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
    }

    /** Filled, or a ring of strokeWidth pixels. */
    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, p);
    }

    public void Invalidate() {
        target.invalidate();
    }

    /** A copy of what has been drawn. */
    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
        b.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        return b;
    }

    /**
     * Release here drops the canvas, so any drawing call made on this object afterwards throws a
     * NullPointerException; in the B4A runtime, Release does nothing.
     */
    public void Release() {
        canvas = null;
    }

    public static class B4XRect extends AbsObjectWrapper<RectF> {
        public void Initialize(float left, float top, float right, float bottom) {
            setObject(new RectF(left, top, right, bottom));
        }

        public float getCenterX() {
            return getObject().centerX();
        }

        public float getCenterY() {
            return getObject().centerY();
        }

        public float getWidth() {
            return getObject().width();
        }

    }

    public static class B4XPath extends AbsObjectWrapper<Path> {
        public B4XPath InitializeOval(B4XRect rect) {
            Path p = new Path();
            p.addOval(rect.getObject(), Path.Direction.CW);
            setObject(p);
            return this;
        }
    }
}
