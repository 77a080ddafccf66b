/*
 * Declares a suspending listener for conference links that receives a public ID and an error
 * callback.
 */
package com.fenteno.desktop.data.services.link.events

interface ConferenceLinkEventListener : LinkEventListener {
    suspend fun onConferenceLink(publicID: String, callback: ((errorMessage: String) -> Unit))
}
