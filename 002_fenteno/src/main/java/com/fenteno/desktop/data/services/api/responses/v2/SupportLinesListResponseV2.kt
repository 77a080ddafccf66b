/*
 * Splits one response's support lines into separate provided and received lists.
 */
package com.fenteno.desktop.data.services.api.responses.v2

data class SupportLinesListResponseV2(
    val provided: List<ProvidedSupportLineResponseV2>,
    val received: List<ReceivedSupportLineResponseV2>,
)
