// Stand-in for Google Mobile Ads' RewardedAd: written from this app's callers. Every load succeeds (posted to the
// main looper) unless a test has set failLoads; show displays nothing, grants the reward and reports the ad closed.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd extends FullScreenAd {
    /** Test hook: how many of the next loads fail (only a test's own call sets it). */
    public static int failLoads;

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        final boolean fail = failLoads > 0;
        if (fail)
            failLoads--;
        post(new Runnable() {
            public void run() {
                if (fail)
                    callback.onAdFailedToLoad(new LoadAdError("no ad to load"));
                else
                    callback.onAdLoaded(new RewardedAd());
            }
        });
    }
}
