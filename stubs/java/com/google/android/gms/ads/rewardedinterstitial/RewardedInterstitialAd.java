// Stand-in for Google Mobile Ads' RewardedInterstitialAd: written from this app's callers. Every load succeeds
// (posted to the main looper); show displays nothing, grants the reward and reports the ad closed.
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class RewardedInterstitialAd extends FullScreenAd {
    public static void load(Context context, final String adUnitId, AdRequest request,
            final RewardedInterstitialAdLoadCallback callback) {
        post(new Runnable() {
            public void run() {
                callback.onAdLoaded(new RewardedInterstitialAd());
            }
        });
    }
}
