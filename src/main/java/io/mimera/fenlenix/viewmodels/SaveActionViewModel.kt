/*
 * Holds the state of the action-card save screen: the action, the user's text, the loading state
 * and the save result. It also writes a card bitmap into the shared images collection as a PNG.
 */
package io.mimera.fenlenix.viewmodels

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.viewmodel.jobs.CardSaver
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.ApiResult

// 액션카드 이미지 저장 화면 뷰 모델
class SaveActionViewModel : ViewModel() {

    val action = MutableLiveData<ContentData.Action>()

    // 사용자가 쓴 액션 문구
    val resultPath = MutableLiveData<String>()

    val loadingState = MutableLiveData<LoadingState>()

    val saveState = MutableLiveData<ApiResult<*>>()

    // 카드 뷰를 그려 갤러리에 저장한다
    suspend fun saveCard(context: Context, view: View) {
        loadingState.value = LoadingState.Show
        CardSaver(view)
    }

    fun saveBitmap(context: Context, bitmap: Bitmap) {
        val values = ContentValues().apply {
            // The time in milliseconds keeps each file name distinct, as in action_<millis>.png.
            put(MediaStore.Images.Media.DISPLAY_NAME, "action_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        // If insert or openOutputStream returns null, the !! throws here.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        context.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
