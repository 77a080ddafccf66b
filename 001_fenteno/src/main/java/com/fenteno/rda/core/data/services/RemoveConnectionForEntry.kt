/*
 * Removes a connection using only the key of a session map entry, ignoring the RdaSession value.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingEventListener
import com.fenteno.rda.core.data.services.model.RdaSession

private suspend fun RdaIncomingEventListener.removeConnectionForEntry(
    filtered: Map.Entry<String, RdaSession>,
) {
    removeConnection(filtered.key)
}
