/*
 * Holds one token string decoded from a JSON object with a "token" key.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class VCSTokenResponse(
    val token: String
)
