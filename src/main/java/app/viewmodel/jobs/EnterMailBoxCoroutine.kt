/*
 * Resends the user's current profile fields unchanged with the tutorial flag set to true, and
 * passes results to EnterMailBoxCollector.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.MailBoxViewModel

suspend fun MailBoxViewModel.enterMailBoxCoroutine() {
    zalriTor.updateUserInfo(
        nickname = userData.nickname,
        gender = userData.gender,
        birthYear = userData.birthYear,
        job = userData.job,
        interests = userData.interests,
        tutorial = true,
    ).collect(EnterMailBoxCollector)
}
