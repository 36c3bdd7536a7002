package app.di.viewmodel

/** Which folder of the app's storage a resource file comes from: images, or background music. */
enum class ImageType {
    Image,
    Bgm
}
