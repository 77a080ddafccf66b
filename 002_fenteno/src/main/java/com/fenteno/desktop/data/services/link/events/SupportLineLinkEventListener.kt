/*
 * Declares a suspending listener for support line links that receives a public ID and an error
 * callback.
 */
package com.fenteno.desktop.data.services.link.events

interface SupportLineLinkEventListener : LinkEventListener {
    suspend fun onSupportLineLink(publicID: String, callback: ((errorMessage: String) -> Unit))
}
