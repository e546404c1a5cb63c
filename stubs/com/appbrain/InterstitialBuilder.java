/*
 * Stand-in for the AppBrain ad SDK's interstitial: it shows no ad, so show always answers false
 * and the caller goes on as if no ad had been available.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class InterstitialBuilder {
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setFinishOnExit(Activity activity) {
        return this;
    }

    public boolean show(Context context) {
        return false;
    }
}
