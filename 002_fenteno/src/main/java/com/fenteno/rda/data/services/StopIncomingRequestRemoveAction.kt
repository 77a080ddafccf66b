package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingEventListener

internal suspend fun RdaIncomingEventListener.stopIncomingRequestRemove(
    filtered: Map.Entry<String, RdaService.RdaSession>
) {
    // Only the entry's key is used; the session value is ignored.
    removeConnection(filtered.key)
}
