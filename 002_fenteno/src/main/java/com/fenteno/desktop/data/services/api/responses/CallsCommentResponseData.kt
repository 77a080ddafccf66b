/*
 * One comment on a call, with property names matching the payload keys.
 */
package com.fenteno.desktop.data.services.api.responses

data class CallsCommentResponseData(
    val CallID: String,
    val AuthorID: String,
    val CommentID: String,
    val CommentTime: String,
    val Comment: String
)
