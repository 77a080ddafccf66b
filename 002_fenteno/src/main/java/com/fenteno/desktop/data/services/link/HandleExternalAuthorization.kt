/*
 * Handles an external authorization result of the form success/<code> by emitting an ADD action
 * for the code, tagged oauth, on uriMapFlow. It then hands the code to each
 * AuthorizationLinkEventListener, along with a callback that calls removeFromUriStack with
 * whatever code the listener passes back.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.link.events.AuthorizationLinkEventListener

private suspend fun LinkService.handleExternalAuthorization(publicID: String) {
    LogUtils.debug("LinkService", "Handle External Authorization by public ID = $publicID")

    val parts = publicID.split("/")
    // Exactly two segments are needed, so success/abc yields code abc, while success/a/b or
    // error/abc takes the else branch and nothing is emitted.
    if (parts.size == 2 && parts[0] == "success") {
        val code = parts[1]
        LogUtils.debug("LinkService", "External Authorization getting code = $code")
        uriMapFlow.emit(Triple(LinkService.UriStackAction.ADD, code, "oauth"))

        eventListeners.filterIsInstance<AuthorizationLinkEventListener>().forEach { listener ->
            try {
                listener.onAuthorizationLink(code) { removedCode ->
                    removeFromUriStack(removedCode)
                }
            } catch (e: Exception) {
                LogUtils.error("LinkService", e)
            }
        }
    } else {
        LogUtils.debug("LinkService", "External Authorization failed or invalid format")
    }
}
