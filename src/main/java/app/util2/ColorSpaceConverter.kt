/*
 * Converts colour spaces between the Compose graphics model and the Android platform model, in
 * both directions. Each direction first matches the standard named spaces one to one, then
 * rebuilds any other RGB space from its name, primaries, white point and transfer functions.
 * Anything else falls back to sRGB, so a non-RGB space outside the named list comes back as sRGB
 * rather than failing. A named space converted one way and back returns the same named space.
 */
package app.util2

import android.graphics.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpace as ComposeColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.compose.ui.graphics.colorspace.WhitePoint

fun ComposeColorSpace.toColorSpace(): ColorSpace {
    // Named matches are tried before the generic Rgb branch, so a standard space maps to the
    // platform's shared instance instead of being rebuilt.
    if (this == ColorSpaces.Srgb) {
        return ColorSpace.get(ColorSpace.Named.SRGB)

    } else if (this == ColorSpaces.Aces) {
        return ColorSpace.get(ColorSpace.Named.ACES)

    } else if (this == ColorSpaces.Acescg) {
        return ColorSpace.get(ColorSpace.Named.ACESCG)

    } else if (this == ColorSpaces.AdobeRgb) {
        return ColorSpace.get(ColorSpace.Named.ADOBE_RGB)

    } else if (this == ColorSpaces.Bt2020) {
        return ColorSpace.get(ColorSpace.Named.BT2020)

    } else if (this == ColorSpaces.Bt709) {
        return ColorSpace.get(ColorSpace.Named.BT709)

    } else if (this == ColorSpaces.CieLab) {
        return ColorSpace.get(ColorSpace.Named.CIE_LAB)

    } else if (this == ColorSpaces.CieXyz) {
        return ColorSpace.get(ColorSpace.Named.CIE_XYZ)

    } else if (this == ColorSpaces.DciP3) {
        return ColorSpace.get(ColorSpace.Named.DCI_P3)

    } else if (this == ColorSpaces.DisplayP3) {
        return ColorSpace.get(ColorSpace.Named.DISPLAY_P3)

    } else if (this == ColorSpaces.ExtendedSrgb) {
        return ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)

    } else if (this == ColorSpaces.LinearExtendedSrgb) {
        return ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)

    } else if (this == ColorSpaces.LinearSrgb) {
        return ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)

    } else if (this == ColorSpaces.Ntsc1953) {
        return ColorSpace.get(ColorSpace.Named.NTSC_1953)

    } else if (this == ColorSpaces.ProPhotoRgb) {
        return ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)

    } else if (this == ColorSpaces.SmpteC) {
        return ColorSpace.get(ColorSpace.Named.SMPTE_C)

    } else if (this is Rgb) {
        // The platform Rgb constructor takes the white point as a float array, so the xy white
        // point is expanded to XYZ here.
        val whitePoint: FloatArray = this.whitePoint.toXyz()

        // Compose stores gamma alongside a to f, while the platform constructor takes gamma last,
        // so each value is read out by name and passed in the order a, b, c, d, e, f, gamma. A
        // null here means the space uses arbitrary functions instead of a parametric curve.
        val transferParameters = this.transferParameters?.let {
            val gamma: Double = it.gamma
            val a: Double = it.a
            val b: Double = it.b
            val c: Double = it.c
            val d: Double = it.d
            val e: Double = it.e
            val f: Double = it.f

            ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, gamma)
        }

        if (null != transferParameters) {
            return ColorSpace.Rgb(
                this.name,
                this.primaries,
                whitePoint,
                transferParameters
            )

        } else {
            // Without parameters, the transfer functions are wrapped as lambdas over oetfOrig and
            // eotfOrig, and the range of component 0 is used for the whole space.
            return ColorSpace.Rgb(
                this.name,
                this.primaries,
                whitePoint,
                { x -> this.oetfOrig.invoke(x) },
                { x -> this.eotfOrig.invoke(x) },
                this.getMinValue(0),
                this.getMaxValue(0)
            )
        }

    } else {
        return ColorSpace.get(ColorSpace.Named.SRGB)
    }
}

