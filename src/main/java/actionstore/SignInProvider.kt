package actionstore

/** A way to sign in; ExAuth remembers the one used (ExSignInData: ordinal, name). */
enum class SignInProvider { Google, Email, Kakao, Naver, QR }
