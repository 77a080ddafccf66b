/*
 * Adds a conference public ID to the URI stack, then passes it to each conference listener in
 * turn.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.link.events.ConferenceLinkEventListener

/**
 * Добавляет [publicID] конференции в стек URI и оповещает все [ConferenceLinkEventListener].
 */
internal suspend fun LinkService.handleConferenceUri(publicID: String) {
    LogUtils.debug("LinkService", "Handle conference by public ID = $publicID")
    // The ADD request is emitted before any listener is dispatched.
    uriMapFlow.emit(Triple(LinkService.UriStackAction.ADD, publicID, "g"))

    eventListeners
        .filterIsInstance<ConferenceLinkEventListener>()
        .forEach { listener ->
            try {
                dispatchConferenceLink(listener, publicID)
            } catch (e: Exception) {
                // A failing listener is only logged, so the remaining listeners still receive the
                // ID.
                LogUtils.error("LinkService", e)
            }
        }
}
