/*
 * Pairs a required job name with its uuid; toString prints both fields.
 */
package io.mimera.fenlenix.data.user

import androidx.annotation.Keep

@Keep
data class UserJobData(val name: String, val uuid: String) {
    override fun toString(): String {
        return "UserJobData(name=$name, uuid=$uuid)"
    }
}
