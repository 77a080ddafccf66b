/*
 * Describes an appointment read from JSON, with the specialist as a nested agent record that may
 * be null.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class AppointedInfoResponse(
    @SerializedName("treatment_id") val treatmentID: String,
    @SerializedName("treatment_start") val treatmentStart: String,
    val specialist: AgentShortResponse?,
    @SerializedName("specialist_set") val specialistSet: String
)
