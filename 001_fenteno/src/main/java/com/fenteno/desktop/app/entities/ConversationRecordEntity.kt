/*
 * Pairs a call ID with the link to that call's recording.
 */
package com.fenteno.desktop.app.entities

data class ConversationRecordEntity(
    val callID: String,
    val recordLink: String
)
