/*
 * Wraps one integer read from the p2p_minutes_left JSON key.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class RdaAvailabilityResponse(
    @SerializedName("p2p_minutes_left") val p2pMinutesLeft: Int,
)
