/*
 * Holds authorization request parameters and the destination URI built from them; the URI is
 * stored rather than computed on read, so each way of changing the parameters must also set it.
 */
package com.fenteno.desktop.webkit.data

class WebViewRequestParameters(
    authorizationEndpoint: String = "",
    clientId: String = "",
    responseType: String = "",
    scope: String = "",
    redirectUri: String = ""
) {
    private var authorizationEndpoint: String = authorizationEndpoint
    var clientId: String = clientId
        private set
    private var responseType: String = responseType
    private var scope: String = scope
    var redirectUri: String = redirectUri
        private set

    /**
     * Declared after the fields it reads, because initializers run in order; with all defaults it
     * is "?response_type=&client_id=&redirect_uri=&scope=".
     */
    var destinationUri = buildDestinationUri()
        private set

    /**
     * Values are inserted as given, with no encoding.
     */
    private fun buildDestinationUri(): String = "$authorizationEndpoint?response_type=$responseType&client_id=$clientId&redirect_uri=$redirectUri&scope=$scope"

    fun updateRequestParameters(authorizationEndpoint: String, clientId: String, responseType: String, scope: String, redirectString: String) {
        this.authorizationEndpoint = authorizationEndpoint
        this.clientId = clientId
        this.responseType = responseType
        this.scope = scope
        this.redirectUri = redirectString
        // Rebuilt last, after every field holds its new value.
        this.destinationUri = buildDestinationUri()
    }

    override fun toString(): String {
        return "WebViewRequestParameters(authorizationEndpoint='$authorizationEndpoint', " +
                "clientId='$clientId', " +
                "responseType='$responseType', " +
                "scope='$scope', " +
                "redirectUri=$redirectUri, " +
                "destinationUri=$destinationUri)"
    }

    fun setRequest(request: WebViewRequestParameters) {
        authorizationEndpoint = request.authorizationEndpoint
        clientId = request.clientId
        responseType = request.responseType
        scope = request.scope
        redirectUri = request.redirectUri
        // Copied from the other request rather than rebuilt, so it matches that request's fields.
        destinationUri = request.destinationUri
    }
}
