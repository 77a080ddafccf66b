/*
 * Emits a support-line public ID on uriMapFlow with the tag s and notifies each
 * SupportLineLinkEventListener, whose callback removes a given ID through removeFromUriStack.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.link.events.SupportLineLinkEventListener

internal suspend fun LinkService.handleSupportLineUri(publicID: String) {
    LogUtils.debug("LinkService", "Handle support line by public ID = $publicID")

    // There is no format check, so any publicID, including an empty one, is emitted and forwarded
    // unchanged.
    uriMapFlow.emit(Triple(LinkService.UriStackAction.ADD, publicID, "s"))

    eventListeners.filterIsInstance<SupportLineLinkEventListener>().forEach { listener ->
        try {
            listener.onSupportLineLink(publicID) {
                removeFromUriStack(it)
            }
        } catch (e: Exception) {
            LogUtils.error("LinkService", e)
        }
    }
}
