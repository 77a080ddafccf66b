/*
 * Holds a call's ID paired with its record link as a data class.
 */
package com.fenteno.desktop.domain.entities

data class ConversationRecordEntity(
    val callID: String,
    val recordLink: String
)
