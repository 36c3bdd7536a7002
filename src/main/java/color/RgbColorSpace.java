/*
 * Converts XYZ to a three-component L, a, b form by a first matrix, a per-component cube root and
 * a second matrix, and back by the two inverse matrices around a per-component cube. The four
 * matrices are built once in the static initializer and shared by all instances. The inverses are
 * derived with MatrixUtils.invert, so they follow any change to the forward matrices. Lab-side
 * inputs are clamped to the ranges reported by getMinValue and getMaxValue, while the XYZ-to-Lab
 * direction does not clamp.
 */
package color;

import graphics.ColorBridge;

import runtime.MutableStateFactory;

/**
 * Color space whose components are obtained by a matrix transform, a cube
 * root of each component and a second matrix transform. L is kept in the
 * [0..1] range, a and b in the [-0.5..0.5] range.
 */
public final class RgbColorSpace extends ColorSpace {

    /**
     * Applied first in the XYZ-to-Lab direction, before the cube roots.
     */
    public static final float[] rgbToXyzMatrix;
    /**
     * Applied after the cube roots; given as literal values rather than computed.
     */
    public static final float[] xyzToRgbMatrix;
    /**
     * Used last when converting back, after the cubes.
     */
    public static final float[] inverseRgbToXyzMatrix;
    /**
     * Used first when converting back, before the cubes.
     */
    public static final float[] inverseXyzToRgbMatrix;

    static {
        final float[] primaries = {
                0.818933f, 0.032984544f, 0.0482003f, 0.36186674f, 0.9293119f,
                0.26436627f, -0.12885971f, 0.03614564f, 0.6338517f
        };
        final Illuminant illuminant = Illuminant.D65;
        final float[] sourceWhite = {0.964212f, 1.0f, 0.8251883f};

        // Product of the primaries table and the matrix MatrixUtils.computeRgbToXyz builds from
        // the D65 white point, sourceWhite and a third white vector.
        rgbToXyzMatrix = MatrixUtils.multiplyByWhite(
                primaries,
                MatrixUtils.computeRgbToXyz(illuminant.whitePoint, sourceWhite,
                        new float[]{0.95042855f, 1.0f, 1.0889004f}));

        xyzToRgbMatrix = new float[]{
                0.21045426f, 1.9779985f, 0.025904037f, 0.7936178f, -2.4285922f,
                0.78277177f, -0.004072047f, 0.4505937f, -0.80867577f
        };

        // Must follow both forward assignments, since each inverse reads an already built matrix.
        inverseRgbToXyzMatrix = MatrixUtils.invert(rgbToXyzMatrix);
        inverseXyzToRgbMatrix = MatrixUtils.invert(xyzToRgbMatrix);
    }

    public RgbColorSpace(String name, long model, int id) {
        super(name, model, id);
    }

    @Override
    public final float[] fromXyz(float[] v) {
        // Transforms the caller's array in place; the cube roots come between the two matrix
        // steps, so each component is rooted after mixing, not before.
        MatrixUtils.transform(rgbToXyzMatrix, v);
        v[0] = MutableStateFactory.cubeRoot(v[0]);
        v[1] = MutableStateFactory.cubeRoot(v[1]);
        v[2] = MutableStateFactory.cubeRoot(v[2]);
        MatrixUtils.transform(xyzToRgbMatrix, v);
        return v;
    }

    @Override
    public final float getMaxValue(int component) {
        // Component 0 is L; any other index is taken as a or b.
        return component == 0 ? 1.0f : 0.5f;
    }

    @Override
    public final float getMinValue(int component) {
        return component == 0 ? 0.0f : -0.5f;
    }

