/*
 * Holds a raw response string; fromString turns null into an empty response, and toString returns
 * the string unchanged.
 */
package com.fenteno.desktop.webkit.data

data class AuthorizationResponse(
    val response: String
) {
    override fun toString(): String {
        return response
    }

    companion object {
        fun fromString(response: String?): AuthorizationResponse = AuthorizationResponse(response = response ?: "")
    }
}
