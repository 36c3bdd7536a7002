/*
 * Holds one diary entry's nullable text, recording link and recording time as a Serializable
 * value.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Diary(
    val text: String?,
    val recordedUrl: String?,
    val recordingTime: String?
) : Serializable
