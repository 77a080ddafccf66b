/*
 * Drops the connection keyed by a session entry's key; the session value itself is not used.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.data.events.RdaIncomingEventListener

internal suspend fun RdaIncomingEventListener.stopIncomingRequestRemove(
    filtered: Map.Entry<String, RdaSession>
) {
    removeConnection(filtered.key)
}
