/*
 * Data holder for a call recording, whose equality covers all four fields, including the mutable
 * fileExists.
 */
package com.fenteno.desktop.chat.core.messages.models

data class CallRecordModel(
    val callID: String,
    val recordLink: String,
    val durationInSeconds: Int,
    var fileExists: Boolean
)
