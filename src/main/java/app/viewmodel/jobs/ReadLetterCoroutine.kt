/*
 * Marks the current letter as read by its uid, so letterState must be set.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.LetterViewModel

suspend fun LetterViewModel.readLetterCoroutine() {
    val uid = letterState.value!!.uid
    zalriTor.readLetter(uid = uid)
        .collect(ReadLetterCollector(this@readLetterCoroutine))
}
