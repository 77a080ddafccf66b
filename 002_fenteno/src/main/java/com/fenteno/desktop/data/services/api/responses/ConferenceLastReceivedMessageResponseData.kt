/*
 * Pairs a conference ID with the ID of its last received message.
 */
package com.fenteno.desktop.data.services.api.responses

data class ConferenceLastReceivedMessageResponseData(
    val ConferenceID: String,
    val LastMessageID: String
)
