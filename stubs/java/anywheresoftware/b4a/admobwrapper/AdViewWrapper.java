// Stand-in for the B4A AdMob library (banner, interstitial, MobileAds, ad request builder): written from this app's callers.
// Ads load (events posted to the main looper), show nothing and report closed. Events, raised on the BA given:
//   banner:        <prefix>_ReceiveAd
//   interstitial:  <prefix>_ReceiveAd, <prefix>_AdOpened, <prefix>_AdClosed
//   MobileAds:     MobileAds_Ready (sender: the object Initialize returns)
package anywheresoftware.b4a.admobwrapper;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/** The banner: an empty view that takes its place in the layout. */
public class AdViewWrapper extends AbsObjectWrapper<View> {
    public static final String SIZE_SMART_BANNER = "SMART_BANNER";
    private BA ba;
    private String eventName;

    public void Initialize2(BA ba, String eventName, String adUnitId, Object adSize) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        // adSize is ignored and the ad unit id only becomes the view's tag, so no ad is ever
        // requested, unlike the AdMob library.
        FrameLayout v = new FrameLayout(ba.context);
        v.setTag(adUnitId);
        setObject(v);
    }

    public void LoadAd() {
        // ReceiveAd is always raised with nothing loaded, while the AdMob library raises
        // FailedToReceiveAd when a request fails.
        ba.raiseEventFromUI(this, eventName + "_receivead");
    }

    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp != null) {
            lp.height = height;
            getObject().requestLayout();
        }
    }

    public void setTop(int top) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams) {
            ((BALayout.LayoutParams) lp).top = top;
            getObject().requestLayout();
        }
    }

    /** Full-screen ad: loads at once, shows nothing, reports opened and closed. */
    public static class InterstitialAdWrapper {
        private BA ba;
        private String eventName;
        private boolean ready;

        public void Initialize(BA ba, String eventName, String adUnitId) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
            ready = false;
        }

        public void LoadAd(BA ba) {
            final BA target = this.ba;
            BA.handler.post(new Runnable() {
                public void run() {
                    ready = true;
                    target.raiseEvent(InterstitialAdWrapper.this, eventName + "_receivead");
                }
            });
        }

        public boolean getReady() {
            return ready;
        }

        public void Show(BA ba) {
            if (!ready)
                return;
            ready = false;
            // Opened and closed fire back to back with nothing on screen, while the library's
            // AdClosed waits until the user closes the full-screen ad.
            this.ba.raiseEventFromUI(this, eventName + "_adopened");
            this.ba.raiseEventFromUI(this, eventName + "_adclosed");
        }
    }

    public static class MobileAdsWrapper {
        /** Raises MobileAds_Ready (posted) with the returned object as sender. */
        public Object Initialize(BA ba) {
            Object sender = new Object();
            ba.raiseEventFromUI(sender, "mobileads_ready");
            return sender;
        }
    }

    public static class AdRequestBuilderWrapper extends AbsObjectWrapper<AdRequest.Builder> {
        public void Initialize() {
            setObject(new AdRequest.Builder());
        }

        public void NonPersonalizedAds() {
            getObject().setNonPersonalized(true);
        }
    }
}