fun ColorSpace.fromColorSpace(): ComposeColorSpace {
    // Platform named spaces carry their Named ordinal as id, so comparing the id with each ordinal
    // identifies them. A custom space's id matches none of these.
    if (id == ColorSpace.Named.SRGB.ordinal) {
        return ColorSpaces.Srgb

    } else if (id == ColorSpace.Named.ACES.ordinal) {
        return ColorSpaces.Aces

    } else if (id == ColorSpace.Named.ACESCG.ordinal) {
        return ColorSpaces.Acescg

    } else if (id == ColorSpace.Named.ADOBE_RGB.ordinal) {
        return ColorSpaces.AdobeRgb

    } else if (id == ColorSpace.Named.BT2020.ordinal) {
        return ColorSpaces.Bt2020

    } else if (id == ColorSpace.Named.BT709.ordinal) {
        return ColorSpaces.Bt709

    } else if (id == ColorSpace.Named.CIE_LAB.ordinal) {
        return ColorSpaces.CieLab

    } else if (id == ColorSpace.Named.CIE_XYZ.ordinal) {
        return ColorSpaces.CieXyz

    } else if (id == ColorSpace.Named.DCI_P3.ordinal) {
        return ColorSpaces.DciP3

    } else if (id == ColorSpace.Named.DISPLAY_P3.ordinal) {
        return ColorSpaces.DisplayP3

    } else if (id == ColorSpace.Named.EXTENDED_SRGB.ordinal) {
        return ColorSpaces.ExtendedSrgb

    } else if (id == ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal) {
        return ColorSpaces.LinearExtendedSrgb

    } else if (id == ColorSpace.Named.LINEAR_SRGB.ordinal) {
        return ColorSpaces.LinearSrgb

    } else if (id == ColorSpace.Named.NTSC_1953.ordinal) {
        return ColorSpaces.Ntsc1953

    } else if (id == ColorSpace.Named.PRO_PHOTO_RGB.ordinal) {
        return ColorSpaces.ProPhotoRgb

    } else if (id == ColorSpace.Named.SMPTE_C.ordinal) {
        return ColorSpaces.SmpteC

    } else if (this is ColorSpace.Rgb) {
        val chromatic: WhitePoint
        val parameters: TransferParameters?

        val whitePoint = this.getWhitePoint()
        val transferParameters = this.getTransferParameters()

        // A three-component white point is XYZ; reduce it to xy chromaticity
        if (whitePoint.size == 3) {
            // For XYZ (0.9505, 1.0, 1.089), the sum is 3.0395, giving x ≈ 0.3127 and y ≈ 0.3290. A
            // sum of zero would give NaN components.
            val sum = whitePoint[0] + whitePoint[1] + whitePoint[2]
            val x = whitePoint[0] / sum
            val y = whitePoint[1] / sum
            chromatic = WhitePoint(x = x, y = y)

        } else {
            // Otherwise the first two entries are taken as xy directly, and an array shorter than
            // two throws.
            chromatic = WhitePoint(
                x = whitePoint.get(0),
                y = whitePoint.get(1)
            )
        }

        if (null != transferParameters) {
            parameters = TransferParameters(
                gamma = transferParameters.g,
                a = transferParameters.a,
                b = transferParameters.b,
                c = transferParameters.c,
                d = transferParameters.d,
                e = transferParameters.e,
                f = transferParameters.f,
            )

        } else {
            parameters = null
        }

        // The original id is passed through. The transfer functions are wrapped so the Compose
        // space calls back into this platform object's oetf and eotf, which keeps a reference to
        // it, and min and max again come from component 0 only.
        return Rgb(
            this.name,
            this.primaries,
            chromatic,
            this.getTransform(),
            DoubleFunction { x -> this.oetf.applyAsDouble(x) },
            DoubleFunction { x -> this.eotf.applyAsDouble(x) },
            this.getMinValue(0),
            this.getMaxValue(0),
            parameters,
            this.id
        )

    } else {
        return ColorSpaces.Srgb
    }
}
