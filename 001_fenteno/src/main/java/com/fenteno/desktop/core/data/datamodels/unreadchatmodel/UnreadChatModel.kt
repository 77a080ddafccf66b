/*
 * Pairs a chat ID with its contact type, with value-based equality from the data class.
 */
package com.fenteno.desktop.core.data.datamodels.unreadchatmodel

import com.fenteno.desktop.app.enums.ChatContactType

data class UnreadChatModel(val chatID: String, val chatType: ChatContactType)