    @Override
    public final long toXy(float l, float a, float b) {
        if (l < 0.0f) {
            l = 0.0f;
        }
        if (l > 1.0f) {
            l = 1.0f;
        }
        if (a < -0.5f) {
            a = -0.5f;
        }
        if (a > 0.5f) {
            a = 0.5f;
        }
        if (b < -0.5f) {
            b = -0.5f;
        }
        if (b > 0.5f) {
            b = 0.5f;
        }
        float[] matrix = inverseXyzToRgbMatrix;
        // Elements 0, 3, 6 weight l, a, b for the first output, 1, 4, 7 for the second and 2, 5, 8
        // for the third, so the matrix is read by columns.
        float p = (matrix[6] * b) + ((matrix[3] * a) + (matrix[0] * l));
        float q = (matrix[7] * b) + ((matrix[4] * a) + (matrix[1] * l));
        float r = (matrix[8] * b) + ((matrix[5] * a) + (matrix[2] * l));
        // Cubing reverses the cube root of the forward direction.
        float p3 = p * p * p;
        float q3 = q * q * q;
        float r3 = r * r * r;
        float[] matrix2 = inverseRgbToXyzMatrix;
        // Only the first two outputs of the second matrix are computed, because toXy returns just
        // X and Y.
        long xBits = Float.floatToRawIntBits((matrix2[6] * r3) + ((matrix2[3] * q3) + (matrix2[0] * p3)));
        // X occupies the high 32 bits and Y the low 32; the mask keeps Y's sign bit from spreading
        // into X.
        return (Float.floatToRawIntBits((matrix2[7] * r3) + ((matrix2[4] * q3) + (matrix2[1] * p3))) & 4294967295L) | (xBits << 32);
    }

    @Override
    public final float[] toXyz(float[] v) {
        float l = v[0];
        if (l < 0.0f) {
            l = 0.0f;
        }
        if (l > 1.0f) {
            l = 1.0f;
        }
        v[0] = l;
        float a = v[1];
        if (a < -0.5f) {
            a = -0.5f;
        }
        if (a > 0.5f) {
            a = 0.5f;
        }
        v[1] = a;
        float b = v[2];
        if (b < -0.5f) {
            b = -0.5f;
        }
        if (b > 0.5f) {
            b = 0.5f;
        }
        v[2] = b;
        // The clamped values written into v are the input of this transform, so the caller's array
        // ends holding XYZ.
        MatrixUtils.transform(inverseXyzToRgbMatrix, v);
        float p = v[0];
        v[0] = p * p * p;
        float q = v[1];
        v[1] = q * q * q;
        float r = v[2];
        v[2] = r * r * r;
        MatrixUtils.transform(inverseRgbToXyzMatrix, v);
        return v;
    }

    @Override
    public final float toZ(float l, float a, float b) {
        if (l < 0.0f) {
            l = 0.0f;
        }
        if (l > 1.0f) {
            l = 1.0f;
        }
        if (a < -0.5f) {
            a = -0.5f;
        }
        if (a > 0.5f) {
            a = 0.5f;
        }
        if (b < -0.5f) {
            b = -0.5f;
        }
        if (b > 0.5f) {
            b = 0.5f;
        }
        float[] matrix = inverseXyzToRgbMatrix;
        float p = (matrix[6] * b) + ((matrix[3] * a) + (matrix[0] * l));
        float q = (matrix[7] * b) + ((matrix[4] * a) + (matrix[1] * l));
        float r = (matrix[8] * b) + ((matrix[5] * a) + (matrix[2] * l));
        float[] matrix2 = inverseRgbToXyzMatrix;
        // Uses only elements 2, 5 and 8 of the inverse matrix, the Z output, skipping X and Y.
        return (matrix2[8] * (r * r * r)) + ((matrix2[5] * (q * q * q)) + (matrix2[2] * (p * p * p)));
    }

    @Override
    public final long xyzaToColor(float x, float y, float z, float alpha, ColorSpace colorSpace) {
        // Inlines fromXyz without clamping, so values outside getMinValue and getMaxValue pass
        // unchanged to ColorBridge.pack.
        float[] matrix = rgbToXyzMatrix;
        float p = (matrix[6] * z) + ((matrix[3] * y) + (matrix[0] * x));
        float q = (matrix[7] * z) + ((matrix[4] * y) + (matrix[1] * x));
        float r = (matrix[8] * z) + ((matrix[5] * y) + (matrix[2] * x));
        float pRoot = MutableStateFactory.cubeRoot(p);
        float qRoot = MutableStateFactory.cubeRoot(q);
        float rRoot = MutableStateFactory.cubeRoot(r);
        float[] matrix2 = xyzToRgbMatrix;
        float l = (matrix2[6] * rRoot) + ((matrix2[3] * qRoot) + (matrix2[0] * pRoot));
        float a = (matrix2[7] * rRoot) + ((matrix2[4] * qRoot) + (matrix2[1] * pRoot));
        return ColorBridge.pack(l, a, (matrix2[8] * rRoot) + ((matrix2[5] * qRoot) + (matrix2[2] * pRoot)), alpha, colorSpace);
    }
}
