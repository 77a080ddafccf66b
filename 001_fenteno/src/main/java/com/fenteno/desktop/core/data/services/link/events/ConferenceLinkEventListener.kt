/*
 * Suspending handler for conference links, given a publicID and a String callback.
 */
package com.fenteno.desktop.core.data.services.link.events

interface ConferenceLinkEventListener : LinkEventListener {
    suspend fun onConferenceLink(publicID: String, callback: (String) -> Unit)
}
