/*
 * Holds one mental-state response: a category name with a single MentalStateSubItem and a single
 * FactorListItem.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.FactorListItem
import io.mimera.fenlenix.data.MentalStateSubItem

@Keep
data class ResMentalState(
    val categoryName: String,
    val subList: MentalStateSubItem,
    val factorList: FactorListItem
)
