/*
 * Converts between XYZ and Lab relative to ReferenceWhite.WHITE, using a piecewise cube-root
 * encoding forward and a piecewise cube decoding backward. Each direction clamps L to [0, 100] and
 * a and b to [-128, 128]. The XYZ-to-Lab methods clamp their output, and the Lab-to-XYZ methods
 * clamp their input. toXy, toZ and xyzaToColor repeat parts of the same formulas inline, so a
 * change to a threshold or constant must be mirrored in each of them.
 */
package color;

import graphics.ColorBridge;

/**
 * CIE Lab color space. L is kept in the [0..100] range, a and b in the
 * [-128..128] range; conversions are relative to {@link ReferenceWhite#WHITE}.
 */
public final class LabColorSpace extends ColorSpace {

    public LabColorSpace(String name, long model, int id) {
        super(name, model, id);
    }

    @Override
    public final float[] fromXyz(float[] v) {
        float fx;
        float fy;
        // Overwrites and returns the caller's array instead of allocating; each component is
        // divided by the matching white component, so the white point itself maps to ratio 1 on
        // every axis.
        float x = v[0] / ReferenceWhite.WHITE[0];
        float y = v[1] / ReferenceWhite.WHITE[1];
        float fz = v[2] / ReferenceWhite.WHITE[2];
        // Above the threshold the cube root is used; at or below it a linear segment replaces it,
        // which also yields a finite value for zero or negative ratios.
        if (x > 0.008856452f) {
            fx = (float) Math.cbrt(x);
        } else {
            fx = (7.787037f * x) + 0.13793103f;
        }
        if (y > 0.008856452f) {
            fy = (float) Math.cbrt(y);
        } else {
            fy = (7.787037f * y) + 0.13793103f;
        }
        if (fz > 0.008856452f) {
            fz = (float) Math.cbrt(fz);
        } else {
            fz = (7.787037f * fz) + 0.13793103f;
        }
        // Example: the white point gives fx = fy = fz = 1, so L = 100 and a = b = 0; zero XYZ
        // gives 0.13793103 for each f, so L = 116 * 0.13793103 - 16, about 0, and a = b = 0.
        float l = (116.0f * fy) - 16.0f;
        float a = 500.0f * (fx - fy);
        float b = (fy - fz) * 200.0f;
        if (l < 0.0f) {
            l = 0.0f;
        }
        // Clamping comes after conversion, so XYZ input beyond the range yields a saturated Lab
        // value rather than one outside the reported bounds.
        float clampedL = l > 100.0f ? 100.0f : l;
        if (a < -128.0f) {
            a = -128.0f;
        }
        float clampedA = a > 128.0f ? 128.0f : a;
        if (b < -128.0f) {
            b = -128.0f;
        }
        float clampedB = b > 128.0f ? 128.0f : b;
        v[0] = clampedL;
        v[1] = clampedA;
        v[2] = clampedB;
        return v;
    }

    @Override
    public final float getMaxValue(int component) {
        // Component 0 is L; every other index, including out-of-range ones, is treated as a or b.
        return component == 0 ? 100.0f : 128.0f;
    }

    @Override
    public final float getMinValue(int component) {
        return component == 0 ? 0.0f : -128.0f;
    }

    /**
     * Returns only X and Y, so b is never used, since it only feeds Z.
     */
    @Override
    public final long toXy(float l, float a, float b) {
        if (l < 0.0f) {
            l = 0.0f;
        }
        if (l > 100.0f) {
            l = 100.0f;
        }
        if (a < -128.0f) {
            a = -128.0f;
        }
        if (a > 128.0f) {
            a = 128.0f;
        }
        float fy = (l + 16.0f) / 116.0f;
        float fx = (a * 0.002f) + fy;
        // Reverses the forward piecewise step: cube when f is above the threshold, otherwise undo
        // the linear segment; e.g. L = 100 gives fy = 1, so y = 1 before scaling by white[1].
        float x = fx > 0.20689656f ? fx * fx * fx : (fx - 0.13793103f) * 0.12841855f;
        float y = fy > 0.20689656f ? fy * fy * fy : (fy - 0.13793103f) * 0.12841855f;
        float[] white = ReferenceWhite.WHITE;
        long xBits = Float.floatToRawIntBits(x * white[0]);
        // X occupies the upper 32 bits and Y the lower 32; the mask stops Y's sign bit from
        // spreading over X when its int bits widen to long.
        return (Float.floatToRawIntBits(y * white[1]) & 4294967295L) | (xBits << 32);
    }

