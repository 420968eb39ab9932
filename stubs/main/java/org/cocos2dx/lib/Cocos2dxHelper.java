/*
 * Stand-in for the Cocos2d-x engine's helper: the writable path is the app's files directory.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setVisible(boolean visible) {
        // The engine pauses or resumes its render loop here; no loop runs in this stand-in.
    }

    public static String getCocos2dxWritablePath() {
        return sContext.getFilesDir().getAbsolutePath();
    }
}
