/*
 * Stand-in for libGDX's native matrix code: the desktop library for arm64 lacks six of the
 * functions that Matrix4 1.9.10 declares, so its nine natives get Java bodies here, on every
 * machine alike. Matrices are 4x4, column major.
 */
package device;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.function.BiFunction;

@Implements(Matrix4.class)
public class DeviceMatrix4 {

    @Implementation
    protected static void mul(float[] mata, float[] matb) {
        float[] product = new float[16];
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++)
                for (int k = 0; k < 4; k++)
                    product[row + col * 4] += mata[row + k * 4] * matb[k + col * 4];
        System.arraycopy(product, 0, mata, 0, 16);
    }

    @Implementation
    protected static boolean inv(float[] values) {
        Matrix4 matrix = new Matrix4(values);
        if (matrix.det() == 0) return false;
        System.arraycopy(matrix.inv().val, 0, values, 0, 16);
        return true;
    }

    @Implementation
    protected static float det(float[] values) {
        return new Matrix4(values).det();
    }

    @Implementation
    protected static void mulVec(float[] mat, float[] vec) {
        mulVec(mat, vec, 0, 1, 3);
    }

    @Implementation
    protected static void mulVec(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        each(mat, vecs, offset, numVecs, stride, Vector3::mul);
    }

    @Implementation
    protected static void prj(float[] mat, float[] vec) {
        prj(mat, vec, 0, 1, 3);
    }

    @Implementation
    protected static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        each(mat, vecs, offset, numVecs, stride, Vector3::prj);
    }

    @Implementation
    protected static void rot(float[] mat, float[] vec) {
        rot(mat, vec, 0, 1, 3);
    }

    @Implementation
    protected static void rot(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        each(mat, vecs, offset, numVecs, stride, Vector3::rot);
    }

    /**
     * Applies op to each vector of three floats in vecs, stride floats apart from offset on.
     */
    private static void each(float[] mat, float[] vecs, int offset, int numVecs, int stride,
                             BiFunction<Vector3, Matrix4, Vector3> op) {
        Matrix4 matrix = new Matrix4(mat);
        for (int i = offset; i < offset + numVecs * stride; i += stride) {
            Vector3 vec = op.apply(new Vector3(vecs[i], vecs[i + 1], vecs[i + 2]), matrix);
            vecs[i] = vec.x;
            vecs[i + 1] = vec.y;
            vecs[i + 2] = vec.z;
        }
    }
}
