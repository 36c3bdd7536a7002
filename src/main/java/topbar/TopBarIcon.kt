package topbar

/**
 * The icon at the start of the top bar: Close, Back, or Gone (no icon, its space kept).
 */
enum class TopBarIcon {
    Close,
    Back,
    Gone
}
