/*
 * Extension that tells a viewer-close listener which viewer closed, passing only the session's
 * recipientId.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.data.events.RdaViewerClose

internal fun RdaViewerClose.notifyViewerClosed(session: RdaSession) {
    onAspiaViewerClose(session.recipientId)
}
