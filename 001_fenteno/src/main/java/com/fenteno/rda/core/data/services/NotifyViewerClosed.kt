/*
 * Reports a closed viewer to the listener, passing only the session's recipientId.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaViewerClose
import com.fenteno.rda.core.data.services.model.RdaSession

private fun RdaViewerClose.notifyViewerClosed(currentSession: RdaSession) {
    onViewerClose(currentSession.recipientId)
}
