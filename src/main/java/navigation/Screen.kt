package navigation

/** The tabs of the main screen. */
enum class Screen {
    Home, Gardening, History, MyPage
}
