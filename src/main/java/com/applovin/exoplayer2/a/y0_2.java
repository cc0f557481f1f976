package com.applovin.exoplayer2.a;

import com.miverix.onetaptorch.activity.MainActivity;

import helper.ActivityHelper;

/**
 * Runs when the camera permission is permanently denied: the buttons go back to the off state.
 */
public final class y0_2 extends ActivityHelper {

    public y0_2(MainActivity activity) {
        super(activity);
    }
}
