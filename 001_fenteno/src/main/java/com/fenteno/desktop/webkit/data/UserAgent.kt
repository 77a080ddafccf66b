/*
 * Requests an authorization code for an endpoint and redirect URI, or throws
 * AuthorizationException.
 */
package com.fenteno.desktop.webkit.data

import java.net.URI

interface UserAgent {
    val runnableFactory: Any

    @Throws(AuthorizationException::class)
    fun requestAuthorizationCode(authorizationEndpoint: URI, redirectUri: URI): AuthorizationResponse
}
