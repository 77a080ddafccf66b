/*
 * Reloads chat history using doAfterLoadChatHistoryAround with all its default arguments.
 */
package com.fenteno.desktop.chat.chat.base.fragment

suspend fun BaseChatFragment<*>.reloadAroundCurrent() = doAfterLoadChatHistoryAround()
