// Stand-in helper of the Google Mobile Ads stand-in: a full-screen ad that shows nothing, grants the reward and
// reports closed; every callback is posted to the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    public static final int REWARD_AMOUNT = 1;
    public static final String REWARD_TYPE = "reward";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        final FullScreenContentCallback cb = callback;
        MAIN.post(new Runnable() {
            public void run() {
                if (cb != null)
                    cb.onAdShowedFullScreenContent();
                if (listener != null)
                    listener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT, REWARD_TYPE));
                MAIN.post(new Runnable() {
                    public void run() {
                        if (cb != null)
                            cb.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
