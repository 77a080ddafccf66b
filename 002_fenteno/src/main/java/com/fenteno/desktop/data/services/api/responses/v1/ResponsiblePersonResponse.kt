/*
 * Pairs an agent with a post, and the JSON key "type" fills postType.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ResponsiblePersonResponse(
    val agent: AgentShortResponse,
    val post: String,
    @SerializedName("type")
    val postType: String
)
