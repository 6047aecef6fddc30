// Stand-in for the B4A runtime's B4XView (any view behind one set of members), XUI and B4XBitmap: written from this app's callers.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View view() {
        return (View) getObject();
    }

    private TextView textView() {
        return (TextView) getObject();
    }

    private static B4XViewWrapper wrap(Object o) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(o);
        return w;
    }

    // ------------------------------------------------------------------ position, size, state

    public int getWidth() {
        return ViewWrapper.width(view());
    }

    public int getHeight() {
        return ViewWrapper.height(view());
    }

    /** Moves and sizes the view at once (no animation is played). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        // The duration argument is ignored here, whereas B4XView animates the change over that
        // many milliseconds.
        ViewWrapper.setLayout(view(), left, top, width, height);
    }

    public void setColor(int color) {
        view().setBackgroundColor(color);
    }

    /** Background colour, border (width in pixels, colour) and corner radius in pixels. */
    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable();
        d.setColor(color);
        d.setStroke(borderWidth, borderColor);
        d.setCornerRadius(cornerRadius);
        view().setBackground(d);
    }

    public B4XViewWrapper getParent() {
        return wrap(view().getParent());
    }

    public void RemoveViewFromParent() {
        ViewWrapper.removeFromParent(view());
    }

    // ------------------------------------------------------------------ text

    public void setText(CharSequence text) {
        textView().setText(text);
    }

    // ------------------------------------------------------------------ bitmaps

    /** An ImageView shows the bitmap; any other view gets it as its background. */
    public void SetBitmap(Bitmap bitmap) {
        if (getObject() instanceof ImageView)
            ((ImageView) getObject()).setImageBitmap(bitmap);
        else
            view().setBackground(new BitmapDrawable(view().getResources(), bitmap));
    }

    // ------------------------------------------------------------------ scroll views

    private ScrollView scrollView() {
        return (ScrollView) getObject();
    }

    private View scrollPanel() {
        ScrollView sv = scrollView();
        return sv.getChildCount() > 0 ? sv.getChildAt(0) : ScrollViewWrapper.addPanel(sv, 0);
    }

    public int getScrollViewContentHeight() {
        return ViewWrapper.height(scrollPanel());
    }

    public void setScrollViewContentHeight(int height) {
        ViewWrapper.setHeight(scrollPanel(), height);
    }

    // ------------------------------------------------------------------ nested types

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public B4XBitmapWrapper Crop(int left, int top, int width, int height) {
            B4XBitmapWrapper b = new B4XBitmapWrapper();
            b.setObject(Bitmap.createBitmap(getObject(), left, top, width, height));
            return b;
        }

        /** Scales to width x height, or to fit inside them when keepAspectRatio. */
        public B4XBitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
            Bitmap src = getObject();
            if (keepAspectRatio) {
                double r = Math.min((double) width / src.getWidth(), (double) height / src.getHeight());
                width = (int) Math.round(src.getWidth() * r);
                height = (int) Math.round(src.getHeight() * r);
            }
            B4XBitmapWrapper b = new B4XBitmapWrapper();
            b.setObject(Bitmap.createScaledBitmap(src, Math.max(1, width), Math.max(1, height), true));
            return b;
        }
    }

    public static class XUI {
        public static final int DialogResponse_Positive = android.content.DialogInterface.BUTTON_POSITIVE;

        /** A new transparent panel (a BALayout) whose Click/LongClick go to eventName_click... on ba. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return wrap(p.getObject());
        }

        public static boolean getIsB4J() {
            return false;
        }
    }
}
