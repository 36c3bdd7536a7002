/*
 * Resolves three stored resource paths through mgStorage into titleState, bodyState and tagState
 * in turn.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.TalvomexViewModel

/**
 * 셀프토크 기록의 리소스 경로를 로딩한다
 *
 * @param imageUid
 * @param speechUid
 * @param backgroundUid
 *
 */
suspend fun TalvomexViewModel.TalvomexHistoryCoroutine(imageUid: String, speechUid: String, backgroundUid: String) {
    // Each lookup has its own try, so a failure empties only its own state and the later lookups
    // still run.
    try {
        titleState.value = mgStorage.getImagePath(imageUid)
    } catch (e: Exception) {
        e.printStackTrace()
        titleState.value = ""
    }

    try {
        bodyState.value = mgStorage.getBgmPath(speechUid)
    } catch (e: Exception) {
        e.printStackTrace()
        bodyState.value = ""
    }

    try {
        tagState.value = mgStorage.getRecordPath(backgroundUid)
    } catch (e: Exception) {
        e.printStackTrace()
        tagState.value = ""
    }
}
