/*
 * Checks AppActivity's start-up state when ShadowAppActivity asks for landscape in debug mode. The
 * activity becomes the static instance, and the engine's GL surface view is shared with the plugin
 * wrapper and bound to the activity. Orientation is sensor landscape, and the screen is kept on.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithTheEngineViewInTheOrientationNativeCodeAsks() {
        ShadowAppActivity.reset();
        // This flag is what makes the activity request SENSOR_LANDSCAPE.
        ShadowAppActivity.landscape = true;
        ShadowAppActivity.debug = true;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, AppActivity.mStaticInstance);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), PluginWrapper.getGLSurfaceView());
        assertSame(activity, Cocos2dxGLSurfaceView.getInstance().getContext());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
