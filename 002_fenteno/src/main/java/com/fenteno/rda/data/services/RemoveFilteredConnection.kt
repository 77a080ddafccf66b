/*
 * Removes a connection using only the key of a filtered session entry.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingEventListener

internal suspend fun RdaIncomingEventListener.removeFilteredConnection(
    filtered: Map.Entry<String, RdaService.RdaSession>
) {
    removeConnection(filtered.key)
}
