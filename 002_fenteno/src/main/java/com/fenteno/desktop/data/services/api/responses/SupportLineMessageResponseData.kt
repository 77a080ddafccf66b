/*
 * Carries one support-line message that Gson decodes from a JSON response.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each key under its exact property name, so the capitalized names must match the
 * payload; only ServiceID is renamed, and only linkId is declared nullable.
 */
data class SupportLineMessageResponseData(
    val MessageID: String,
    @SerializedName("ServiceID")
    val supportLineID: String,
    val MessageType: Int,
    val AuthorID: String,
    val OwnerUserID: String,
    val MessageTime: String,
    val Message: String,
    val AppointedTo: String,
    val State: String,
    val ReadTime: String,
    val LastUpdateTime: String,
    val commentsCount: Int,
    val commentsUnread: Int,
    val commentsLastReadTime: String,
    val linkId: String?
) {
}
