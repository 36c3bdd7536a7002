/*
 * Names the four recommendation screens, including a Loading step; @Keep keeps their names.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class RecommendScreen {
    Intro,
    Info,
    Loading,
    List,
}
