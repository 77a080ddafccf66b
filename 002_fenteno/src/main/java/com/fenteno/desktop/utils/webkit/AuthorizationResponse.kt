/*
 * Wraps a raw response string, which toString returns unchanged; fromString turns null into an
 * empty response.
 */
package com.fenteno.desktop.utils.webkit

data class AuthorizationResponse(
    val response: String
) {
    override fun toString(): String = response

    companion object {
        fun fromString(response: String?): AuthorizationResponse {
            return AuthorizationResponse(response ?: "")
        }
    }
}
