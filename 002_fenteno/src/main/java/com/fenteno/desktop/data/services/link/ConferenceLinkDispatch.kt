/*
 * Hands a conference key to a listener, with a callback that removes entries from the URI stack.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.data.services.link.events.ConferenceLinkEventListener

internal suspend fun LinkService.dispatchConferenceLink(listener: ConferenceLinkEventListener, key: String) {
    listener.onConferenceLink(key) { removeFromUriStack(it) }
}
