/*
 * Stand-in for the device's GL binding: replaces android-all's GLImpl on the test class path, whose
 * static init needs a device's native library. EGL10's constants build one each.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
