/*
 * Stand-in for the AppBrain ad SDK's banner view: an empty view that shows no ad.
 */
package com.appbrain;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {
    public AppBrainBanner(Context context) {
        super(context);
    }

    public AppBrainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
