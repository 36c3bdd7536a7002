package app.viewmodel.jobs

import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.TalvomexViewModel

/**
 * Both lookups read talvomexState, which must hold a ContentData.Talvomex; a null or other type
 * throws inside the matching try block.
 */
class TalvomexGetResourcesJob(
    private val viewModel: TalvomexViewModel
) {

    /**
     * Each resource gets its own try, so a failed image lookup still lets the music path load.
     */
    suspend fun run() {
        // content image
        try {
            val src = (viewModel.talvomexState.value!! as ContentData.Talvomex).contentImage
            viewModel.titleState.value = viewModel.mgStorage.getImagePath(src)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // An empty path marks the image as unavailable instead of leaving an older value.
            viewModel.titleState.value = ""
        }

        // background music
        try {
            val src = (viewModel.talvomexState.value!! as ContentData.Talvomex).bgm
            viewModel.bodyState.value = viewModel.mgStorage.getBgmPath(src)
        } catch (ex: Exception) {
            ex.printStackTrace()
            viewModel.bodyState.value = ""
        }
    }
}
