package app.media

import android.content.Context

/**
 * 임시 파일 저장을 위한 클래스
 *
 */
class CacheFileProvider(val context: Context) {
    /**
     * Fixed name, so each new file overwrites the previous one.
     */
    fun tempAudioPath(): String = "${context.externalCacheDir!!.absolutePath}/temp.mp3"
}
