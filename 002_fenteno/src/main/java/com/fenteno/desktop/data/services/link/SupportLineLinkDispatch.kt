/*
 * Hands a support-line key to a listener, with a callback that removes entries from the URI stack.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.data.services.link.events.SupportLineLinkEventListener

internal suspend fun LinkService.dispatchSupportLineLink(listener: SupportLineLinkEventListener, key: String) {
    listener.onSupportLineLink(key) { removeFromUriStack(it) }
}
