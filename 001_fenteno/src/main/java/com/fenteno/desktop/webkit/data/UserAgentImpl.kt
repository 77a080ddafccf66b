package com.fenteno.desktop.webkit.data

import java.io.InputStream
import java.io.OutputStream
import java.net.URI

object UserAgentImpl {
    /** Returns the part of the URI after the first '?', or an empty string.
     * @param uri URI
     * @return the response as String.
     */
    fun extractResponseFromRedirectUri(uri: String?): String {
        return uri?.substringAfter(
                "?",
                ""
            )
            ?: ""
    }

    /** Requests the authorization code and writes the response to the output.
     * @param userAgent the agent performing the request
     * @param args authorization endpoint and redirect URI
     * @param input not read
     * @param output receives the response or the error message
     */
    fun decode(
        userAgent: UserAgent,
        args: Array<String>,
        input: InputStream,
        output: OutputStream
    ) {
        // args needs at least two entries. Index and URI parse errors are thrown here, outside the
        // try.
        val authorizationEndpoint: URI = URI(args[0])
        val redirectUri: URI = URI(args[1])
        try {
            // Only AuthorizationException is caught; any other exception propagates to the caller.
            output.write(
                userAgent.requestAuthorizationCode(
                    authorizationEndpoint,
                    redirectUri
                ).toString().toByteArray()
            )
        } catch (e: AuthorizationException) {
            output.write(e.message?.toByteArray())
        }
    }
}
