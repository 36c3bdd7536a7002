/*
 * Holds the drawable, padding, size, tint, layout direction and content description settings of a
 * view, with value equality written out by hand. Each drawable side can be given as a resource id
 * or as a Drawable, and any setting may be left null or at its default. equals, hashCode and
 * toString all cover the same eighteen properties. A property added to the constructor must
 * therefore be added to all three, or instances that look equal can compare or hash differently.
 */
package ui.vectortext

import android.graphics.drawable.Drawable

class VectorTextViewParams(
    val drawableStartRes: Int? = null,
    val drawableEndRes: Int? = null,
    val drawableBottomRes: Int? = null,
    val drawableTopRes: Int? = null,
    val drawableStart: Drawable? = null,
    val drawableEnd: Drawable? = null,
    val drawableBottom: Drawable? = null,
    val drawableTop: Drawable? = null,
    val isRtlLayout: Boolean = false,
    val contentDescription: CharSequence = "",
    val compoundDrawablePadding: Int? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    val compoundDrawablePaddingRes: Int? = null,
    val tintColor: Int? = null,
    val widthRes: Int? = null,
    val heightRes: Int? = null,
    val squareSizeRes: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Each check uses !=, which calls equals. So the Drawable fields match only as far as
        // their own equals allows, and contentDescription follows the equals of its CharSequence
        // type. String.equals is false for any argument that is not a String.
        if (other !is VectorTextViewParams) return false

        if (drawableStartRes != other.drawableStartRes) return false
        if (drawableEndRes != other.drawableEndRes) return false
        if (drawableBottomRes != other.drawableBottomRes) return false
        if (drawableTopRes != other.drawableTopRes) return false
        if (drawableStart != other.drawableStart) return false
        if (drawableEnd != other.drawableEnd) return false
        if (drawableBottom != other.drawableBottom) return false
        if (drawableTop != other.drawableTop) return false
        if (isRtlLayout != other.isRtlLayout) return false
        if (contentDescription != other.contentDescription) return false
        if (compoundDrawablePadding != other.compoundDrawablePadding) return false
        if (iconWidth != other.iconWidth) return false
        if (iconHeight != other.iconHeight) return false
        if (compoundDrawablePaddingRes != other.compoundDrawablePaddingRes) return false
        if (tintColor != other.tintColor) return false
        if (widthRes != other.widthRes) return false
        if (heightRes != other.heightRes) return false
        if (squareSizeRes != other.squareSizeRes) return false

        return true
    }

    override fun hashCode(): Int {
        // In Kotlin, hashCode on a null Int or Drawable gives 0, so an unset field adds nothing
        // before the next multiply by 31. Because the same properties feed equals and hashCode,
        // equal instances always get equal hashes.
        var result = drawableStartRes.hashCode()
        result = 31 * result + drawableEndRes.hashCode()
        result = 31 * result + drawableBottomRes.hashCode()
        result = 31 * result + drawableTopRes.hashCode()
        result = 31 * result + drawableStart.hashCode()
        result = 31 * result + drawableEnd.hashCode()
        result = 31 * result + drawableBottom.hashCode()
        result = 31 * result + drawableTop.hashCode()
        result = 31 * result + isRtlLayout.hashCode()
        result = 31 * result + contentDescription.hashCode()
        result = 31 * result + compoundDrawablePadding.hashCode()
        result = 31 * result + iconWidth.hashCode()
        result = 31 * result + iconHeight.hashCode()
        result = 31 * result + compoundDrawablePaddingRes.hashCode()
        result = 31 * result + tintColor.hashCode()
        result = 31 * result + widthRes.hashCode()
        result = 31 * result + heightRes.hashCode()
        result = 31 * result + squareSizeRes.hashCode()
        return result
    }

    override fun toString(): String {
        // Every property is listed in constructor order, with null values printed as null.
        return "VectorTextViewParams(drawableStartRes=$drawableStartRes, drawableEndRes=$drawableEndRes, drawableBottomRes=$drawableBottomRes, drawableTopRes=$drawableTopRes, drawableStart=$drawableStart, drawableEnd=$drawableEnd, drawableBottom=$drawableBottom, drawableTop=$drawableTop, isRtlLayout=$isRtlLayout, contentDescription=$contentDescription, compoundDrawablePadding=$compoundDrawablePadding, iconWidth=$iconWidth, iconHeight=$iconHeight, compoundDrawablePaddingRes=$compoundDrawablePaddingRes, tintColor=$tintColor, widthRes=$widthRes, heightRes=$heightRes, squareSizeRes=$squareSizeRes)"
    }
}
