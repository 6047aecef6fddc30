// Stand-in for the B4A runtime's ScrollView (a vertical ScrollView holding one BALayout panel): written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    private int innerHeight;

    /** The inner panel starts innerHeight pixels tall. */
    public void Initialize2(BA ba, int innerHeight, String eventName) {
        this.innerHeight = innerHeight;
        Initialize(ba, eventName);
    }

    @Override
    protected ScrollView createView(Context context) {
        ScrollView sv = new ScrollView(context);
        addPanel(sv, innerHeight);
        return sv;
    }

    /** Puts an empty BALayout inside sv as its panel (layouts give it a scroll view without one). */
    public static BALayout addPanel(ScrollView sv, int height) {
        BALayout panel = new BALayout(sv.getContext());
        sv.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return panel;
    }

    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        View child = getObject().getChildCount() > 0 ? getObject().getChildAt(0) : addPanel(getObject(), 0);
        p.setObject((ViewGroup) child);
        return p;
    }
}
