package io.mimera.fenlenix.repository.network.dto

import androidx.annotation.Keep

/**
 * A page of a list, sent as JSON text in the pagination query: the history asks by pageNo and
 * pageSize, the mailbox by page.
 */
@Keep
data class Pagination(
    val skip: Int? = null,
    val pageNo: Int? = null,
    val pageSize: Int? = null,
    val sort: String? = null,
    val page: Int? = null
)
