package app.state

/** Which notice page NoticeActivity shows: the list, or one notice in full. */
enum class NoticeScreen {
    List,
    Detail
}
