package com.fenteno.desktop.chat.chat.base.fragment

/** Marks the chat as read up to the given message, through the chat kind's interactor. */
internal suspend fun BaseChatFragment<*>.markChatAsRead(messageID: String) = provideMarkChatAsRead(messageID)
