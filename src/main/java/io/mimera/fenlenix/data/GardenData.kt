/*
 * Holds a garden's mutable content count and level alongside a fixed day count.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class GardenData constructor(var contents: Int, val days: Int, var gardenLevel: Int)
