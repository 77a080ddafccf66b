/*
 * One hint with its answer and accuracy score, where the JSON key request_id fills requestId.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class SupportLineHintForSpecialistResponse(
    val id: String,
    val name: String,
    val answer: String,
    val accuracy: Float,
    @SerializedName("request_id")
    val requestId: String,
)
