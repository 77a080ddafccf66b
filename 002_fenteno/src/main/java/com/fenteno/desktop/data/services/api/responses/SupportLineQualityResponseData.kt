/*
 * Pairs a message ID and an author ID with a value that may be null.
 */
package com.fenteno.desktop.data.services.api.responses

data class SupportLineQualityResponseData(
    val MessageID: String,
    val Value: String?,
    val AuthorID: String
)
