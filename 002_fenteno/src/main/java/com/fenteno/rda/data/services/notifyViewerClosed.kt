package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaViewerClose

/**
 * Only the session's recipientId reaches the listener, not the session itself.
 */
internal fun RdaViewerClose.notifyViewerClosed(session: RdaService.RdaSession) {
    onAspiaViewerClose(session.recipientId)
}
