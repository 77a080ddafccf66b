/*
 * Holds the reroute targets for a treatment decoded by Gson: specialists, lines, optional
 * companies and optional bot options.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class TreatmentRerouteTargetsResponse(
    val specialists: List<AgentShortResponse>,
    val lines: List<SupportLineShortResponse>,
    val companies: List<CounterpartShortResponse>?,
    @SerializedName("bot")
    val botOptions: List<BotRerouteOptionsResponse>?
) {
    /**
     * Bot options nest recursively under the "childs" key and form a tree; a branch ends where the
     * child list is null.
     */
    class BotRerouteOptionsResponse(
        val data: String?,
        val description: String?,
        val text: String,
        @SerializedName("childs")
        val childOptions: List<BotRerouteOptionsResponse>?
    )
}
