// Stand-in for the B4A runtime's Animation object: written from this app's callers.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {
    /** Rotates from fromDegrees to toDegrees around the view's centre; raises eventName_AnimationEnd when done. */
    public void InitializeRotateCenter(final BA ba, String eventName, float fromDegrees, float toDegrees, View view) {
        RotateAnimation a = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        final String ev = eventName == null || eventName.length() == 0 ? "" : eventName.toLowerCase(BA.cul) + "_animationend";
        if (ev.length() > 0 && ba.subExists(ev)) {
            a.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    ba.raiseEvent(AnimationWrapper.this, ev);
                }
            });
        }
        setObject(a);
    }

    public void setDuration(long duration) {
        getObject().setDuration(duration);
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }
}
