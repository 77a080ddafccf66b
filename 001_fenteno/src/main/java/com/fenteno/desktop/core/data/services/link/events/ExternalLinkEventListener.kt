/*
 * Suspending handler for links carrying a code, with a String callback for the result.
 */
package com.fenteno.desktop.core.data.services.link.events

interface ExternalLinkEventListener : LinkEventListener {
    suspend fun onPortal1CAccountLink(code: String, callback: (String) -> Unit)
}
