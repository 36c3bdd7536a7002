/*
 * Holds one user's profile and onboarding flag; every field has a default, so it builds with no
 * arguments.
 */
package io.mimera.fenlenix.data.user

import androidx.annotation.Keep

@Keep
data class UserDataV3(
    val sid: String? = null,
    val nickname: String = "",
    val gender: Int? = null,
    val birthYear: Int? = null,
    val job: UserJobData? = null,
    val interests: List<String>? = null,
    val isFinishedOnboarding: Boolean = false,
    val lastAppVersion: String? = null,
    val signedUpAt: Long? = null
) {
    /**
     * Prints every constructor field in order, in the data-class format, so a new field must be
     * added here too.
     */
    override fun toString(): String {
        return "UserDataV3(sid=$sid, nickname=$nickname, gender=$gender, birthYear=$birthYear, job=$job, interests=$interests, isFinishedOnboarding=$isFinishedOnboarding, lastAppVersion=$lastAppVersion, signedUpAt=$signedUpAt)"
    }
}
