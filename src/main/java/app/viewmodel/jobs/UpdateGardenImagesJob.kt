/*
 * Loads the background image, garden icon and background music named in the resources map, setting
 * each state only when its file loads, so a failed load keeps the previous value.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.MainViewModel
import app.di.viewmodel.ImageType

suspend fun updateGardenImagesJob(model: MainViewModel, resources: Map<String, String>) {
    model.loadResourceFile(ImageType.Image, resources["gardenBg"])?.let {
        model.letterEventState.value = it
    }
    model.loadResourceFile(ImageType.Image, resources["gardenIcon"])?.let {
        model.gardenIconState.value = it
    }
    model.loadResourceFile(ImageType.Bgm, resources["bgm"])?.let {
        model.bgmUrl.value = it
    }
}
