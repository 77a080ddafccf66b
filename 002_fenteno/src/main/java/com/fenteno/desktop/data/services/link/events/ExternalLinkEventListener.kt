/*
 * Declares a suspending onPortal1CAccountLink handler that receives a code and an error callback.
 */
package com.fenteno.desktop.data.services.link.events

interface ExternalLinkEventListener : LinkEventListener {
    suspend fun onPortal1CAccountLink(code: String, callback: ((errorMessage: String) -> Unit))
}
