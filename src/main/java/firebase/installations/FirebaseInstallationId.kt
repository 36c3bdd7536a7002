package firebase.installations

/**
 * 설치 ID와 인증 토큰을 모아두었다.
 */
public data class FirebaseInstallationId(
  val fid: String?,
  val authToken: String?
)
