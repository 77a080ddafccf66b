/*
 * Suspending handler for support-line links, given a publicID and a String callback.
 */
package com.fenteno.desktop.core.data.services.link.events

interface SupportLineLinkEventListener : LinkEventListener {
    suspend fun onSupportLineLink(publicID: String, callback: (String) -> Unit)
}
