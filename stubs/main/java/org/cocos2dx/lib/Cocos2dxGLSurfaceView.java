/*
 * Stand-in for the Cocos2d-x engine's GL view: a plain GLSurfaceView (no renderer is set, nothing
 * is drawn) that remembers the last one made and whether multi-touch is on.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;
    private boolean mMultiTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void setMultiTouchEnable(boolean enable) {
        mMultiTouchEnabled = enable;
    }

    public boolean isMultiTouchEnabled() {
        return mMultiTouchEnabled;
    }
}
