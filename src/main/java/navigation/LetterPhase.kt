package navigation

/** The pages of the letter screen: intro, date, writing, done; the letters sent, one letter. */
enum class LetterPhase {
    Intro, Date, Write, Done, History, Detail
}
