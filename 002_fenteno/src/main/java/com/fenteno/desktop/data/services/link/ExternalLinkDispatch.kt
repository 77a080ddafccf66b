/*
 * Hands a key to the listener's onPortal1CAccountLink, with a callback that removes entries from
 * the URI stack.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.data.services.link.events.ExternalLinkEventListener

internal suspend fun LinkService.dispatchExternalLink(listener: ExternalLinkEventListener, key: String) {
    listener.onPortal1CAccountLink(key) { removeFromUriStack(it) }
}
