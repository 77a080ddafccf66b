/*
 * Reduces a session to its recipientId and forwards that to onAspiaViewerClose.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.data.events.RdaViewerClose

internal suspend fun RdaViewerClose.onViewerClosed(session: RdaSession) {
    onAspiaViewerClose(session.recipientId)
}
