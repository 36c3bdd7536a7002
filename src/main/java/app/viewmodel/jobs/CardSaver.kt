/*
 * Renders a view into a new ARGB_8888 bitmap of its measured size and hands it to saveBitmap. It
 * reports the result through saveState as Success with code 200 or Failure with code 114001.
 */
package app.viewmodel.jobs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.viewmodels.SaveActionViewModel

// 뷰를 비트맵으로 그려 저장한다. 크기가 0이면 실패로 처리된다.
suspend fun SaveActionViewModel.CardSaver(v: View) {
    try {
        // Measured size is used, so the view must already have been measured for a non-null
        // bitmap.
        val b = if (v.measuredWidth > 0 && v.measuredHeight > 0) {
            v.drawingCache
            val bmp = Bitmap.createBitmap(
                v.measuredWidth,
                v.measuredHeight,
                Bitmap.Config.ARGB_8888
            )

            // Drawing the view onto a canvas backed by bmp copies its current appearance into the
            // bitmap.
            val c = Canvas(bmp)
            v.draw(c)
            bmp
        } else {
            null
        }
        // When b is null, b!! throws NullPointerException, and the catch below turns that into the
        // Failure state.
        saveBitmap(v.context, b!!)
        saveState.value = ApiResult.Success<Any>(200, null, null)
    } catch (e: Exception) {
        e.printStackTrace()
        AppLogger.log("SaveAction::Save", "", e)
        saveState.value = ApiResult.Failure(114001)
    }
}
