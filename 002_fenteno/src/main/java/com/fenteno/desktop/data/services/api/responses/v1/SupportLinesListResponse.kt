/*
 * Holds support lines in two lists, provided and received, each with its own element type.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class SupportLinesListResponse(
    val provided: List<ProvidedSupportLineResponse>,

    val received: List<ReceivedSupportLineResponse>,
)
