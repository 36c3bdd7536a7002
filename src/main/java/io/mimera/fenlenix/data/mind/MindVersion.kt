/*
 * Two-value enum, V1 then V2, with ordinals following declaration order.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep

@Keep
enum class MindVersion {
    V1,
    V2
}
