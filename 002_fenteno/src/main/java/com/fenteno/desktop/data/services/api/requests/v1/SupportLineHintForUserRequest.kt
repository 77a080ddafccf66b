/*
 * Request body that pairs a hint's description with its text.
 */
package com.fenteno.desktop.data.services.api.requests.v1

data class SupportLineHintForUserRequest(
    val description: String,
    val text: String
)
