/*
 * Holds one stored row tying a call to a record and its link.
 */
package com.fenteno.db.data

data class ConversationRecordData (
    val callID: String,
    val recordID: String,
    val recordLink: String
)
