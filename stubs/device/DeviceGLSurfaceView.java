/*
 * Stand-in for the device's GL thread and surface: under Robolectric no surface exists, so this
 * shadow of GLSurfaceView drives the Renderer as a device does, on a thread of its own:
 * onSurfaceCreated and onSurfaceChanged once the view is attached and laid out, then onDrawFrame
 * about sixty times a second until the view is detached. It draws nothing.
 */
package device;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class DeviceGLSurfaceView extends ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView view;

    @Implementation
    protected void setRenderer(final GLSurfaceView.Renderer renderer) {
        final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
        Thread thread = new Thread(() -> {
            try {
                while (!view.isAttachedToWindow() || view.getWidth() == 0) {
                    Thread.sleep(10);
                }
                renderer.onSurfaceCreated(gl, null);
                renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
                while (view.isAttachedToWindow()) {
                    renderer.onDrawFrame(gl);
                    Thread.sleep(16);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "GLThread");
        thread.setDaemon(true);
        thread.start();
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
    }
}
