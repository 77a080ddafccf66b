/*
 * Holds a call's record link, duration in seconds and local-file flag.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

data class CallRecordModel(
    val callID: String,
    val recordLink: String,
    val durationInSeconds: Int,
    var fileExists: Boolean
)
