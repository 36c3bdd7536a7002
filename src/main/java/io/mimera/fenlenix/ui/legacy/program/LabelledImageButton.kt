package io.mimera.fenlenix.ui.legacy.program

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import io.mimera.fenlenix.R

/**
 * An image button that shows its content description as its word, over its background: the program
 * screens' buttons have no art of their own. It is as wide as the word needs, and the word comes and
 * goes with the button.
 */
class LabelledImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {
    private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        color = ContextCompat.getColor(context, R.color.home_text)
        textAlign = Paint.Align.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val word = contentDescription?.toString() ?: return
        val width = (paint.measureText(word) + 2 * padding).toInt()
        setMeasuredDimension(resolveSize(maxOf(measuredWidth, width), widthMeasureSpec), measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val word = contentDescription?.toString() ?: return
        canvas.drawText(word, width / 2f, height / 2f - (paint.ascent() + paint.descent()) / 2, paint)
    }
}
