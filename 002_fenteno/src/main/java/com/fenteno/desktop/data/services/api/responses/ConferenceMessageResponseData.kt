/*
 * Carries one conference message with its author, state and times as strings, plus integer message
 * type and comment counts; only linkId may be null.
 */
package com.fenteno.desktop.data.services.api.responses

data class ConferenceMessageResponseData(
    val MessageID: String,
    val MessageType: Int,
    val AuthorID: String,
    val MessageTime: String,
    val Message: String,
    val State: String,
    val ReadTime: String,
    val LastUpdateTime: String,
    val commentsCount: Int,
    val commentsUnread: Int,
    val commentsLastReadTime: String,
    val linkId: String?
)
