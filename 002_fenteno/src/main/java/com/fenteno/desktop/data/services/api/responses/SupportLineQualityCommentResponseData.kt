/*
 * Carries one comment on a message as five non-null strings, with its time kept as text.
 */
package com.fenteno.desktop.data.services.api.responses

data class SupportLineQualityCommentResponseData(
    val MessageID: String,
    val AuthorID: String,
    val CommentID: String,
    val CommentTime: String,
    val Comment: String
)
