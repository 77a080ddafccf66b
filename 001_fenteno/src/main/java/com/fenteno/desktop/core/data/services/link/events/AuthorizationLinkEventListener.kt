/*
 * Suspending handler for authorization links, given a code and a String callback.
 */
package com.fenteno.desktop.core.data.services.link.events

interface AuthorizationLinkEventListener : LinkEventListener {
    suspend fun onAuthorizationLink(code: String, callback: (String) -> Unit)
}
