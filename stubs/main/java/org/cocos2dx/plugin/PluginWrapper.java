/*
 * Stand-in for the Cocos2d-x plug-in wrapper. With no GL thread here, work for the GL thread runs
 * on the main thread's handler, as work for the main thread does.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    private static GLSurfaceView sGLSurfaceView;

    public static void init(Context context) {
        // The real plug-ins take their context from here; none of these stand-ins needs one.
    }

    public static void setGLSurfaceView(GLSurfaceView view) {
        sGLSurfaceView = view;
    }

    public static GLSurfaceView getGLSurfaceView() {
        return sGLSurfaceView;
    }

    public static void runOnGLThread(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
