package navigation

/** The pages of the mailbox: the list and one letter. */
enum class MailBoxPage {
    Home, Detail
}