    @Override
    public final float[] toXyz(float[] v) {
        float l = v[0];
        if (l < 0.0f) {
            l = 0.0f;
        }
        if (l > 100.0f) {
            l = 100.0f;
        }
        v[0] = l;
        float a = v[1];
        if (a < -128.0f) {
            a = -128.0f;
        }
        if (a > 128.0f) {
            a = 128.0f;
        }
        v[1] = a;
        float b = v[2];
        if (b < -128.0f) {
            b = -128.0f;
        }
        if (b > 128.0f) {
            b = 128.0f;
        }
        v[2] = b;
        float fy = (l + 16.0f) / 116.0f;
        float fx = (a * 0.002f) + fy;
        // b subtracts from fz while a adds to fx, reversing a = 500(fx - fy) and b = 200(fy - fz);
        // 0.002 and 0.005 are 1/500 and 1/200.
        float fz = fy - (b * 0.005f);
        float x = fx > 0.20689656f ? fx * fx * fx : (fx - 0.13793103f) * 0.12841855f;
        float y = fy > 0.20689656f ? fy * fy * fy : (fy - 0.13793103f) * 0.12841855f;
        float z = fz > 0.20689656f ? fz * fz * fz : (fz - 0.13793103f) * 0.12841855f;
        float[] white = ReferenceWhite.WHITE;
        // These writes replace the clamped Lab values stored above, so the caller's array ends
        // holding XYZ.
        v[0] = x * white[0];
        v[1] = y * white[1];
        v[2] = z * white[2];
        return v;
    }

    @Override
    public final float toZ(float l, float a, float b) {
        if (l < 0.0f) {
            l = 0.0f;
        }
        if (l > 100.0f) {
            l = 100.0f;
        }
        if (b < -128.0f) {
            b = -128.0f;
        }
        float fz = ((l + 16.0f) / 116.0f) - ((b > 128.0f ? 128.0f : b) * 0.005f);
        return (fz > 0.20689656f ? fz * fz * fz : (fz - 0.13793103f) * 0.12841855f) * ReferenceWhite.WHITE[2];
    }

    @Override
    public final long xyzaToColor(float x, float y, float z, float alpha, ColorSpace colorSpace) {
        float fx;
        float fy;
        float fz;
        float[] white = ReferenceWhite.WHITE;
        float rx = x / white[0];
        float ry = y / white[1];
        float rz = z / white[2];
        if (rx > 0.008856452f) {
            fx = (float) Math.cbrt(rx);
        } else {
            fx = (7.787037f * rx) + 0.13793103f;
        }
        if (ry > 0.008856452f) {
            fy = (float) Math.cbrt(ry);
        } else {
            fy = (7.787037f * ry) + 0.13793103f;
        }
        if (rz > 0.008856452f) {
            fz = (float) Math.cbrt(rz);
        } else {
            fz = (7.787037f * rz) + 0.13793103f;
        }
        float l = (116.0f * fy) - 16.0f;
        float a = 500.0f * (fx - fy);
        float b = (fy - fz) * 200.0f;
        if (l < 0.0f) {
            l = 0.0f;
        }
        if (l > 100.0f) {
            l = 100.0f;
        }
        if (a < -128.0f) {
            a = -128.0f;
        }
        if (a > 128.0f) {
            a = 128.0f;
        }
        if (b < -128.0f) {
            b = -128.0f;
        }
        return ColorBridge.pack(l, a, b > 128.0f ? 128.0f : b, alpha, colorSpace);
    }
}
