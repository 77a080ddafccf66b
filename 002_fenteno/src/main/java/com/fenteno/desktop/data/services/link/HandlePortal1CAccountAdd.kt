/*
 * Handles a Portal-1C account result of the form success/<code> by passing the code to each
 * ExternalLinkEventListener, with a callback that removes a code through removeFromUriStack.
 * Unlike handleExternalAuthorization, it emits nothing on uriMapFlow first.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.link.events.ExternalLinkEventListener

private suspend fun LinkService.handlePortal1CAccountAdd(publicID: String) {
    LogUtils.debug("LinkService", "Handle adding External Account by public ID = $publicID")

    val parts = publicID.split("/")
    if (parts.size == 2 && parts[0] == "success") {
        val code = parts[1]
        eventListeners.filterIsInstance<ExternalLinkEventListener>().forEach { listener ->
            try {
                listener.onPortal1CAccountLink(code) { removedCode ->
                    removeFromUriStack(removedCode)
                }
            } catch (e: Exception) {
                LogUtils.error("LinkService", e)
            }
        }
        // This is logged once the loop ends, even if some listeners threw.
        LogUtils.debug("LinkService", "External Portal-1C account authorization complete.")
    } else {
        LogUtils.debug("LinkService", "Adding Portal-1C account failed or invalid format")
    }
}
