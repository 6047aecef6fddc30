// Stand-in for the B4A runtime's B4XView (any view behind one set of members), XUI and B4XBitmap: written from this app's callers.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View view() {
        return (View) getObject();
    }

    private TextView textView() {
        return (TextView) getObject();
    }

    private ViewGroup group() {
        return (ViewGroup) getObject();
    }

    private static B4XViewWrapper wrap(Object o) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(o);
        return w;
    }

    // ------------------------------------------------------------------ position, size, state

    public int getLeft() {
        return ViewWrapper.left(view());
    }

    public void setLeft(int left) {
        ViewWrapper.setLeft(view(), left);
    }

    public int getTop() {
        return ViewWrapper.top(view());
    }

    public void setTop(int top) {
        ViewWrapper.setTop(view(), top);
    }

    public int getWidth() {
        return ViewWrapper.width(view());
    }

    public void setWidth(int width) {
        ViewWrapper.setWidth(view(), width);
    }

    public int getHeight() {
        return ViewWrapper.height(view());
    }

    public void setHeight(int height) {
        ViewWrapper.setHeight(view(), height);
    }

    /** Moves and sizes the view at once (no animation is played). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        ViewWrapper.setLayout(view(), left, top, width, height);
    }

    public boolean getVisible() {
        return view().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void SetVisibleAnimated(int duration, boolean visible) {
        ViewWrapper.setVisibleAnimated(view(), duration, visible);
    }

    public boolean getEnabled() {
        return view().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        view().setEnabled(enabled);
    }

    public int getColor() {
        return ViewWrapper.colorOf(view());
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

    public Object getTag() {
        return view().getTag();
    }

    public void setTag(Object tag) {
        view().setTag(tag);
    }

    public B4XViewWrapper getParent() {
        return wrap(view().getParent());
    }

    public void BringToFront() {
        View v = view();
        if (v.getParent() instanceof ViewGroup) {
            v.bringToFront();
            ((View) v.getParent()).invalidate();
        }
    }

    public void RemoveViewFromParent() {
        ViewWrapper.removeFromParent(view());
    }

    // ------------------------------------------------------------------ text

    public String getText() {
        return textView().getText().toString();
    }

    public void setText(CharSequence text) {
        textView().setText(text);
    }

    public int getTextColor() {
        return textView().getCurrentTextColor();
    }

    public void setTextColor(int color) {
        textView().setTextColor(color);
    }

    public float getTextSize() {
        return textView().getTextSize() / textView().getResources().getDisplayMetrics().scaledDensity;
    }

    public void setTextSize(float size) {
        textView().setTextSize(size);
    }

    // ------------------------------------------------------------------ panels

    public void AddView(View child, int left, int top, int width, int height) {
        group().addView(child, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveAllViews() {
        group().removeAllViews();
    }

    public int getNumberOfViews() {
        return group().getChildCount();
    }

    public B4XViewWrapper GetView(int index) {
        return wrap(group().getChildAt(index));
    }

    /** Loads res/layout/(name lowercased).xml into this panel (see LayoutBuilder). */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutFile, ba, group());
    }

    // ------------------------------------------------------------------ bitmaps

    /** An ImageView shows the bitmap; any other view gets it as its background. */
    public void SetBitmap(Bitmap bitmap) {
        if (getObject() instanceof ImageView)
            ((ImageView) getObject()).setImageBitmap(bitmap);
        else
            view().setBackground(new BitmapDrawable(view().getResources(), bitmap));
    }

    public B4XBitmapWrapper GetBitmap() {
        Drawable d = getObject() instanceof ImageView ? ((ImageView) getObject()).getDrawable() : view().getBackground();
        B4XBitmapWrapper b = new B4XBitmapWrapper();
        if (d instanceof BitmapDrawable)
            b.setObject(((BitmapDrawable) d).getBitmap());
        return b;
    }

    // ------------------------------------------------------------------ scroll views

    private ScrollView scrollView() {
        return (ScrollView) getObject();
    }

    private View scrollPanel() {
        ScrollView sv = scrollView();
        return sv.getChildCount() > 0 ? sv.getChildAt(0) : ScrollViewWrapper.addPanel(sv, 0);
    }

    public B4XViewWrapper getScrollViewInnerPanel() {
        return wrap(scrollPanel());
    }

    public int getScrollViewContentHeight() {
        return ViewWrapper.height(scrollPanel());
    }

    public void setScrollViewContentHeight(int height) {
        ViewWrapper.setHeight(scrollPanel(), height);
    }

    public int getScrollViewOffsetY() {
        return scrollView().getScrollY();
    }

    public void setScrollViewOffsetY(int y) {
        scrollView().scrollTo(0, y);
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
        public static final int DialogResponse_Negative = android.content.DialogInterface.BUTTON_NEGATIVE;
        public static final int DialogResponse_Cancel = android.content.DialogInterface.BUTTON_NEUTRAL;

        public static final int Color_Black = Color.BLACK;
        public static final int Color_White = Color.WHITE;
        public static final int Color_Transparent = Color.TRANSPARENT;
        public static final int Color_Red = Color.RED;
        public static final int Color_Green = Color.GREEN;
        public static final int Color_Blue = Color.BLUE;
        public static final int Color_Gray = Color.GRAY;
        public static final int Color_LightGray = Color.LTGRAY;
        public static final int Color_DarkGray = Color.DKGRAY;

        public static int Color_ARGB(int alpha, int red, int green, int blue) {
            return Color.argb(alpha, red, green, blue);
        }

        public static int Color_RGB(int red, int green, int blue) {
            return Color.rgb(red, green, blue);
        }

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
