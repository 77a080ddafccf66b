/*
 * Wraps the single string field rda, read from a JSON response.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class AnonymousResponse(
    val rda: String
)
