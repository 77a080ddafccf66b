/*
 * Reports a closed viewer by passing only the session's recipientId to onViewerClose.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaViewerClose
import com.fenteno.rda.core.data.services.model.RdaSession

private suspend fun RdaViewerClose.notifyViewerClose(session: RdaSession) {
    onViewerClose(session.recipientId)
}
