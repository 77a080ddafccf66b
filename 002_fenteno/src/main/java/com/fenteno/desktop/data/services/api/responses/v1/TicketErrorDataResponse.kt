/*
 * Reads a ticket error body whose capitalised Errors key holds a list of strings.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class TicketErrorDataResponse(
    @SerializedName("Errors")
    val errors: List<String>
)
