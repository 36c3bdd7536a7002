package userinfo

/** The steps of the profile form, each on its page of the pager. */
enum class UserInfoStep(val page: Int) {
    Nickname(0), Personal(1), Job(2), Interest(3)
}
