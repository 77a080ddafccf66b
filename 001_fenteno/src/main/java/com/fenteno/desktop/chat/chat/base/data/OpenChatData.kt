/*
 * Records where a chat was left: the last visible message's id, top Y and index, plus two flags.
 */
package com.fenteno.desktop.chat.chat.base.data

data class OpenChatData(
    var lastVisibleMessageId: String,
    var lastVisibleMessageTopY: Double,
    var lastVisibleMessageIndex: Int,
    var isMessageInDeep: Boolean,
    var isMessageHigh: Boolean,
)
