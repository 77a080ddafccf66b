/*
 * Holds one comment linked to its message by message_id, with the date kept as an unparsed string.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class CommentResponse(
    @SerializedName("author_id")
    val authorID: String,
    val date: String,
    val id: String,
    @SerializedName("message_id")
    val messageID: String,
    val text: String
)
