// Stand-in for the B4A runtime's base view wrapper: written from this app's callers.
// A wrapper holds a real Android view; Left/Top/Width/Height live in its BALayout.LayoutParams.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Reset by every activity before its views are made (the activity boilerplate sets it to 0). */
    public static int lastId;

    protected BA ba;
    protected String eventName;

    /** Creates the view with the BA's context and wires the events the module has subs for. */
    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName, false);
    }

    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        if (!keepOldObject || getObjectOrNull() == null)
            setObject(createView(ba.context));
        wireEvents(ba, getObject(), this.eventName);
    }

    /** The view a new wrapper of this type holds. */
    protected abstract T createView(Context context);

    // ------------------------------------------------------------------ events

    /**
     * Wires Click, LongClick (any view) and TextChanged (EditText) to
     * eventName_click... on ba, only for the subs the module has; the sender is the view.
     */
    public static void wireEvents(final BA ba, final View v, String eventName) {
        if (ba == null || v == null || eventName == null || eventName.length() == 0)
            return;
        final String ev = eventName.toLowerCase(BA.cul);
        if (ba.subExists(ev + "_click")) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(view, ev + "_click");
                }
            });
        }
        if (ba.subExists(ev + "_longclick")) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(view, ev + "_longclick");
                    return true;
                }
            });
        }
        if (v instanceof EditText) {
            final EditText et = (EditText) v;
            if (ba.subExists(ev + "_textchanged")) {
                et.addTextChangedListener(new TextWatcher() {
                    private String old = "";

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        old = s.toString();
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        ba.raiseEvent(et, ev + "_textchanged", old, s.toString());
                    }
                });
            }
        }
    }

    // ------------------------------------------------------------------ position and size (shared helpers)

    /** Layout params to change: the view's own, or new BALayout params when it has none yet. */
    static ViewGroup.LayoutParams params(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new BALayout.LayoutParams(0, 0, v.getWidth(), v.getHeight());
            v.setLayoutParams(lp);
        }
        return lp;
    }

    static int left(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return ((BALayout.LayoutParams) lp).left;
        if (lp instanceof ViewGroup.MarginLayoutParams)
            return ((ViewGroup.MarginLayoutParams) lp).leftMargin;
        return v.getLeft();
    }

    static int top(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return ((BALayout.LayoutParams) lp).top;
        if (lp instanceof ViewGroup.MarginLayoutParams)
            return ((ViewGroup.MarginLayoutParams) lp).topMargin;
        return v.getTop();
    }

    /** Width from the layout params (B4A keeps sizes there), else the laid-out width. */
    public static int width(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.width >= 0)
            return lp.width;
        if (lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT && v.getWidth() == 0 && v.getParent() instanceof View) {
            View p = (View) v.getParent();
            return width(p) - p.getPaddingLeft() - p.getPaddingRight();
        }
        return v.getWidth();
    }

    public static int height(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height >= 0)
            return lp.height;
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT && v.getHeight() == 0 && v.getParent() instanceof View) {
            View p = (View) v.getParent();
            return height(p) - p.getPaddingTop() - p.getPaddingBottom();
        }
        return v.getHeight();
    }

    static void setLeft(View v, int left) {
        ViewGroup.LayoutParams lp = params(v);
        if (lp instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) lp).left = left;
        else if (lp instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
        v.requestLayout();
    }

    static void setTop(View v, int top) {
        ViewGroup.LayoutParams lp = params(v);
        if (lp instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) lp).top = top;
        else if (lp instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
        v.requestLayout();
    }

    static void setWidth(View v, int width) {
        params(v).width = width;
        v.requestLayout();
    }

    static void setHeight(View v, int height) {
        params(v).height = height;
        v.requestLayout();
    }

    static void setLayout(View v, int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null || lp instanceof BALayout.LayoutParams || v.getParent() instanceof BALayout) {
            v.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
            return;
        }
        setLeft(v, left);
        setTop(v, top);
        setWidth(v, width);
        setHeight(v, height);
    }

    static void removeFromParent(View v) {
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup)
            ((ViewGroup) p).removeView(v);
    }

    static void setVisibleAnimated(View v, int duration, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding takes effect at once with no fade in this stub, unlike B4A, which also fades the
        // view out over the duration.
        if (visible && duration > 0) {
            AlphaAnimation a = new AlphaAnimation(0f, 1f);
            a.setDuration(duration);
            v.startAnimation(a);
        }
    }

    // ------------------------------------------------------------------ members

    public int getLeft() {
        return left(getObject());
    }

    public void setLeft(int left) {
        setLeft(getObject(), left);
    }

    public int getTop() {
        return top(getObject());
    }

    public void setTop(int top) {
        setTop(getObject(), top);
    }

    public int getWidth() {
        return width(getObject());
    }

    public void setWidth(int width) {
        setWidth(getObject(), width);
    }

    public int getHeight() {
        return height(getObject());
    }

    public void setHeight(int height) {
        setHeight(getObject(), height);
    }

    public void SetLayout(int left, int top, int width, int height) {
        setLayout(getObject(), left, top, width, height);
    }

    /** Moves and sizes the view at once (no animation is played). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        // The duration is ignored in this stub, unlike B4A, which animates the move and the resize
        // over that many milliseconds.
        setLayout(getObject(), left, top, width, height);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows with a fade in, or hides; the visibility itself changes at once. */
    public void SetVisibleAnimated(int duration, boolean visible) {
        setVisibleAnimated(getObject(), duration, visible);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        // This always replaces the background with a plain colour, so any rounded corners are
        // lost, unlike B4A, which keeps the corners when the background is a ColorDrawable or
        // GradientDrawable.
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable d) {
        getObject().setBackground(d);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void RemoveView() {
        removeFromParent(getObject());
    }

    public void BringToFront() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup) {
            v.bringToFront();
            ((View) v.getParent()).invalidate();
        }
    }

    public void setElevation(float elevation) {
        getObject().setElevation(elevation);
    }

}
