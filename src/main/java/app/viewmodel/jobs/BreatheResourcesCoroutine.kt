/*
 * Loads two resources for the breathe screen: the text of a lottie file, read whole from storage
 * and posted to titleLiveData, and a BGM path posted to contentLiveData. Each part has its own try
 * block, so a failure in one is logged and posts an empty string without stopping the other.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.BreatheViewModel
import app.util.AppLogger
import java.io.File
import java.io.FileReader
import java.util.Locale

internal suspend fun BreatheViewModel.breatheResourcesCoroutine(lottieFile: String?, bgmFile: String?) {
    val logger = AppLogger.instance
    try {
        // The lottie name is a format pattern that takes the platform tag
        val fName = String.format(
            Locale.getDefault(),
            lottieFile ?: breatheLiveData.value!!.lottie,
            "aos"
        )
        val fpath = mgStorage.getFilePath(fName)
        val br = FileReader(File(fpath))
        val sb = java.lang.StringBuilder()
        // Lines are joined with no separator, so line breaks are dropped.
        br.readLines().forEach {
            sb.append(it)
        }
        titleLiveData.postValue(sb.toString())
    } catch (e: Exception) {
        e.printStackTrace()
        val str = "Lottie=${lottieFile ?: breatheLiveData.value!!.lottie}"
        logger.log("Breathe::Resource-lottie", str, e)
        titleLiveData.postValue("")
    }

    try {
        contentLiveData.postValue(mgStorage.getBgmPath(bgmFile ?: breatheLiveData.value!!.bgm))
    } catch (e: Exception) {
        e.printStackTrace()
        val str = "BGM=${bgmFile ?: breatheLiveData.value!!.bgm}"
        logger.log("Breathe::Resource-bgm", str, e)
        contentLiveData.postValue("")
    }
}
