/*
 * Declares a suspending listener for authorization links that receives a code and an error
 * callback.
 */
package com.fenteno.desktop.data.services.link.events

interface AuthorizationLinkEventListener : LinkEventListener {
    suspend fun onAuthorizationLink(code: String, callback: ((errorMessage: String) -> Unit))
}
