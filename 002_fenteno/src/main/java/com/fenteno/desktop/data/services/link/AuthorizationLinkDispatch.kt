/*
 * Hands an authorization key to a listener, with a callback that removes entries from the URI
 * stack.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.data.services.link.events.AuthorizationLinkEventListener

internal suspend fun LinkService.dispatchAuthorizationLink(listener: AuthorizationLinkEventListener, key: String) {
    listener.onAuthorizationLink(key) { removeFromUriStack(it) }
}
