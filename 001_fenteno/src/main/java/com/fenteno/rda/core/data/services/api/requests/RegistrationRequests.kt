/*
 * Holds the registration request body. The SerializedName annotations map the fields to snake_case
 * JSON keys.
 */
package com.fenteno.rda.core.data.services.api.requests

import com.google.gson.annotations.SerializedName

data class RegistrationRequests(
    @SerializedName("connect_agent_id")
    val connectAgentId: String?,
    @SerializedName("machine_id")
    val machineId: String,
    @SerializedName("machine_name")
    val machineName: String,
    val sign: String
)
