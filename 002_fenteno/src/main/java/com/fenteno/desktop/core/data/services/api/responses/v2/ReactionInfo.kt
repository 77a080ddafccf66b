/*
 * Holds one reaction, read from the JSON keys at and value.
 */
package com.fenteno.desktop.core.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName

data class ReactionInfo(
    @SerializedName("at") val reactionDate: String,
    @SerializedName("value") val reactionValue: String,
)
