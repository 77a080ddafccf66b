/*
 * Gson fills this with the last message ID received on a support line, whose ID comes from the
 * ServiceID key.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

data class SupportLineLastReceivedMessageResponseData(
    @SerializedName("ServiceID")
    val supportLineID: String,
    val LastMessageID: String,
    val OwnerUserID: String?
)
