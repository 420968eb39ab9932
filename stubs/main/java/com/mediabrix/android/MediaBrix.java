/*
 * Stand-in for the MediaBrix SDK's ad controller look-up: the state of a target's loaded ad.
 */
package com.mediabrix.android;

import com.mediabrix.android.api.MediabrixAPI;
import com.mediabrix.android.workflow.AdState;

public class MediaBrix {
    public static AdState getAdController(String target) {
        return MediabrixAPI.getInstance().getLoadedAd(target);
    }
}
