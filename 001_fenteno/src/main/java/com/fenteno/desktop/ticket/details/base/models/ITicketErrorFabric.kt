/*
 * Contract for building one error text from codes, with optional field pairs defaulting to empty.
 */
package com.fenteno.desktop.ticket.details.base.models

import kotlin.Pair

interface ITicketErrorFabric {
    fun createErrorText(
        errorCodes: List<String>,
        additionalFields: List<Pair<String, String>> = emptyList(),
    ): String
}
