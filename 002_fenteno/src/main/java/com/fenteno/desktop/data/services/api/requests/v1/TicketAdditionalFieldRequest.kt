/*
 * Request item that pairs an additional ticket field's id with its value.
 */
package com.fenteno.desktop.data.services.api.requests.v1

data class TicketAdditionalFieldRequest(
    val id: String,
    val value: String
)
