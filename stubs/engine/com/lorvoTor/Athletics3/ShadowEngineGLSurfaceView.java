// Stand-in for the device's display (see README.md): a Robolectric shadow of GLSurfaceView whose holder
// gives a valid Surface, so MyRenderer.onSurfaceCreated can hand it to the engine stand-in, and which
// tells whether the view's render thread is paused.
package com.lorvoTor.Athletics3;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowEngineGLSurfaceView extends ShadowGLSurfaceView {
    private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
        private Surface surface = null;

        @Override
        public synchronized Surface getSurface() {
            if (surface == null) surface = new Surface(new SurfaceTexture(false));
            return surface;
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Set by GLSurfaceView.onPause, cleared by onResume. */
    boolean paused;

    @Override
    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Override
    @Implementation
    protected void onResume() {
        paused = false;
    }
}
