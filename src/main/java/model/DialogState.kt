package model

/** What a message dialog shows: its title, its message and the texts of its two buttons. */
data class DialogState(
    val title: String = "",
    val message: String = "",
    val primaryButtonText: String = "",
    val secondaryButtonText: String = ""
)
