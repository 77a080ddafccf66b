/*
 * Passes the key of a String-to-RdaSession map entry to this listener's removeConnection,
 * suspending until that call returns.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingEventListener
import com.fenteno.rda.core.data.services.model.RdaSession

internal suspend fun RdaIncomingEventListener.removeFilteredConnection(
    filtered: Map.Entry<String, RdaSession>,
) {
    filtered
        .key
        .let { key ->
            removeConnection(key)
        }
}
